/*
 * Rate-limit error telling the user to wait 15 seconds; only the message reaches BaseException,
 * and the status constant is 200.
 */
package com.cz.framework.exception;

/**
 * 访问过于频繁异常: 状态码 200(OK)
 */
public class UrlLimitException extends BaseException {


    private static final long serialVersionUID = 1L;
    public static final int status = 200;

    public UrlLimitException() {
        super("查询太频繁，请过15秒后再操作!");
    }

}
