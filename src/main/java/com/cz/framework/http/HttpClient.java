/*
 * Sends a plain GET and returns the status together with the body read as UTF-8. build makes a
 * fresh instance, get stores the URL, and execute opens the connection, so get must come before
 * execute.
 */
package com.cz.framework.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

/**
 * HTTP请求: HttpClient.build().get(url).execute()
 */
public class HttpClient {
    private String url;

    public static HttpClient build() {
        return new HttpClient();
    }

    public HttpClient get(String url) {
        this.url = url;
        return this;
    }

    public HttpRespBean execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = conn.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which may be null,
            // and then the body is null.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? null : StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            return new HttpRespBean(status, body);
        } finally {
            // Runs even when reading fails, so the connection is always released.
            conn.disconnect();
        }
    }
}
