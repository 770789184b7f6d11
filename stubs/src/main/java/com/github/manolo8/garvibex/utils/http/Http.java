// Stand-in for the host bot's Http: a request built with params, opened once on getConnection().
package com.github.manolo8.garvibex.utils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class Http {
    public final String url;
    public final Method method;
    public final int timeout;
    public final Map<String, String> params = new LinkedHashMap<>();
    private HttpURLConnection connection;

    public Http(String url, Method method, int timeout) {
        this.url = url;
        this.method = method;
        this.timeout = timeout;
    }

    public Http setParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public synchronized HttpURLConnection getConnection() throws IOException {
        if (connection != null) return connection;
        String query = params.entrySet().stream()
                .map(e -> enc(e.getKey()) + "=" + enc(e.getValue()))
                .collect(Collectors.joining("&"));
        String target = url;
        if (method == Method.GET && !query.isEmpty()) target += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection c = (HttpURLConnection) URI.create(target).toURL().openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod(method.name());
        if (method == Method.POST) {
            byte[] body = query.getBytes(StandardCharsets.UTF_8);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        connection = c;
        return c;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
