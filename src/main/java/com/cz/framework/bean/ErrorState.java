/*
 * Mutable holder that pairs an error message with an error code, both set together by the
 * constructor.
 */
package com.cz.framework.bean;

public class ErrorState {
	private String msg;
	private String code;

	public ErrorState(String msg, String code) {
		this.msg = msg;
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
