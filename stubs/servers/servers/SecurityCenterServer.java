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
    /** The HTTP status of the answer being built; a handler sets another one for an error answer. */
    private int answerStatus;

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
        for (String[] t : PAGE_TEXTS) texts.put(t[0], t[1]);
        for (String[] t : CHECKLIST_TEXTS) texts.put(t[0], t[1]);
        while (devices.size() > 0) devices.remove(0);
        devices.add(device("d1", "Pixel 8", "Chrome Mobile", "Android", 1700000000000L));
        devices.add(device("d2", "MacBook", "Safari", "Mac OS X", 1710000000000L));
        while (logins.size() > 0) logins.remove(0);
        logins.add(login("2026-12-01 09:30:00 EST", "iPhone 15", "Mobile Safari", "iOS"));
        paperless = false;
        failUpdateWith = 0;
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
        int status;
        synchronized (this) {
            answerStatus = 200;
            answer = route(method, path, body);
            status = answerStatus;
        }
        if (answer == null) {
            send(ex, 404, "{\"errors\":[{\"code\":\"404\",\"message\":\"no such path " + path + "\"}]}");
        } else {
            send(ex, status, gson.toJson(answer));
        }
    }

    /** Each page's handler answers the paths it owns and gives null for the others. */
    private JsonElement route(String method, String path, String body) {
        JsonElement a;
        if ((a = content(path)) != null) return a;
        if ((a = trustedDevices(method, path)) != null) return a;
        if ((a = loginHistory(method, path)) != null) return a;
        if ((a = checklist(method, path, body)) != null) return a;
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

    // ---- security checklist (landing page) and the e-delivery (paperless) page ----

    /** Checklist texts, worded as the app's own content map words them. */
    public static final String[][] CHECKLIST_TEXTS = {
            {"securityMeterHeadline", "Your security checklist"},
            {"sscSubHeadlineMeter1", "Your security is standard. You've completed 1 out of 5 tasks."},
            {"sscSubHeadlineMeter2", "Your security is improved. You've completed 2 out of 5 tasks."},
            {"sscSubHeadlineMeter3", "Your security is stronger. You've completed 3 out of 5 tasks."},
            {"sscSubHeadlineMeter4", "Your security is increased. You've completed 4 out of 5 tasks."},
            {"sscSubHeadlineMeter5", "Nice work! You've completed 5 out of 5 tasks."},
            {"sscViewLess", "View less"}, {"sscViewMore", "View more"},
            {"sscBioIncomplete", "Set up biometric login"}, {"sscBioComplete", "You're using biometric authentication."},
            {"sscInfoChkDisclaimerTitle", "Information about your checklist"},
            {"mobileIncompleteText", "Add a mobile phone number"}, {"mobileCompleteText", "You added a mobile phone number."},
            {"emailIncompleteText", "Add an email address"}, {"emailCompleteText", "You added an email address."},
            {"veldeDorIncompleteText", "Go paperless"}, {"veldeDorCompleteText", "You're enrolled in paperless delivery."},
            {"usernamePasswordCompleteText", "You set a username and password."},
            {"edTitle", "Go paperless"}, {"edDescription", "By confirming, you agree to the electronic delivery of your documents."},
            {"edPiSubTitle", "Personal accounts:"}, {"edPiBullet1", "Statements (monthly/quarterly)"},
            {"edPiBullet2", "Trade confirmations"}, {"edPiBullet3", "Tax forms"}, {"edPiBullet4", "Other documents"},
            {"edConfirm", "Confirm"}, {"edAgreePdf", "Electronic Delivery Agreement(PDF)"},
            {"edAgreePdfLink", "https://www.exampleco.example/documents/electronic-delivery-agreement.pdf"},
            {"edNotePdf", "Note: You may need to use a PDF reader."},
    };

    /** Whether the customer's documents are delivered electronically (the paperless item). */
    private boolean paperless;
    /** When set, an update of the e-delivery preferences answers this HTTP status and changes nothing. */
    public volatile int failUpdateWith = 0;

    public synchronized boolean paperless() { return paperless; }

    /**
     * A personal-accounts customer with a mobile phone and an e-mail address: the contact inquiry, the e-delivery
     * preferences (read and updated), and the workplace employers, which refuse a customer without an employer.
     */
    private JsonElement checklist(String method, String path, String body) {
        if (path.endsWith("/rwcf-cm-contacts/v4/customers/contacts/get")) {
            return obj("{\"phones\":[{\"phoneNum\":\"2125550100\",\"countryCode\":\"1\",\"isMobile\":true,"
                    + "\"type\":\"PRIMARY\"}],\"emails\":[{\"email\":\"pat.doe@mail.example\",\"type\":\"PRIMARY\"}]}");
        }
        if (path.endsWith("/retail-cm-delivery-preferences/v2/customers/delivery-preferences")) {
            if (method.equals("PUT") && failUpdateWith != 0) {
                answerStatus = failUpdateWith;
                return obj("{\"errors\":[{\"code\":\"5001\",\"title\":\"Unavailable\",\"detail\":\"service unavailable\"}]}");
            }
            if (method.equals("PUT")) {
                JsonObject pref = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("docDeliveryPref");
                paperless = pref.get("isElectronicMonthlyQuarterlyStmt").getAsBoolean()
                        && pref.get("isElectronicTradeConf").getAsBoolean()
                        && pref.get("isElectronicTaxDisclosure").getAsBoolean()
                        && pref.get("isElectronicOther").getAsBoolean();
                return obj("{\"status\":\"SUCCESS\"}");
            }
            return obj("{\"deliveryPrefInquiry\":{\"deliveryPref\":{\"custInformation\":{},\"notificationPref\":{},"
                    + "\"docDeliveryPref\":{\"isElectronicMonthlyQuarterlyStmt\":" + paperless + ",\"isElectronicTradeConf\":"
                    + paperless + ",\"isElectronicTaxDisclosure\":" + paperless + ",\"isElectronicOther\":" + paperless
                    + ",\"isElectronicInterestedParty\":false,\"fundRprts\":\"NOTICE\"}}}}");
        }
        if (path.endsWith("/employers/customer-info")) {
            answerStatus = 403;
            return obj("{\"errors\":[{\"code\":\"4031\",\"title\":\"Forbidden\",\"detail\":\"No workplace relationship\","
                    + "\"source\":\"employers\",\"status\":\"403\"}]}");
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The texts of the trusted devices, login history, session timeout, biometric and TOTP pages. */
    public static final String[][] PAGE_TEXTS = {
            {"scTrustedDevices", "Trusted devices"}, {"scLoginHistory", "Login history"},
            {"scSessionTimeout", "Session timeout"}, {"scBiometric", "Biometric login"}, {"scTotp", "Authenticator app"},
            {"tdTitle", "Trusted devices"}, {"tdBack", "Back"}, {"tdEdit", "Edit"}, {"tdDone", "Done"},
            {"tdRemove", "Remove"}, {"tdRemoveAll", "Remove all"}, {"tdCancel", "Cancel"}, {"tdOk", "OK"},
            {"tdAddedOn", "Added on"}, {"tdLoading", "Loading"}, {"tdEmptyList", "You have no trusted devices."},
            {"tdDescription", "These devices skip the security code when you log in."},
            {"tdLearnMoreAbout", "Learn more about trusted devices"}, {"tdDontRecDev", "Don't recognize a device?"},
            {"tdDialogRemoveAllConfirmTitle", "Forget every trusted device?"},
            {"tdDialogRemoveAllConfirmMsg", "You'll be asked for a security code on each device."},
            {"tdDialogConfirmRemoval", "Your trusted devices were removed."}, {"tdDone", "Done"},
            {"tdErrorOnDeleteMsg", "We couldn't remove the device."}, {"tdAndroid", "Android device"},
            {"tdMobileApp", "Mobile app"},
            {"lhTitle", "Login history"}, {"lhDescription", "These are the most recent logins to your accounts."},
            {"lhLearnMore", "Learn more"}, {"lhDontRecLog", "Don't recognize a login?"},
            {"lhEmptyList", "There are no recent logins."},
            {"stTitle", "Session timeout"}, {"stHeader", "For your security, you will be logged out:"},
            {"stPushTitle", "Push notification"},
            {"blAboutTitle", "About biometric login"}, {"blAboutText", "Log in with your fingerprint or face."},
            {"apTitle", "Authenticator app"}, {"apDisconnect", "Disconnect"}, {"apCancel", "Cancel"}, {"apDone", "Done"},
            {"apDisconnectMsgHeader", "Disconnect the authenticator app?"},
            {"apDisconnectConfirmHeader", "The authenticator app is disconnected."},
    };

    // ---- trusted devices (/user/identity/preferences/trustedDevices) ----

    /** The user's trusted devices, as the server lists them. */
    public final JsonArray devices = new JsonArray();

    public static JsonObject device(String id, String name, String userAgent, String os, long bindDate) {
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", id);
        d.addProperty("deviceInfo", name + " " + os);
        d.addProperty("bindDate", bindDate);
        d.addProperty("osName", os);
        d.addProperty("userAgentName", userAgent);
        d.addProperty("deviceName", name);
        return d;
    }

    private JsonElement trustedDevices(String method, String path) {
        int at = path.indexOf("/user/identity/preferences/trustedDevices");
        if (at < 0) return null;
        String id = path.substring(at + "/user/identity/preferences/trustedDevices".length()).replaceFirst("^/", "");
        if (method.equals("GET") && id.isEmpty()) {
            JsonObject o = answer();
            o.add("devices", devices.deepCopy());
            return o;
        }
        if (!method.equals("DELETE")) return null;
        if (id.isEmpty()) {
            while (devices.size() > 0) devices.remove(0);
            return answer();
        }
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAsJsonObject().get("deviceId").getAsString().equals(id)) {
                devices.remove(i);
                return answer();
            }
        }
        return null;
    }

    // ---- login history (/user/identity/loginHistory) ----

    /** The recent logins; eventTime reads "yyyy-MM-dd HH:mm:ss z" in New York time. */
    public final JsonArray logins = new JsonArray();

    public static JsonObject login(String eventTime, String deviceName, String userAgent, String os) {
        JsonObject l = new JsonObject();
        l.addProperty("eventTime", eventTime);
        l.addProperty("osName", os);
        l.addProperty("deviceName", deviceName);
        l.addProperty("userAgentName", userAgent);
        return l;
    }

    private JsonElement loginHistory(String method, String path) {
        if (!method.equals("GET") || !path.endsWith("/user/identity/loginHistory")) return null;
        JsonObject o = answer();
        o.add("loginHistoryData", logins.deepCopy());
        return o;
    }

    /** The response envelope with status 1200. */
    static JsonObject answer() {
        return obj("{\"responseBaseInfo\":{\"status\":{\"code\":1200,\"message\":\"OK\"}}}");
    }

    /** Starts the server and prints its base URL, for the setting network.serverUrl of the start command. */
    public static void main(String[] args) throws Exception {
        SecurityCenterServer server = new SecurityCenterServer();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
