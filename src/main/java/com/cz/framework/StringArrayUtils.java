/*
 * Joins a string array with a separator, returning "" for a null or empty array.
 */
package com.cz.framework;

public class StringArrayUtils {

	/**
	 * 数组转化字符串
	 * @param arr
	 * @param split
	 * @return
	 */
	public static String tranToString(String[] arr,String split){
		
		if(arr==null || arr.length==0){
			return "";
		}
	
		StringBuffer buffer=new StringBuffer();
		for(String str:arr){
			// Null elements are appended as "null", e.g. {"a", null} with "," gives "a,null".
			buffer.append(str).append(split);
		}
		
		// 去掉末尾的分隔符
		if(split!=null && split.length()>0){
			// Cuts the separator appended after the last element, e.g. {"a","b"} with "," gives
			// "a,b".
			buffer.setLength(buffer.length() - split.length());
		}
		
		return buffer.toString();
		
	}
	
	
}
