/*
 * Static logging helpers that send every message through one SLF4J logger named after LogUtil, so
 * records carry that name rather than the caller's class.
 */
package com.cz.framework;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {
	private static final Logger logger = LoggerFactory.getLogger(LogUtil.class);

	public static void debug(String msg) {
		logger.debug(msg);
	}

	public static void info(String msg) {
		logger.info(msg);
	}

	public static void error(String msg) {
		logger.error(msg);
	}

	public static void error(String msg, Throwable e) {
		logger.error(msg, e);
	}
}
