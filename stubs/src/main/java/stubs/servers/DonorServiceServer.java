// Stand-in for the plug-in's donor service (asked by utils.Init): a loopback HTTP server that always answers "not a donor".
package stubs.servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers every request with {"don":false} and records it as "METHOD URI". */
public class DonorServiceServer implements AutoCloseable {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public DonorServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"don\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to give the system property leanon00.donorService. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/donor";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DonorServiceServer server = new DonorServiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Donor service stand-in at " + server.url());
    }
}
