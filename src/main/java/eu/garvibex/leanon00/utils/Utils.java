/*
 * Posts a JSON body to a webhook URL and treats any status outside 200 to 299 as a failure.
 */
package eu.garvibex.leanon00.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Utils {

    /**
     * Posts the JSON to the webhook; throws when the webhook does not take it.
     */
    public static void sendMessage(String json, String webhookUrl) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(webhookUrl).openConnection();
        con.addRequestProperty("Content-Type", "application/json");
        con.addRequestProperty("User-Agent", "Java-DiscordWebhook-BY-Someone");
        // setDoOutput must be set before getOutputStream, which would otherwise refuse to open a
        // body stream.
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        try (OutputStream stream = con.getOutputStream()) {
            stream.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For error statuses, getResponseCode returns the number rather than throwing, so the
        // check below decides.
        int code = con.getResponseCode();
        con.disconnect();
        // For example, 204 passes and 404 throws.
        if (code < 200 || code >= 300)
            throw new IOException("Webhook answered " + code);
    }
}
