/*
 * Spring string-to-Integer converter that returns null instead of throwing for blank, "null",
 * "undefined" or unparsable text.
 */
package com.cz.framework;

import org.springframework.core.convert.converter.Converter;

public class IntConverter implements Converter<String, Integer>{

	@Override
	public Integer convert(String s) {
		if(StringUtil.isBlank(s) || "null".equals(s) || "undefined".equals(s)){
			return null;
		}
		
		try{
			// Values beyond the int range also fail parsing and end as null.
			return Integer.parseInt(s);
		}catch(NumberFormatException ex){
		}
		return null;
	}

}
