/*
 * Login-timeout error with a fixed message; only the message reaches BaseException, and 408 is
 * kept as a public status constant.
 */
package com.cz.framework.exception;

/**
 * 登录过期异常: 状态码 408(REQUEST_TIMEOUT)
 */
public class TimeoutException extends BaseException {

    private static final long serialVersionUID = 1L;
    public static final int status = 408;

    public TimeoutException() {
        super("登录超时异常!");
    }

}
