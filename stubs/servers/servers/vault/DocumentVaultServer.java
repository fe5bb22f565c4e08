// Stand-in for the document vault's upload service (digital-documents-document-upload), on 127.0.0.1.
// It keeps the files it receives, grouped by topic: the first file of a session (no topiccode part) opens a
// topic, later files name it. Answers are the JSON the app's DocumentUploadFilesResponse /
// DocumentUploadErrorResponse read. Run on its own (main below) it prints its URL and one line for each call it
// receives, with its answer.
package servers.vault;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class DocumentVaultServer implements AutoCloseable {

    public static final String PATH = "/digital-documents-document-upload/v1/upload-services/";

    /** One multipart part: its text fields, or a file with its name and content type. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] body;

        Part(String name, String fileName, String contentType, byte[] body) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A stored file with the form fields it came with. */
    public static final class StoredFile {
        public final String itemCode;
        public final String topicCode;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;
        public final Map<String, String> fields;

        StoredFile(String itemCode, String topicCode, Part file, Map<String, String> fields) {
            this.itemCode = itemCode;
            this.topicCode = topicCode;
            this.fileName = file.fileName;
            this.contentType = file.contentType;
            this.bytes = file.body;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final AtomicInteger topics = new AtomicInteger();
    private final AtomicInteger items = new AtomicInteger();
    /** Every upload request in arrival order, with its text fields (topiccode absent when not sent). */
    public final List<Map<String, String>> uploadRequests = new ArrayList<>();
    /** Files kept, by item code. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    private volatile boolean log;

    public DocumentVaultServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH + "upload", this::upload);
        server.createContext(PATH + "delete", this::delete);
        server.start();
    }

    /** The base URL the app's upload client is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void upload(HttpExchange ex) throws IOException {
        List<Part> parts = parse(ex);
        Map<String, String> fields = fields(parts);
        uploadRequests.add(fields);
        Part file = null;
        for (Part p : parts) if ("file".equals(p.name) && p.fileName != null) file = p;
        if (file == null || file.body.length == 0) {
            error(ex, 400, 4001, "No file", "The request has no file part", fields.get("topiccode"));
            return;
        }
        String topicCode = fields.get("topiccode");
        if (topicCode == null || topicCode.isEmpty()) {
            topicCode = "TOPIC" + topics.incrementAndGet();
        } else if (files.values().stream().noneMatch(f -> f.topicCode.equals(fields.get("topiccode")))) {
            error(ex, 404, 4004, "Unknown topic", "No topic " + topicCode, topicCode);
            return;
        }
        String itemCode = "ITM" + items.incrementAndGet();
        files.put(itemCode, new StoredFile(itemCode, topicCode, file, fields));
        String now = java.time.Instant.now().toString();
        json(ex, 200, "{\"size\":" + file.body.length + ",\"mimeType\":" + quote(file.contentType)
                + ",\"title\":" + quote(file.fileName) + ",\"itemType\":\"document\",\"status\":\"UPLOADED\""
                + ",\"createdAt\":" + quote(now) + ",\"modifiedAt\":" + quote(now)
                + ",\"itmCode\":" + quote(itemCode) + ",\"itmName\":" + quote(file.fileName)
                + ",\"topicCode\":" + quote(topicCode) + "}");
    }

    private synchronized void delete(HttpExchange ex) throws IOException {
        Map<String, String> fields = fields(parse(ex));
        StoredFile file = files.get(fields.get("itemcode"));
        if (file == null || !file.topicCode.equals(fields.get("topiccode"))) {
            error(ex, 404, 4004, "Unknown item", "No item " + fields.get("itemcode"), fields.get("topiccode"));
            return;
        }
        files.remove(file.itemCode);
        json(ex, 200, "{\"itmCode\":" + quote(file.itemCode) + ",\"status\":\"DELETED\"}");
    }

    private static Map<String, String> fields(List<Part> parts) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part p : parts) if (p.fileName == null) fields.put(p.name, p.text());
        return fields;
    }

    private void error(HttpExchange ex, int status, int errCode, String errMsg, String description,
                       String topicCode) throws IOException {
        json(ex, status, "{\"status\":" + status + ",\"product\":\"document-upload\",\"errCode\":" + errCode
                + ",\"errMsg\":" + quote(errMsg) + ",\"description\":" + quote(description)
                + ",\"requestId\":" + quote(Long.toHexString(System.nanoTime())) + ",\"topicCode\":" + quote(topicCode) + "}");
    }

    private void json(HttpExchange ex, int status, String body) throws IOException {
        if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        if (s == null) return "null";
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> parse(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        List<Part> parts = new ArrayList<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            String name = null, fileName = null, contentType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            parts.add(new Part(name, fileName, contentType, content.toByteArray()));
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Serves until stopped: java servers.vault.DocumentVaultServer. */
    public static void main(String[] args) throws Exception {
        DocumentVaultServer server = new DocumentVaultServer();
        server.log = true;
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
