// Stand-in for a Discord webhook: a loopback HTTPS receiver keeping each posted JSON message (204), refusing other bodies (400).
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The certificate (CN/SAN localhost, 127.0.0.1) is made with the JDK's keytool into a temporary keystore. */
public class DiscordWebhookServer implements AutoCloseable {
    public static final String PASSWORD = "changeit";
    private static final Gson GSON = new Gson();
    public final Path keystore;
    public final List<JsonElement> messages = Collections.synchronizedList(new ArrayList<>());
    public final List<String> refused = Collections.synchronizedList(new ArrayList<>());
    private final SSLContext context;
    private final HttpsServer server;

    public DiscordWebhookServer(int port) throws Exception {
        keystore = Files.createTempDirectory("webhook").resolve("localhost.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "RSA", "-alias", "localhost", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "30", "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // Every path is accepted here, while Discord answers 404 for an unknown webhook id or
        // token.
        server.createContext("/", this::answer);
        server.start();
    }

    /** A webhook address the plug-in accepts (it must start with https://discord), pointing here. */
    public String url() {
        return "https://discord@localhost:" + server.getAddress().getPort() + "/api/webhooks/1/stand-in";
    }

    /** Makes this JVM's HTTPS connections trust this receiver's certificate. */
    public void trust() {
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 400;
        if (exchange.getRequestMethod().equals("POST")) {
            try {
                JsonReader reader = new JsonReader(new StringReader(body));
                JsonElement json = GSON.getAdapter(JsonElement.class).read(reader);
                // Discord also refuses a message with no content, embeds or files, such as {}, and
                // accepts multipart form bodies carrying payload_json, whereas this stub keeps any
                // JSON object and refuses every body that is not plain JSON.
                if (json.isJsonObject() && reader.peek() == JsonToken.END_DOCUMENT) {
                    messages.add(json);
                    code = 204;
                }
            } catch (RuntimeException | IOException e) {
                // not JSON: refused below
            }
        }
        if (code != 204) refused.add(body);
        System.out.println("[webhook stand-in] " + code + " " + body);
        // Unlike Discord, a 400 carries no JSON error body, no request ever gets a 429 rate limit,
        // and a POST with ?wait=true still gets 204 instead of 200 with the message.
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        DiscordWebhookServer server = new DiscordWebhookServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Discord webhook stand-in: " + server.url());
        System.out.println("Trust it with -Djavax.net.ssl.trustStore=" + server.keystore
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
    }
}
