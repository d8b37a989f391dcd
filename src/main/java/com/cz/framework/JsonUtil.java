/*
 * Serialises objects to JSON through one CustomObjectMapper shared by all callers; UtilTest shows
 * dates written as yyyy-MM-dd HH:mm:ss.
 */
package com.cz.framework;

import com.fasterxml.jackson.core.JsonProcessingException;

public class JsonUtil {
	private static final CustomObjectMapper mapper = new CustomObjectMapper();

	public static String toJson(Object obj) throws JsonProcessingException {
		return mapper.writeValueAsString(obj);
	}
}
