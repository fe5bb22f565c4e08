package servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A web service for the page's native HTTP calls (FTHttp): answers every request with JSON that echoes what it
 * was sent ({method, path, query, headers, body}) and an "X-Echo: yes" header. A "status" query parameter sets the
 * status code of the answer. Runs on 127.0.0.1 on a free port.
 */
public final class EchoServer implements AutoCloseable {
    private final HttpServer server;

    public EchoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("status=")) status = Integer.parseInt(pair.substring(7));
            }
        }
        JsonObject echo = new JsonObject();
        echo.addProperty("method", exchange.getRequestMethod());
        echo.addProperty("path", exchange.getRequestURI().getPath());
        echo.addProperty("query", query);
        JsonObject headers = new JsonObject();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.addProperty(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        echo.add("headers", headers);
        echo.addProperty("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = echo.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Echo", "yes");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs until stopped: java servers.EchoServer. */
    public static void main(String[] args) throws Exception {
        EchoServer server = new EchoServer();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
