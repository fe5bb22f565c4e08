package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the web-bundle update server of the live-update plugin. Runs on 127.0.0.1, port 0.
 * GET /latest.json answers {"version", "bundleSize"} for the last version published;
 * GET /{version}/bundle.zip answers the wrapper zip the plugin expects: "{version}.zip" (the web files) and
 * "{version}.sig.json" ({"bundleSha512": hex of the inner zip, "signature": base64 SHA512withRSA over that hex
 * text}). Bundles are signed with the key the server is given (a test key), or one it makes itself.
 */
public final class LiveUpdateServer implements AutoCloseable {
    private final HttpServer server;
    private final KeyPair keys;
    private final Map<String, byte[]> bundles = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String latest;

    public LiveUpdateServer(KeyPair signingKeys) throws IOException {
        keys = signingKeys;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public LiveUpdateServer() throws Exception {
        this(newKeyPair());
    }

    public static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** The public half of the signing key in PEM form. */
    public String publicKeyPem() {
        String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                .encodeToString(keys.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + body + "\n-----END PUBLIC KEY-----\n";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Paths asked for, in order. */
    public List<String> requests() {
        return requests;
    }

    /** Publishes a version made of the given files (path to content); it becomes the latest. */
    public void publish(String version, Map<String, String> files) throws Exception {
        byte[] inner = zip(files.entrySet().stream()
                .collect(java.util.stream.Collectors.toMap(Map.Entry::getKey,
                        e -> e.getValue().getBytes(StandardCharsets.UTF_8))));
        String sha = hex(MessageDigest.getInstance("SHA-512").digest(inner));
        Signature signer = Signature.getInstance("SHA512withRSA");
        signer.initSign((PrivateKey) keys.getPrivate());
        signer.update(sha.getBytes(StandardCharsets.UTF_8));
        String metadata = "{\"bundleSha512\":\"" + sha + "\",\"signature\":\""
                + Base64.getEncoder().encodeToString(signer.sign()) + "\"}";
        bundles.put(version, zip(Map.of(version + ".zip", inner,
                version + ".sig.json", metadata.getBytes(StandardCharsets.UTF_8))));
        latest = version;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        if (path.equals("/latest.json") && latest != null) {
            String body = "{\"version\":\"" + latest + "\",\"bundleSize\":" + bundles.get(latest).length + "}";
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[2].equals("bundle.zip") && bundles.containsKey(parts[1])) {
            send(exchange, 200, "application/zip", bundles.get(parts[1]));
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Serves one version of a one-page bundle until stopped: java servers.LiveUpdateServer [version]. */
    public static void main(String[] args) throws Exception {
        LiveUpdateServer server = new LiveUpdateServer();
        String version = args.length > 0 ? args[0] : "1.0.1";
        server.publish(version, Map.of("index.html", "<html><body>" + version + "</body></html>"));
        System.out.println(server.baseUrl());
        System.out.println(server.publicKeyPem());
    }
}
