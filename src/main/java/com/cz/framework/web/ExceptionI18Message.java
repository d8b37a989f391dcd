/*
 * Translates a message key through the message source for the current request's locale and falls
 * back to the key itself.
 */
package com.cz.framework.web;

import com.cz.framework.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.support.RequestContext;

public class ExceptionI18Message {

    public static String getLocaleMessage(String key){
        // Requires a request bound to the current thread; outside one, getRequestAttributes
        // returns null and this line fails before the try block is reached.
        HttpServletRequest request =((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        RequestContext requestContext=new RequestContext(request);
        String msg=key;
        try{
            // A missing or blank message, or any lookup error, leaves the key as the result; for
            // example, "user_not_found" comes back unchanged when no translation exists.
            msg=requestContext.getMessage(key);
            if(StringUtil.isBlank(msg)){
                msg=key;
            }
        }catch (Exception e){

        }
        return msg;
    }
}
