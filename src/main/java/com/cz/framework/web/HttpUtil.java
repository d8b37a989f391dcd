/*
 * Request helpers for logging and client identification: the request URL without its query, all
 * parameters as one query-style string, and the client IP.
 */
package com.cz.framework.web;

import com.cz.framework.StringUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HttpUtil {

    /**
     * 当前请求地址(不含参数)
     */
    public static String getCurUrl(HttpServletRequest request) {
        return request.getRequestURL().toString();
    }

    /**
     * 请求参数: a=1&b=2
     */
    public static String logRequestPara(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            for (String value : entry.getValue()) {
                // Each value of a multi-valued parameter gets its own pair and values are not
                // encoded, e.g. a=[1,2], b=[3] gives a=1&a=2&b=3 in map order.
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * 客户端IP: X-Forwarded-For的第一个, 否则为连接地址
     */
    public static String getRemoteIP(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        // A blank header falls back to the connection address; otherwise the first comma-separated
        // entry is used, trimmed.
        if (StringUtil.isNotBlank(ip)) {
            return ip.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
