/*
 * Turns an exception thrown by a Spring MVC handler into a JSON ErrorState body with an HTTP
 * status. It logs the exception with the client IP, URL and parameters, writes the response
 * itself, and returns null. BaseException supplies its own status, code and a localized message,
 * and the three validation exception types report the first violation or binding error. Any other
 * exception keeps status 500 and code "system_error".
 */
package com.cz.framework.web;

import com.cz.framework.JsonUtil;
import com.cz.framework.LogUtil;
import com.cz.framework.bean.ErrorState;
import com.cz.framework.exception.BaseException;
import com.cz.framework.exception.BusinessException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolationException;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Component
public class WebExceptionResolver implements HandlerExceptionResolver {

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception e) {
        response.setContentType("text/html;charset=UTF-8");
        response.setHeader("Content-Type", "text/html;charset=UTF-8");
        response.setCharacterEncoding("utf-8");
        int status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        // These defaults are what an exception not matched by the branches below is reported with.
        ErrorState errorState = new ErrorState("网络连接超时", "system_error");

        String url = HttpUtil.getCurUrl(request);
        String params = HttpUtil.logRequestPara(request);
        String info = "IP[" + HttpUtil.getRemoteIP(request) + "]url=" + url + "?" + params;
        if (e instanceof BaseException) {
            status = ((BaseException) e).getStatus();
            // The exception message is treated as a message key and translated, falling back to
            // the raw message.
            errorState.setMsg(ExceptionI18Message.getLocaleMessage(e.getMessage()));
            errorState.setCode(((BaseException) e).getCode());
        } else if (e instanceof ConstraintViolationException) {
            //参数验证
            status = HttpServletResponse.SC_BAD_REQUEST;
            // Only the first violation from the set is reported, so which one appears depends on
            // the set's iteration order.
            errorState.setMsg(((ConstraintViolationException) e).getConstraintViolations().iterator().next().getMessage());
            errorState.setCode("params_error");
        } else if (e instanceof BindException) {
            //参数验证
            BindException be = (BindException) e;
            // A field error is preferred over a global one. The error's default message is used
            // both as the translation key for msg and as the code, so a default message
            // "name_required" gives code "name_required" plus its localized text.
            if (be.hasErrors()) {
                BindingResult result = be.getBindingResult();
                ObjectError error = result.hasFieldErrors() ? result.getFieldError() : result.getGlobalError();
                errorState.setMsg(ExceptionI18Message.getLocaleMessage(error.getDefaultMessage()));
                errorState.setCode(error.getDefaultMessage());
            }
        } else if (e instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException be = (MethodArgumentNotValidException) e;
            BindingResult result = be.getBindingResult();
            if (result.hasErrors()) {
                ObjectError error = result.hasFieldErrors() ? result.getFieldError() : result.getGlobalError();
                errorState.setMsg(ExceptionI18Message.getLocaleMessage(error.getDefaultMessage()));
                errorState.setCode(error.getDefaultMessage());
            }
        }
        // BusinessException is logged without its stack trace; every other exception is logged
        // with it.
        if (e instanceof BusinessException) {
            LogUtil.error(info + ";请求异常code:" + errorState.getCode() + ",错误信息:" + errorState.getMsg());
        } else {
            LogUtil.error(info + ";请求异常code:" + errorState.getCode() + ",错误信息:" + errorState.getMsg(), e);
        }
        // The status is set before getWriter is called. The writer is then flushed and closed, so
        // the JSON is the whole body and the null return carries no view.
        response.setStatus(status);
        try {
            PrintWriter out = response.getWriter();
            out.write(JsonUtil.toJson(errorState));
            out.flush();
            out.close();
        } catch (IOException e1) {
            LogUtil.error("输出异常", e1);
        }
        return null;
    }

}
