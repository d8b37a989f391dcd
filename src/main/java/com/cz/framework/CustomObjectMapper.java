/*
 * Jackson mapper whose only change from the default is rendering and reading dates as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.cz.framework;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;

public class CustomObjectMapper extends ObjectMapper {
    private static final long serialVersionUID = 7796061661826224024L;

    public CustomObjectMapper() {
        // SimpleDateFormat uses the default time zone and locale.
        setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }
}
