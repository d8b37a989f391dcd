/*
 * Shared constant values: text encodings and content type, header and parameter names, a JSONP
 * callback pattern, a count, and string result codes where "0" is success and the negative codes
 * mark failure kinds.
 */
package com.cz.framework;

import java.util.regex.Pattern;

public class Constants {

	public static final String ENCODING = "UTF-8";

	public static final String CHECKCODE = "checkCode";

	public static final String STATECODE = "stateCode";

	/**
	 * Accepts only identifier-like callback names: a letter, underscore or dollar first, then
	 * letters, digits, underscores or dollars.
	 */
	public static final Pattern PATTERN_JSONP = Pattern.compile("^[a-zA-Z_\\$][0-9a-zA-Z_\\$]*$");

	public static final String CONTENT_TYPE = "text/html;charset=UTF-8";

	public static final String X_REQUESTED_WITH = "X-Requested-With";

	public static final String X_SESSION_TOKEN = "x-session-token";

	public final static int DELETE_NUM = 10000;

	/**
	 * These result codes are not final, so they can be reassigned at run time.
	 */
	public static String RESULT_SUCCESS = "0";
	public static String RESULT_NO_LOGIN = "-1";
	public static String RESULT_NO_PARAM = "-2";
	public static String RESULT_FALISE = "-3";
	public static String RESULT_REPEAT = "-4";
	public static String RESULT_EMPTY = "-5";

}
