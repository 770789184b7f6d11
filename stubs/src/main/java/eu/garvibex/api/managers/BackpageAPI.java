// Stand-in for the host bot's BackpageAPI: base URL of the game's web pages and plain GET connections to it.
package eu.garvibex.api.managers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BackpageAPI {
    public String instance = "";
    public boolean instanceValid = true;

    public boolean isInstanceValid() {
        return instanceValid && instance != null && !instance.isEmpty();
    }

    public HttpURLConnection getConnection(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(instance + path).openConnection();
        c.setRequestMethod("GET");
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        return c;
    }
}
