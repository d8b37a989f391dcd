/*
 * Unsupported-operation error with a fixed message; only the message reaches BaseException, and
 * 501 is kept as a public status constant.
 */
package com.cz.framework.exception;

/**
 * 没有找到方法异常: 状态码 501(NOT_IMPLEMENTED)
 */
public class NoMehtodException extends BaseException {

    private static final long serialVersionUID = 1L;
    public static final int status = 501;

    public NoMehtodException() {
        super("系统没有此操作!");
    }

}
