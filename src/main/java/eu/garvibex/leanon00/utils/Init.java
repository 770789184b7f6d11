/*
 * Answers whether an auth id is a donor, caching one Response per id for the life of the process.
 * Get returns the cached answer unless a refresh is asked for. Otherwise it starts from a default
 * Response, tries one GET to the configured service and stores whatever results, so a failed
 * lookup is cached too.
 */
package eu.garvibex.leanon00.utils;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the plug-in's donor service whether an auth id is a donor. The service's address is the
 * system property leanon00.donorService; with none set the answer is not a donor.
 */
public class Init {
    private static final Map<String, Response> answers = new HashMap<>();

    /**
     * Because the method is synchronized, callers wait in turn; one slow lookup holds the others
     * for up to its connect and read timeouts of 5 seconds each.
     */
    public static synchronized Response Get(String authId, boolean refresh) {
        Response known = answers.get(authId);
        if (known != null && !refresh) return known;
        Response response = new Response();
        String service = System.getProperty("leanon00.donorService");
        if (service != null && !service.isEmpty()) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(service + "?id="
                        + URLEncoder.encode(String.valueOf(authId), StandardCharsets.UTF_8)).openConnection();
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                try (Reader reader = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
                    Response answer = new Gson().fromJson(reader, Response.class);
                    // A body that parses to JSON null leaves the default answer in place.
                    if (answer != null) response = answer;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The answer is stored even after a failure, so the default stays until a refresh asks
        // again.
        answers.put(authId, response);
        return response;
    }

    public static class Response {
        /**
         * Defaults to false, which is the answer when no service is set or no readable reply
         * arrives.
         */
        public boolean don;
    }
}
