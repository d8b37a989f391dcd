/*
 * Access-denied error whose constructors all pass status 403 to BaseException. The code is "403"
 * unless the two-argument form supplies another, whose parameter shadows the static code field.
 */
package com.cz.framework.exception;

/**
 * 没有权限异常: 状态码 403(FORBIDDEN)
 */
public class PermissionException extends BaseException {

    private static final long serialVersionUID = 1L;
    public static final int status = 403;
    public static final String code = "403";

    public PermissionException() {
        super(status, code, "访问权限异常!");
    }

    public PermissionException(String msg) {
        super(status, code, msg);
    }

    public PermissionException(String code, String msg) {
        super(status, code, msg);
    }

}
