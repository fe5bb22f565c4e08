package app.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service the app talks to (identity, password, session, one-time codes,
 * TOTP, SVIP, trusted device, push authentication) and for its FIDO "client device" API. It runs on
 * 127.0.0.1 on a free port and answers from its own state: users, passwords, codes and pending
 * push requests are set up by whoever starts it; a wrong password or code is refused. FIDO
 * messages are checked for their form only.
 */
public final class SignInServer {

    /** One account of the stand-in. */
    public static final class User {
        public final String username;
        public String password;
        /** "" for none, else the challenge title the session login asks for: OTP, TOTPAUTHN, TOTPSVIP. */
        public String challenge = "";
        public String phone = "5555550100";
        public String firstName = "", lastName = "", dob = "", ssnLast4 = "";
        /** The second-factor preference last set for this account ("" for none). */
        public String secondFactor = "";
        public boolean blocked;
        /** Whether two-step login by authenticator app (TOTP) is on. */
        public boolean totp;
        /** Whether the service asks this SVIP account to move to an authenticator app (1204 after a right SVIP code). */
        public boolean svipNudge;
        public final List<String> authenticators = new ArrayList<>();

        User(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> pushDecisions = new HashMap<>();
    private final Map<String, JsonObject> fidoSessions = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    /** The code that SMS, voice, TOTP and SVIP checks accept. */
    public volatile String code = "123456";
    private User current;
    private boolean challengeMet;
    private String loa = "NONE";
    private User resetUser;
    /** Whether each call is printed to standard output (as {@link #main} runs it). */
    private volatile boolean printCalls;

    public SignInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public User addUser(String username, String password) {
        User u = new User(username, password);
        users.put(username, u);
        return u;
    }

    public void addPushRequest(String instanceId) {
        pushDecisions.put(instanceId, "PENDING");
    }

    public synchronized String pushDecision(String instanceId) {
        return pushDecisions.get(instanceId);
    }

    public synchronized User user(String username) {
        return users.get(username);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + path);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject out;
        int http = 200;
        try {
            out = route(method, path, query, body);
        } catch (IllegalArgumentException bad) {
            http = 400;
            out = sysMsg(1400, bad.getMessage());
        }
        if (out == null) {
            http = 404;
            out = sysMsg(1404, "not found");
        }
        if (printCalls) System.out.println(method + " " + path + " -> " + http + " " + out);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.getResponseHeaders().add("fsreqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(String method, String path, String query, JsonObject body) {
        if (path.startsWith("/user/factor/clientdevice/")) return fido(path.substring(26), body);
        switch (path) {
            case "/user/factor/password/authentication": return passwordAuthentication(body);
            case "/user/session/login": return sessionLogin();
            case "/user/session/update":
            case "/user/session/update/risk": return sessionUpdate(body);
            case "/user/identity/attributes": return phones();
            case "/user/factor/otp/sms/authentication":
            case "/user/factor/otp/voice/authentication": return otp(method, body);
            case "/user/factor/otp/rep/authentication": return status(1200, "reported");
            case "/user/factor/totp/authentication": return checkCode(body, "securityCode");
            case "/user/factor/totp/svip/authentication": return svipAuthentication(body);
            case "/user/factor/totp/svip/status": return svipStatus();
            case "/user/factor/totp/status": return status(current != null && current.totp ? 1200 : 1204, "totp status");
            case "/user/factor/totp/enrollment/secret": return totpSecret();
            case "/user/factor/totp/enrollment": return "DELETE".equals(method) ? totpRemove() : totpEnroll(body);
            case "/user/identity/preferences/trustedDevice": return trustedDevice();
            case "/user/identity/preferences/login": return preferences();
            case "/user/identity/preferences/login/secondfactor": return secondFactor(body);
            case "/user/identity/attributes/.search": return search(body);
            case "/user/factor/password/enrollment": return "PUT".equals(method) ? resetPassword(body) : enroll(body);
            case "/user/identity/username": return username();
            case "/user/factor/password/status": return passwordStatus();
            default: break;
        }
        if (path.startsWith("/user/factor/push/authentication/")) return push(method, path.substring(33), body);
        if (path.startsWith("/user/factor/push/authentications/")) return pendingPush();
        return null;
    }

    private JsonObject passwordAuthentication(JsonObject body) {
        User u = users.get(str(body, "username"));
        if (u == null || !u.password.equals(str(body, "password"))) {
            return status(1403, "The username or password you entered is incorrect.");
        }
        if (u.blocked) return status(1402, "Your account is blocked.");
        current = u;
        challengeMet = u.challenge.isEmpty();
        loa = "LOW";
        JsonObject out = status(1200, "authenticated");
        out.addProperty("authenticatedMethod", "PASSWORD");
        return out;
    }

    private JsonObject sessionLogin() {
        if (current == null) return status(1401, "no session");
        if (!challengeMet) return challenge(1201);
        JsonObject out = status(1200, "session started");
        out.getAsJsonObject("responseBaseInfo").getAsJsonObject("status").addProperty("Context", "RtlCust");
        return out;
    }

    private JsonObject sessionUpdate(JsonObject body) {
        if (current == null) return status(1401, "no session");
        String desired = str(body, "desiredloa");
        if ("HIGH".equals(loa) || desired.isEmpty()) return status(1200, "session updated");
        if (current.challenge.isEmpty() && current.phone.isEmpty()) return status(1204, "no authenticators");
        challengeMet = false;
        return challenge(1201);
    }

    private JsonObject challenge(int code) {
        JsonObject out = status(code, "challenge required");
        JsonArray list = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("title", current.challenge.isEmpty() ? "OTP" : current.challenge);
        a.addProperty("uri", "/user/factor");
        list.add(a);
        out.add("authenticators", list);
        return out;
    }

    private JsonObject phones() {
        if (current == null) return status(1401, "no session");
        JsonObject out = status(1200, "ok");
        JsonArray list = new JsonArray();
        if (!current.phone.isEmpty()) {
            JsonObject p = new JsonObject();
            p.addProperty("value", current.phone);
            p.addProperty("countryCode", "1");
            p.addProperty("enable", true);
            p.addProperty("type", "mobile");
            list.add(p);
        }
        out.add("phone", list);
        return out;
    }

    private JsonObject otp(String method, JsonObject body) {
        if (current == null) return status(1401, "no session");
        if ("PUT".equals(method)) return checkCode(body, "securityCode");
        if (!body.has("phone")) throw new IllegalArgumentException("phone is required");
        return status(1200, "code sent");
    }

    private JsonObject checkCode(JsonObject body, String field) {
        if (current == null) return status(1401, "no session");
        if (!code.equals(str(body, field))) return status(1205, "INCORRECTCODE");
        challengeMet = true;
        loa = "HIGH";
        return status(1200, "code accepted");
    }

    private JsonObject svipAuthentication(JsonObject body) {
        JsonObject out = checkCode(body, "securityCode1");
        return current != null && challengeMet && current.svipNudge ? status(1204, "move to an authenticator app") : out;
    }

    /** The secret an authenticator app is set up with; the code it shows is {@link #code}. */
    private JsonObject totpSecret() {
        if (current == null) return status(1401, "no session");
        JsonObject out = status(1200, "ok");
        JsonObject e = new JsonObject();
        e.addProperty("secret", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        e.addProperty("uri", "otpauth://totp/" + current.username + "?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        out.add("enrollment", e);
        return out;
    }

    private JsonObject totpEnroll(JsonObject body) {
        if (current == null) return status(1401, "no session");
        if (!code.equals(str(body, "securityCode"))) return status(1205, "INCORRECTCODE");
        current.totp = true;
        return status(1200, "enrolled");
    }

    /** Not enrolled: no such resource (HTTP 404). */
    private JsonObject totpRemove() {
        if (current == null || !current.totp) return null;
        current.totp = false;
        return status(1200, "removed");
    }

    private JsonObject trustedDevice() {
        if (current == null || !challengeMet) return status(1401, "no session");
        JsonObject out = new JsonObject();
        out.add("status", statusOnly(1200, "device trusted"));
        out.add("links", new JsonArray());
        return out;
    }

    private JsonObject preferences() {
        JsonObject out = status(1200, "ok");
        JsonObject prefs = new JsonObject();
        prefs.addProperty("svip", current != null && "TOTPSVIP".equals(current.challenge) ? "enrolled" : "");
        prefs.addProperty("secondfactor", current != null && !current.challenge.isEmpty() ? "enrolled" : "");
        out.add("preferences", prefs);
        return out;
    }

    private JsonObject username() {
        if (current == null) return status(1401, "no session");
        JsonObject out = status(1200, "ok");
        out.addProperty("userName", current.username);
        return out;
    }

    /** Identity lookup for a password reset: filter holds firstName, lastName, dob and ssn (last four). */
    private JsonObject search(JsonObject body) {
        String filter = str(body, "filter");
        for (User u : users.values()) {
            if (filter.contains(u.firstName) && filter.contains(u.lastName) && filter.contains(u.dob)
                    && filter.contains(u.ssnLast4) && !u.firstName.isEmpty()) {
                resetUser = u;
                current = u;
                return status(1200, "match");
            }
        }
        return status(1404, "No match found");
    }

    /** Password status of the user the identity search found: 1200 has one to reset, 1201 has none yet. */
    private JsonObject passwordStatus() {
        if (resetUser == null) return status(1404, "No match found");
        return status(resetUser.password.isEmpty() ? 1201 : 1200, "ok");
    }

    private JsonObject resetPassword(JsonObject body) {
        String pw = str(body, "newPassword");
        if (resetUser == null) return status(1404, "No match found");
        if (pw.length() < 6) return status(1475, "Password does not meet the rules");
        resetUser.password = pw;
        return status(1200, "password reset");
    }

    private JsonObject enroll(JsonObject body) {
        String name = str(body, "username");
        if (name.length() < 6) return status(1481, "Username too short");
        if (users.containsKey(name)) return status(1406, "Username taken");
        if (str(body, "password").length() < 6) return status(1475, "Password does not meet the rules");
        current = addUser(name, str(body, "password"));
        challengeMet = true;
        return status(1200, "enrolled");
    }

    /** Sets the signed-in account's second-factor preference ({"action":"SET","value":...}) and answers with its preferences. */
    private JsonObject secondFactor(JsonObject body) {
        if (current == null) return status(1401, "no session");
        if (!"SET".equals(str(body, "action"))) throw new IllegalArgumentException("action must be SET");
        current.secondFactor = str(body, "value");
        return preferences();
    }

    private JsonObject push(String method, String instanceId, JsonObject body) {
        if (!pushDecisions.containsKey(instanceId)) return status(1404, "unknown request");
        if ("POST".equals(method)) {
            String decision = str(body, "status");
            if (decision.isEmpty()) throw new IllegalArgumentException("status is required");
            pushDecisions.put(instanceId, decision);
            return status(1200, "recorded");
        }
        JsonObject out = status(1200, "ok");
        JsonObject payload = new JsonObject();
        payload.addProperty("id", instanceId);
        payload.addProperty("description", "Sign in request");
        payload.addProperty("fidoAuthenticationRequest", uafRequest("Auth", instanceId));
        payload.addProperty("secureTransactionContent", "{\"device\":\"Browser\",\"location\":{\"city\":\"Boston\"},\"authStep\":\"LOGIN\"}");
        payload.addProperty("status", "PENDING");
        out.add("FIDOPayload", payload);
        return out;
    }

    private JsonObject pendingPush() {
        JsonObject out = status(1200, "ok");
        for (Map.Entry<String, String> e : pushDecisions.entrySet()) {
            if ("PENDING".equals(e.getValue())) {
                JsonObject payload = new JsonObject();
                payload.addProperty("id", e.getKey());
                out.add("FIDOPayload", payload);
                break;
            }
        }
        return out;
    }

    // ---- FIDO client device API ----

    private JsonObject fido(String sub, JsonObject body) {
        if (!body.has("requestBaseInfo")) throw new IllegalArgumentException("requestBaseInfo is required");
        if (current == null) return status(1401, "no session");
        if (current.blocked) return status(1402, "user blocked");
        if (sub.equals("enrollment") || sub.equals("silent/enrollment")) return fidoStart("Reg", "fidoRegistrationRequest");
        if (sub.equals("authentication")) return fidoStart("Auth", "fidoAuthenticationRequest");
        if (sub.startsWith("enrollment/")) return fidoConfirm(sub.substring(11), "fidoRegistrationResponse", "Reg", body);
        if (sub.startsWith("authentication/")) return fidoConfirm(sub.substring(15), "fidoAuthenticationResponse", "Auth", body);
        if (sub.equals("authenticators")) {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (String id : current.authenticators) {
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("authenticatorAttestationId", id);
                a.addProperty("status", "ACTIVE");
                a.addProperty("applicationName", "app");
                list.add(a);
            }
            out.add("authenticators", list);
            return out;
        }
        if (sub.startsWith("authenticators/") && sub.endsWith("/archive")) {
            String id = sub.substring(15, sub.length() - 8);
            if (!current.authenticators.remove(id)) return status(1404, "unknown authenticator");
            JsonObject out = status(1200, "archived");
            out.addProperty("fidoDeregistrationRequest", "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Dereg\",\"appID\":\"\"},\"authenticators\":[{\"aaid\":\"D409#0102\",\"keyID\":\"" + id + "\"}]}]");
            return out;
        }
        return null;
    }

    private JsonObject fidoStart(String op, String field) {
        String id = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("op", op);
        session.addProperty("challenge", UUID.randomUUID().toString());
        fidoSessions.put(id, session);
        JsonObject out = status(1200, "ok");
        out.getAsJsonObject("responseBaseInfo").getAsJsonObject("status").addProperty("requestIdentifier", id);
        out.getAsJsonObject("responseBaseInfo").getAsJsonObject("status").addProperty("Context", "RtlCust");
        JsonObject payload = new JsonObject();
        payload.addProperty("id", id);
        payload.addProperty("status", "PENDING");
        payload.addProperty("challenge", session.get("challenge").getAsString());
        payload.addProperty(field, uafRequest(op, session.get("challenge").getAsString()));
        out.add("FIDOPayload", payload);
        return out;
    }

    /** Checks the UAF response's form: a JSON array whose header names the operation, with assertions. */
    private JsonObject fidoConfirm(String id, String field, String op, JsonObject body) {
        JsonObject session = fidoSessions.remove(id);
        if (session == null || !op.equals(session.get("op").getAsString())) return status(1404, "unknown session");
        JsonObject payload = body.getAsJsonObject("FIDOPayload");
        if (payload == null || !payload.has(field)) throw new IllegalArgumentException(field + " is required");
        JsonArray messages = JsonParser.parseString(payload.get(field).getAsString()).getAsJsonArray();
        JsonObject message = messages.get(0).getAsJsonObject();
        JsonObject header = message.getAsJsonObject("header");
        if (header == null || !op.equals(str(header, "op"))) throw new IllegalArgumentException("header.op must be " + op);
        if (!message.has("fcParams") || !message.has("assertions")) throw new IllegalArgumentException("fcParams and assertions are required");
        if ("Reg".equals(op)) current.authenticators.add(UUID.randomUUID().toString());
        JsonObject out = status(1200, "ok");
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("fidoResponseCode", 1200);
        result.addProperty("fidoResponseMsg", "OK");
        out.add("FIDOPayload", result);
        return out;
    }

    private String uafRequest(String op, String challenge) {
        JsonObject header = new JsonObject();
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", "");
        header.addProperty("serverData", UUID.randomUUID().toString());
        JsonObject msg = new JsonObject();
        msg.add("header", header);
        msg.addProperty("challenge", challenge);
        if ("Reg".equals(op)) msg.addProperty("username", current == null ? "" : current.username);
        JsonObject policy = new JsonObject();
        JsonArray accepted = new JsonArray();
        JsonArray one = new JsonArray();
        JsonObject aaid = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add("D409#0102");
        aaid.add("aaid", ids);
        one.add(aaid);
        accepted.add(one);
        policy.add("accepted", accepted);
        msg.add("policy", policy);
        JsonArray all = new JsonArray();
        all.add(msg);
        return all.toString();
    }

    // ---- JSON helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject statusOnly(int code, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("message", message);
        return s;
    }

    private static JsonObject status(int code, String message) {
        JsonObject info = new JsonObject();
        info.add("status", statusOnly(code, message));
        JsonObject out = new JsonObject();
        out.add("responseBaseInfo", info);
        return out;
    }

    private static JsonObject sysMsg(int code, String message) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(m);
        JsonObject msgs = new JsonObject();
        msgs.add("sysMsg", list);
        JsonObject out = new JsonObject();
        out.add("sysMsgs", msgs);
        return out;
    }

    /** The SVIP token on record: one credential for a user whose login asks for it. */
    private JsonObject svipStatus() {
        if (current == null) return status(1401, "no session");
        JsonObject out = status(1200, "ok");
        JsonArray list = new JsonArray();
        if ("TOTPSVIP".equals(current.challenge)) list.add("SVIP-" + current.username);
        out.add("credentials", list);
        return out;
    }

    /**
     * Runs the server until stopped, printing its URL and then one line per call:
     * java app.servers.SignInServer [code=CODE] USER:PASSWORD[:CHALLENGE[:PHONE]]...
     * CHALLENGE is what the session login asks for after the password (OTP, TOTPAUTHN, TOTPSVIP; none when left out),
     * PHONE the number the one-time code is sent to; CODE (123456 when left out) is the code every check accepts.
     */
    public static void main(String[] args) throws Exception {
        SignInServer server = new SignInServer();
        for (String arg : args) {
            if (arg.startsWith("code=")) {
                server.code = arg.substring(5);
                continue;
            }
            String[] f = arg.split(":", -1);
            if (f.length < 2) throw new IllegalArgumentException("not USER:PASSWORD[:CHALLENGE[:PHONE]]: " + arg);
            User u = server.addUser(f[0], f[1]);
            if (f.length > 2) u.challenge = f[2];
            if (f.length > 3) u.phone = f[3];
        }
        server.printCalls = true;
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
