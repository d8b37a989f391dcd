/*
 * Spring string-to-Long converter that returns null instead of throwing for blank, "null",
 * "undefined" or unparsable text.
 */
package com.cz.framework;

import org.springframework.core.convert.converter.Converter;

public class LongConverter implements Converter<String, Long> {

	@Override
	public Long convert(String source) {
		if (StringUtil.isBlank(source) || "null".equals(source) || "undefined".equals(source)) {
			return null;
		}

		try {
			return Long.parseLong(source);
		} catch (NumberFormatException ex) {}
		return null;
	}

}
