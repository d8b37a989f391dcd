/*
 * Derives a bean getter name from a field name by upper-casing its first character.
 */
package com.cz.framework;

public class JavaBeanUtil {

	/**
	 * 字段名转get方法名: code -> getCode
	 */
	public static String getGetterMethodName(String field) {
		// An empty field name throws StringIndexOutOfBoundsException at charAt(0).
		return "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
	}
}
