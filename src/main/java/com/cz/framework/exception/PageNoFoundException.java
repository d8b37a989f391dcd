/*
 * Page-not-found error with a fixed message; only the message reaches BaseException, and 404 is
 * kept as a public status constant.
 */
package com.cz.framework.exception;

/**
 * 页面没有找到异常: 状态码 404(NOT_FOUND)
 */
public class PageNoFoundException extends BaseException {

    private static final long serialVersionUID = 1L;
    public static final int status = 404;

    public PageNoFoundException() {
        super("页面未找到异常!");
    }

}
