/*
 * Helpers for IP addresses. getAddressByIp asks a remote HTTP lookup service for an address's
 * location and joins the country, area, region, city and ISP fields into one string. isIP checks
 * dotted-quad IPv4 syntax with a regular expression.
 */
package com.cz.framework.web;

import com.alibaba.fastjson.JSONObject;
import com.cz.framework.StringUtil;
import com.cz.framework.http.HttpClient;
import com.cz.framework.http.HttpRespBean;

public class IpParser {

    /**
     * Returns the default text for a blank input and for any failure, including network errors and
     * unexpected JSON shapes, because every exception is caught and printed.
     */
    public static String getAddressByIp(String IP){
        String result="内网地址或者无法解析";
        if(StringUtil.isNotBlank(IP)){
            try{
                HttpRespBean bean=HttpClient.build().get("http://ip.taobao.com/service/getIpInfo.php?ip="+IP).execute();
                JSONObject obj= JSONObject.parseObject(bean.getRespBody());
                Integer code= (Integer) obj.get("code");
                // A code of 0 means success; otherwise the service's data field is returned as
                // text. A missing code fails on unboxing, is caught, and leaves the default text.
                if(code==0){
                    JSONObject data= (JSONObject) obj.get("data");
                    StringBuilder info=new StringBuilder();
                    appendNotBlankStr(info,data.get("country"));
                    appendNotBlankStr(info,data.get("area"));
                    appendNotBlankStr(info,data.get("region"));
                    appendNotBlankStr(info,data.get("city"));
                    appendNotBlankStr(info,data.get("isp"));
                    // Fields are joined with no separator, and blank fields are skipped.
                    result=info.toString();
                }else{
                    result= obj.getString("data");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A non-string value fails the cast, and the ignored exception means that field is simply
     * skipped.
     */
    private static void appendNotBlankStr(StringBuilder sb,Object obj){
        if(obj!=null){
            try{
                String info= (String) obj;
                if(StringUtil.isNotBlank(info)){
                    sb.append(info);
                }
            }catch (Exception e){
            }
        }
    }
    /*
     * 判断是否是IP地址
     */
    public static boolean isIP(String ipText) {
        if (StringUtil.isNotBlank(ipText)) {
            String regex = "((25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)";
            if (ipText.matches(regex)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Manual check that prints the lookup result for a sample address to standard error.
     */
    public static void main(String[] args) {
        System.err.println(IpParser.getAddressByIp("203.0.113.66"));
    }


}
