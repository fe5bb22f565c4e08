package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the servers that the Security Center's pages call: the content delivery service (the page texts)
 * and, per page, its REST calls (see the handler methods below: one per page, each answering the paths it owns).
 * Runs on 127.0.0.1 on a free port and keeps its state in memory, so a change is read back by the next fetch.
 * The app reaches it through the container's ServiceProvider, whose URL interceptor the test points at
 * {@link #baseUrl()}.
 */
public final class SecurityCenterServer implements AutoCloseable {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** When set, every call answers this HTTP status with an error body. */
    public volatile int failWith = 0;
    /** The texts the content service answers with (key to text). */
    public final Map<String, String> texts = new LinkedHashMap<>();

    public SecurityCenterServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the state the server starts with. */
    public synchronized void reset() {
        texts.clear();
        for (String[] t : TEXTS) texts.put(t[0], t[1]);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (failWith != 0) {
            send(ex, failWith, "{\"errors\":[{\"code\":\"" + failWith + "\",\"message\":\"service unavailable\"}]}");
            return;
        }
        JsonElement answer;
        synchronized (this) {
            answer = route(method, path, body);
        }
        if (answer == null) {
            send(ex, 404, "{\"errors\":[{\"code\":\"404\",\"message\":\"no such path " + path + "\"}]}");
        } else {
            send(ex, 200, gson.toJson(answer));
        }
    }

    /** Each page's handler answers the paths it owns and gives null for the others. */
    private JsonElement route(String method, String path, String body) {
        JsonElement a;
        if ((a = content(path)) != null) return a;
        return null;
    }

    static JsonObject obj(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    // ---- content (every page's texts) ----

    /** The texts the pages read, worded as the app's own content map words them. */
    public static final String[][] TEXTS = {
            {"scTitle", "Security"}, {"scOn", "On"}, {"scOff", "Off"}, {"scSessionTimeoutAfter", "After"},
            {"errorTechDiff", "Sorry, we're having technical issues right now."},
            {"errorIncReq", "We couldn't complete your request"},
            {"errorPlsTryAgn", "Please try again."}, {"errorPlsTryAgnLtr", "Please try again later."},
            {"errorTryAgn", "Try again"},
    };

    private JsonElement content(String path) {
        if (!path.endsWith("/ent-content-delivery/v1/content")) return null;
        JsonArray contents = new JsonArray();
        for (Map.Entry<String, String> t : texts.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("key", t.getKey());
            c.addProperty("value", t.getValue());
            contents.add(c);
        }
        JsonObject resource = new JsonObject();
        resource.add("resourceContents", contents);
        JsonArray resources = new JsonArray();
        resources.add(resource);
        JsonObject o = new JsonObject();
        o.add("resources", resources);
        return o;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
