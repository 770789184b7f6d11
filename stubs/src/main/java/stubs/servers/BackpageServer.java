// Stand-in for the game's web pages ("backpage"): a loopback HTTP server answering each request with a file from its folder.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A request for PATH?action=NAME&amp;... (action in the query or, for a POST, in the form body) is answered with the
 * file PATH@NAME in the folder, a request without an action with the file PATH; a missing file answers 404. Each
 * request is recorded as "METHOD PATH?QUERY BODY".
 */
public class BackpageServer implements AutoCloseable {
    public final Path folder;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public BackpageServer(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The backpage address to give the bot's `instance` setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        String action = param(query, "action");
        if (action == null) action = param(body, "action");
        Path file = folder.resolve(action == null ? path : path + "@" + action).normalize();
        byte[] content = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (content != null) out.write(content);
        }
    }

    private static String param(String form, String name) {
        if (form == null) return null;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackpageServer server = new BackpageServer(Path.of(args.length > 0 ? args[0] : "backpage").toAbsolutePath(),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Backpage stand-in at " + server.url() + " serving " + server.folder);
    }
}
