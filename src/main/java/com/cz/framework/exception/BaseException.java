/*
 * Unchecked exception base carrying an HTTP status and an error code; the message-only constructor
 * leaves status 500 and code null, while the three-argument one sets both.
 */
package com.cz.framework.exception;

/**
 * 异常基类: 带HTTP状态码和错误码, 只有消息时状态码为500(INTERNAL_SERVER_ERROR)
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private int status = 500;
    private String code;

    public BaseException(String msg) {
        super(msg);
    }

    public BaseException(int status, String code, String msg) {
        super(msg);
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

}
