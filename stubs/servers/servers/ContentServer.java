// Stand-in for the content delivery service (ent-content-delivery) on 127.0.0.1: answers every content request
// with the texts it was given, as the resources / resourceContents JSON that the app's ContentApiModel reads.
// Run on its own (main below) it prints its URL and one line for each call it receives.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ContentServer implements AutoCloseable {

    private final HttpServer server;
    private volatile boolean log;

    public ContentServer(Map<String, String> texts) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ent-content-delivery/v1/content", ex -> {
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + texts.size() + " texts");
            JsonArray contents = new JsonArray();
            texts.forEach((key, value) -> {
                JsonObject c = new JsonObject();
                c.addProperty("key", key);
                c.addProperty("value", value);
                contents.add(c);
            });
            JsonObject resource = new JsonObject();
            resource.add("resourceContents", contents);
            JsonArray resources = new JsonArray();
            resources.add(resource);
            JsonObject answer = new JsonObject();
            answer.add("resources", resources);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL the app's content client is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Serves until stopped: java servers.ContentServer TEXTS, where TEXTS is a JSON object of key to text
     * ({"MobileNavTitle":"Secure upload", …}) or the path of a file that holds one.
     */
    public static void main(String[] args) throws Exception {
        String json = args.length == 0 ? "{}" : Files.isRegularFile(Path.of(args[0])) ? Files.readString(Path.of(args[0])) : args[0];
        Map<String, String> texts = new LinkedHashMap<>();
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        ContentServer server = new ContentServer(texts);
        server.log = true;
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
