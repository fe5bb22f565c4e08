package servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the Splunk HTTP event collector that FTLogger and ClientLogger send to: accepts
 * POST /services/collector/event with "Authorization: Splunk {token}" and a JSON body {"event": {...}},
 * keeps each accepted event, and answers as a collector does ({"text":"Success","code":0}; 401 for a
 * wrong or missing token, 400 for a body that is no event). Runs on 127.0.0.1 on a free port.
 * Point the app at it with the JVM properties FTLogger.splunkUrl={@link #baseUrl()} and
 * FTLogger.splunkToken={token}.
 */
public final class LogCollectorServer implements AutoCloseable {
    private final HttpServer server;
    private final String token;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    /** Whether each event is printed to standard output (as {@link #main} runs it). */
    private volatile boolean printEvents;

    public LogCollectorServer(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/services/collector/event", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The events accepted so far, in the order they came. */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"text\":\"Method not allowed\",\"code\":5}");
        } else if (!("Splunk " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer(exchange, 401, "{\"text\":\"Invalid authorization\",\"code\":3}");
        } else {
            JsonObject event;
            try {
                event = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("event");
            } catch (RuntimeException e) {
                event = null;
            }
            if (event == null) {
                answer(exchange, 400, "{\"text\":\"Event field is required\",\"code\":12}");
            } else {
                events.add(event);
                if (printEvents) System.out.println(event);
                answer(exchange, 200, "{\"text\":\"Success\",\"code\":0}");
            }
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs a collector until stopped, printing its URL and then each event it accepts: java servers.LogCollectorServer [token]. */
    public static void main(String[] args) throws Exception {
        LogCollectorServer server = new LogCollectorServer(args.length > 0 ? args[0] : "local-token");
        server.printEvents = true;
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
