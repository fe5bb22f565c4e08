// Stand-in for the content delivery service (ent-content-delivery) on 127.0.0.1: answers every content request
// with the texts it was given, as the resources / resourceContents JSON that the app's ContentApiModel reads.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ContentServer implements AutoCloseable {

    private final HttpServer server;

    public ContentServer(Map<String, String> texts) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ent-content-delivery/v1/content", ex -> {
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
}
