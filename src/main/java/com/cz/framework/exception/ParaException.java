/*
 * Argument error. The no-argument form passes only a default message, while the message form also
 * passes status 400 and code "400" to BaseException.
 */
package com.cz.framework.exception;

/**
 * 参数异常: 状态码 400(BAD_REQUEST)
 */
public class ParaException extends BaseException {

    private static final long serialVersionUID = 1L;
    public static final int status = 400;
    public static final String code = "400";

    public ParaException() {
        super("参数异常");
    }

    public ParaException(String msg) {
        super(status, code, msg);
    }

}
