/*
 * Message-only unchecked exception, so its status stays 500 and its code null.
 */
package com.cz.framework.exception;

/**
 * 业务异常: 只记录消息, 不打印堆栈
 */
public class BusinessException extends BaseException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String msg) {
        super(msg);
    }

}
