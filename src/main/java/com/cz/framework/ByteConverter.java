/*
 * Spring string-to-Byte converter that yields null instead of throwing for blank, "null",
 * "undefined" or unparsable text.
 */
package com.cz.framework;

import org.springframework.core.convert.converter.Converter;

public class ByteConverter implements Converter<String, Byte> {

	@Override
	public Byte convert(String source) {
		if (StringUtil.isBlank(source) || "null".equals(source) || "undefined".equals(source)) {
			return null;
		}

		try {
			// Out-of-range text such as "200" also raises NumberFormatException and so ends as
			// null.
			return Byte.parseByte(source);
		} catch (NumberFormatException ex) {}
		return null;
	}

}
