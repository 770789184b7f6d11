// Stand-in for the host bot's BackpageManager: legacy backpage access over real HTTP to the instance URL.
package com.github.manolo8.garvibex.backpage;

import com.github.manolo8.garvibex.utils.http.Http;
import com.github.manolo8.garvibex.utils.http.Method;
import eu.garvibex.api.managers.BackpageAPI;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class BackpageManager extends BackpageAPI {
    public final HangarManager hangarManager = new HangarManager(this);

    public BackpageManager() {
    }

    public Http getConnection(String path, Method method, int timeoutMs) {
        return new Http(instance + path, method, timeoutMs);
    }

    public String getDataInventory(String path) {
        try {
            HttpURLConnection c = getConnection(path, Method.GET, 5000).getConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String getReloadToken(InputStream in) {
        String page;
        try (in) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
        int i = page.indexOf("reloadToken=");
        if (i < 0) return null;
        int start = i + "reloadToken=".length(), end = start;
        while (end < page.length() && isAlnum(page.charAt(end))) end++;
        return end > start ? page.substring(start, end) : null;
    }

    private static boolean isAlnum(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    public String sidStatus() {
        return isInstanceValid() ? "OK" : "KO";
    }
}
