/*
 * Holds the status code and raw body of an HTTP response and can parse the body as a dom4j XML
 * document, but only when the status is 200.
 */
package com.cz.framework.http;

import com.cz.framework.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class HttpRespBean {
    protected Integer status;
    protected String respBody;

    public HttpRespBean() {
    }

    public HttpRespBean(Integer status) {
        this.status = status;
    }

    public HttpRespBean(Integer status, String respBody) {
        this.status = status;
        this.respBody = respBody;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRespBody() {
        return respBody;
    }

    public void setRespBody(String respBody) {
        this.respBody = respBody;
    }

    /**
     * Returns null instead of throwing when the status is null, when it is not 200, or when dom4j
     * cannot parse the body; a parse error is also logged.
     */
    public Document getXml() {
        if (this.status != null && this.status == 200) {
            try {
                return DocumentHelper.parseText(respBody);
            } catch (DocumentException e) {
                LogUtil.error("xml解析异常", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Null fields are left out of the text, so a bean with status 404 and no body prints as
        // "RespHttpBean [status=404, ]".
        return "RespHttpBean [" + (status != null ? "status=" + status + ", " : "") + (respBody != null ? "respBody=" + respBody : "") + "]";
    }
}
