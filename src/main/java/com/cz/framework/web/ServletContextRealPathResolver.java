/*
 * Spring bean that receives the ServletContext through ServletContextAware and maps a
 * web-app-relative path to a file-system path with getRealPath.
 */
package com.cz.framework.web;

import javax.servlet.ServletContext;

import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

@Component
public class ServletContextRealPathResolver implements ServletContextAware{
    private ServletContext context;
    /**
     * Usable only after Spring has called setServletContext, because context is null until then;
     * getRealPath returns null when the path cannot be translated.
     */
    public String get(String path){
        return context.getRealPath(path);
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.context=servletContext;
    }
}
