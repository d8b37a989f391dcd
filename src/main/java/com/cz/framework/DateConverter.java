/*
 * Spring string-to-Date converter that first tries a strict date-time pattern, then a date-only
 * pattern, and returns null for blank, "null" or text neither pattern accepts.
 */
package com.cz.framework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

public class DateConverter implements Converter<String, Date> {
	private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

	static {
		// Only the date-time format is strict; the date-only format stays lenient, so out-of-range
		// fields there roll over instead of failing.
		df.setLenient(false);
	}

	@Override
	public Date convert(String source) {

		if (StringUtil.isBlank(source) || "null".equals(source)) {
			return null;
		}

		Date date = null;

		try {
			// The shared static formats are cloned per call because SimpleDateFormat keeps parse
			// state and is not thread-safe.
			date = ((SimpleDateFormat) df.clone()).parse(source);
		} catch (ParseException e) {
			try {
				// A date-only string fails the first pattern and is parsed here as midnight of
				// that day.
				date = ((SimpleDateFormat) df1.clone()).parse(source);
			} catch (ParseException e1) {
				// When both patterns fail, the error is logged and date stays null.
				LogUtil.error("时间转换异常", e1);
			}
		}

		return date;
	}
}
