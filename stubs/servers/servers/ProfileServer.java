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
 * Stands in for the customer-profile servers that the personal-information screens call: the REST services
 * (personal info, employment status, contact inquiry/update, workplace employers, employer names, content) and
 * the GraphQL operations (IndividualPersonalInformation, UpdateCustomerEmail, UpdateCustomerPhone, ContentQuery).
 * Runs on 127.0.0.1 on a free port and keeps one customer in memory, so an update is read back by the next fetch.
 * The customer's name, birth date, primary phone and e-mail, gender and employment status are {@link #data};
 * {@link #main} takes them as arguments.
 */
public final class ProfileServer implements AutoCloseable {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Contact state: phones [{phoneNum,countryCode,isMobile,type}], emails [{email,type}]. */
    private final JsonArray phones = new JsonArray();
    private final JsonArray emails = new JsonArray();
    /** When set, every call answers this HTTP status with an error body. */
    public volatile int failWith = 0;
    public volatile String lastBody;
    /**
     * The customer: firstName, middleName, lastName, birthDate, the phone and email that {@link #reset} restores, and
     * gender and employmentStatus as GraphQL answers them (one of {@link #GENDERS} and {@link #STATUSES}).
     */
    public final Map<String, String> data = new LinkedHashMap<>(Map.of("firstName", "Pat", "middleName", "Q",
            "lastName", "Doe", "birthDate", "1990-03-07", "phone", "2125550100", "email", "pat.doe@mail.example",
            "gender", "MALE", "employmentStatus", "Employed"));
    /** GraphQL's gender and employment status, each with the code (and the gender's words) that REST answers. */
    private static final String[][] GENDERS = {{"MALE", "M", "Male"}, {"FEMALE", "F", "Female"},
            {"NON_BINARY", "NB", "Non-binary"}, {"PREFER_NOT_TO_SAY", "PNTS", "Prefer not to say"}};
    private static final String[][] STATUSES = {{"Employed", "E"}, {"Self Employed", "S"}, {"Not Employed", "N"},
            {"Retired", "R"}, {"Refused", "F"}, {"Employed by Example Brokerage", "Z"}};
    /** Whether each call is printed to standard output (as {@link #main} runs it). */
    private volatile boolean printCalls;

    public ProfileServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, for the host-name replacement of the app's service hosts. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + hostPort();
    }

    /** Back to the one primary phone and e-mail of {@link #data}. */
    public synchronized void reset() {
        while (phones.size() > 0) phones.remove(0);
        while (emails.size() > 0) emails.remove(0);
        phones.add(phone(data.get("phone"), "PRIMARY", true));
        emails.add(email(data.get("email"), "PRIMARY"));
    }

    public synchronized JsonArray phones() { return phones.deepCopy(); }

    public synchronized JsonArray emails() { return emails.deepCopy(); }

    @Override
    public void close() {
        server.stop(0);
    }

    private static JsonObject phone(String number, String type, boolean mobile) {
        JsonObject p = new JsonObject();
        p.addProperty("phoneNum", number);
        p.addProperty("countryCode", "1");
        p.addProperty("isForeign", false);
        p.addProperty("isMobile", mobile);
        p.addProperty("type", type);
        p.addProperty("src", "PARTICIPANT");
        p.addProperty("custRel", "RETAIL");
        return p;
    }

    private static JsonObject email(String address, String type) {
        JsonObject e = new JsonObject();
        e.addProperty("email", address);
        e.addProperty("type", type);
        e.addProperty("src", "PARTICIPANT");
        e.addProperty("custRel", "RETAIL");
        return e;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        lastBody = body;
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (printCalls) {
            String op = path.endsWith("/graphql") ? " " + JsonParser.parseString(body).getAsJsonObject().get("operationName") : "";
            System.out.println(method + " " + path + op + (failWith != 0 ? " -> " + failWith : ""));
        }
        if (failWith != 0) {
            send(ex, failWith, "{\"errors\":[{\"code\":\"500\",\"message\":\"service unavailable\"}]}");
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

    private JsonElement route(String method, String path, String body) {
        if (path.endsWith("/graphql")) return graphql(JsonParser.parseString(body).getAsJsonObject());
        if (path.endsWith("/ent-cm-customer/v2/customers")) return personalInfo();
        if (path.endsWith("/retail-cm-employment-information/v2/customers/employers")) return employment();
        if (path.endsWith("/rwcf-cm-contacts/v4/customers/contacts/get")) return contacts();
        if (path.endsWith("/rwcf-cm-contacts/v4/customers/contacts") && !method.equals("GET")) {
            return updateContacts(JsonParser.parseString(body).getAsJsonObject());
        }
        if (path.endsWith("/employers/customer-info")) return workplaceEmployers();
        if (path.endsWith("/employers/preferences")) return JsonParser.parseString(body);
        if (path.contains("/cds-employers-dec/v1/employers/")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            return obj("{\"id\":\"" + id + "\",\"name\":\"Employer " + id + "\",\"active\":true}");
        }
        if (path.endsWith("/ent-content-delivery/v1/content")) return restContent();
        return null;
    }

    private static JsonObject obj(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private JsonObject personalInfo() {
        JsonObject o = obj("{\"custDetail\":{\"deiDetails\":{}}}");
        o.getAsJsonObject("custDetail").getAsJsonObject("deiDetails").addProperty("gender", rest(GENDERS, "gender", 2));
        o.getAsJsonObject("custDetail").getAsJsonObject("deiDetails").addProperty("genderCode", rest(GENDERS, "gender", 1));
        addPerson(o.getAsJsonObject("custDetail"));
        return o;
    }

    /** REST's answer (column) for the GraphQL value of data's key; a value of no row is answered as it is. */
    private String rest(String[][] rows, String key, int column) {
        for (String[] row : rows) if (row[0].equals(data.get(key))) return row[column];
        return data.get(key);
    }

    /** The customer's name and birth date, under the same keys on both paths. */
    private void addPerson(JsonObject into) {
        for (String key : new String[] {"firstName", "middleName", "lastName", "birthDate"}) into.addProperty(key, data.get(key));
    }

    private JsonObject employment() {
        JsonObject o = obj("{\"empDetail\":{\"employerName\":\"Employer e1\"}}");
        o.getAsJsonObject("empDetail").addProperty("employmentCode", rest(STATUSES, "employmentStatus", 1));
        o.getAsJsonObject("empDetail").addProperty("employmentCodeDesc", data.get("employmentStatus"));
        return o;
    }

    private JsonObject contacts() {
        JsonObject o = new JsonObject();
        o.add("phones", phones.deepCopy());
        o.add("emails", emails.deepCopy());
        o.add("custAddrDetails", JsonParser.parseString("[{\"custRel\":\"RETAIL\",\"addrs\":[{\"addrType\":\"LEGAL\","
                + "\"addrLine1\":\"1 Main St\",\"city\":\"Boston\",\"state\":\"MA\",\"postalCode\":\"02110\","
                + "\"countryCode\":\"US\",\"isForeign\":false,\"isMilitaryAddr\":false}]}]"));
        return o;
    }

    /** The update's phones (or e-mails) are the customer's whole list of them: those it leaves out are removed. */
    private JsonObject updateContacts(JsonObject req) {
        if (req.has("phones")) {
            while (phones.size() > 0) phones.remove(0);
            replace(phones, req.getAsJsonArray("phones"), "phoneNum");
        }
        if (req.has("emails")) replace(emails, req.getAsJsonArray("emails"), "email");
        return obj("{\"status\":\"SUCCESS\"}");
    }

    private static void replace(JsonArray state, JsonArray updates, String valueKey) {
        for (JsonElement e : updates) {
            JsonObject u = e.getAsJsonObject();
            String type = u.has("type") ? u.get("type").getAsString() : "PRIMARY";
            for (int i = state.size() - 1; i >= 0; i--) {
                if (type.equals(state.get(i).getAsJsonObject().get("type").getAsString())) state.remove(i);
            }
            if (u.has(valueKey) && !u.get(valueKey).isJsonNull() && !u.get(valueKey).getAsString().isEmpty()) {
                JsonObject c = u.deepCopy();
                if (!c.has("src")) c.addProperty("src", "PARTICIPANT");
                // The signed-in customer's own contacts are retail ones.
                if (!c.has("custRel") || c.get("custRel").isJsonNull()) c.addProperty("custRel", "RETAIL");
                state.add(c);
            }
        }
    }

    private JsonArray workplaceEmployers() {
        return JsonParser.parseString("[{\"id\":\"w1\",\"employerId\":\"e1\",\"active\":true,"
                + "\"contactInformation\":{\"emails\":[{\"emailAddress\":\"pat@employer.example\",\"status\":\"A\"}],"
                + "\"phones\":[{\"phoneType\":\"mobile\",\"areaCode\":\"617\",\"subscriberNumber\":\"5550101\","
                + "\"completeTelephoneNumber\":\"6175550101\",\"countryCode\":1,\"telephoneStatusCode\":\"A\"}],"
                + "\"addresses\":[{\"addressType\":\"PERMANENT LEGAL\",\"line1\":\"2 Work Rd\",\"city\":\"Boston\","
                + "\"state\":\"MA\",\"postalCode\":\"02111\",\"country\":\"US\",\"mailIndicator\":\"Y\"}]},"
                + "\"preferences\":[{\"name\":\"RDP\",\"value\":\"Y\"}],"
                + "\"personalInformation\":{\"fullName\":\"Pat Doe\",\"birthDate\":\"1990-03-07\"}},"
                + "{\"id\":\"w2\",\"employerId\":\"e2\",\"active\":false,\"contactInformation\":{\"emails\":"
                + "[{\"emailAddress\":\"pat@old.example\",\"status\":\"A\"}],\"phones\":[{\"phoneType\":\"mobile\","
                + "\"areaCode\":\"617\",\"subscriberNumber\":\"5550177\",\"completeTelephoneNumber\":\"6175550177\","
                + "\"countryCode\":1,\"telephoneStatusCode\":\"A\"}]}}]").getAsJsonArray();
    }

    /** Texts of the profile screens, keyed as the screens' content labels. */
    public static final String[][] TEXTS = {
            {"ABT_ME_HDR", "About me"}, {"INFO_YOUVE_SHARED_LBL", "Info you've shared"},
            {"INFO_EMPLYR_SHARED_LBL", "Info your employer shared"}, {"UNMASK_LINK_TXT", "Show phone and email"},
            {"LEGAL_NAME_LBL", "Legal name"}, {"MOBILE_PHN_HDR_LBL", "Mobile number"},
            {"ADDT_PHN_HDR_LBL", "Additional phone"}, {"EMAIL_HDR_LBL", "Email address"},
            {"ADDT_EMAIL_HDR_LBL", "Additional email"}, {"LEGAL_ADDR_LBL", "Legal address"},
            {"MAILING_ADDR_LBL", "Mailing address"}, {"GENDER_LBL", "Gender"},
            {"EMP_STATUS_LBL", "Employment status"}, {"PREV_EMPLOYERS_LBL", "Previous employers"},
            {"CURR_EMPLOYER_LBL", "Current employer"}, {"DOB_LBL", "Date of birth"}, {"PHONE_LBL", "Phone"},
            {"EMAIL_LBL", "Email"}, {"SAVE_BTN_TXT", "Save"}, {"CANCEL_BTN_TXT", "Cancel"},
            {"PHONE_ERROR_FEW_MESSAGE", "Phone number has too few digits"},
            {"PHONE_ERROR_MANY_MESSAGE", "Phone number has too many digits"},
            {"REMO_NMBR_HDR_LBL", "Remove number?"}, {"YES_REMO_LINK", "Yes, remove"},
            {"EDIT_MOBILE_HDR_LBL", "Edit mobile number"}, {"MOBILE_PHN_LBL", "Mobile phone"},
            {"ADDT_PHN_LBL", "Additional phone number"}, {"COUNTRY_LBL", "Country code"},
            {"REMO_PHONE_MSG", "This number will be removed from your profile."},
            {"EDIT_EMAIL_HDR_LBL", "Edit email address"}, {"EMAIL_REQUIRED_ERROR", "Enter a valid email address"},
            {"MOBILE_GENDER_MALE_TEXT", "Male"}, {"MOBILE_GENDER_FEMALE_TEXT", "Female"},
            {"MOBILE_GENDER_NONBINARY_TEXT", "Non-binary"}, {"MOBILE_GENDER_PREFER_TEXT", "Prefer not to say"},
            {"MOBILE_ADD_GENDER_TEXT", "Add gender"}, {"EMPLOYED_STATUS_LBL", "Employed"},
            {"NOT_EMPLOYED_STATUS_LBL", "Not employed"}, {"SELF_EMPLOYED_STATUS_LBL", "Self-employed"},
            {"RETIRED_STATUS_LBL", "Retired"}, {"FID_EMPLOYED_STATUS_LBL", "Employed by Example Brokerage"},
            {"REFUSED_STATUS_LBL", "Refused"}, {"MOBILE_ADD_STATUS_TEXT", "Add status"},
    };

    private JsonObject restContent() {
        JsonArray contents = new JsonArray();
        for (String[] t : TEXTS) {
            JsonObject c = new JsonObject();
            c.addProperty("key", t[0]);
            c.addProperty("value", t[1]);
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

    private JsonElement graphql(JsonObject req) {
        String op = req.has("operationName") ? req.get("operationName").getAsString() : "";
        JsonObject vars = req.has("variables") && req.get("variables").isJsonObject()
                ? req.getAsJsonObject("variables") : new JsonObject();
        JsonObject data;
        switch (op) {
            case "IndividualPersonalInformation": data = gqlCustomer(); break;
            case "UpdateCustomerEmail": {
                JsonArray in = vars.getAsJsonObject("input").getAsJsonArray("emails");
                JsonArray rest = new JsonArray();
                for (JsonElement e : in) rest.add(email(str(e, "address"), str(e, "priorityOrder")));
                replace(emails, rest, "email");
                data = obj("{\"customer\":{\"customerProfile\":{\"updateCustomerEmail\":{\"updateEmailPayload\":{}}}}}");
                data.getAsJsonObject("customer").getAsJsonObject("customerProfile").getAsJsonObject("updateCustomerEmail")
                        .getAsJsonObject("updateEmailPayload").add("emails", gqlEmails());
                break;
            }
            case "UpdateCustomerPhone": {
                JsonArray in = vars.getAsJsonObject("input").getAsJsonArray("phones");
                JsonArray rest = new JsonArray();
                for (JsonElement e : in) {
                    JsonObject p = e.getAsJsonObject();
                    rest.add(phone(str(e, "number"), str(e, "priorityOrder"),
                            !p.has("isMobile") || p.get("isMobile").isJsonNull() || p.get("isMobile").getAsBoolean()));
                }
                // As on the REST path, the phones sent are the whole list.
                while (phones.size() > 0) phones.remove(0);
                replace(phones, rest, "phoneNum");
                data = obj("{\"customer\":{\"customerProfile\":{\"updateCustomerPhone\":{\"updatePhonePayload\":{}}}}}");
                data.getAsJsonObject("customer").getAsJsonObject("customerProfile").getAsJsonObject("updateCustomerPhone")
                        .getAsJsonObject("updatePhonePayload").add("phones", gqlPhones());
                break;
            }
            case "ContentQuery": {
                JsonArray contents = new JsonArray();
                for (String[] t : TEXTS) {
                    JsonObject c = new JsonObject();
                    c.addProperty("key", t[0]);
                    c.addProperty("value", t[1]);
                    contents.add(c);
                }
                data = obj("{\"content\":{\"resourceBundles\":[{\"name\":\"profile\"}]}}");
                data.getAsJsonObject("content").getAsJsonArray("resourceBundles").get(0).getAsJsonObject()
                        .add("resourceBundleContents", contents);
                break;
            }
            default: {
                JsonObject err = obj("{\"errors\":[{\"message\":\"unknown operation\"}]}");
                err.getAsJsonArray("errors").get(0).getAsJsonObject().addProperty("message", "unknown operation " + op);
                return err;
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private JsonArray gqlPhones() {
        JsonArray out = new JsonArray();
        for (JsonElement e : phones) {
            JsonObject p = new JsonObject();
            p.addProperty("number", str(e, "phoneNum"));
            p.add("extension", null);
            p.addProperty("countryCode", str(e, "countryCode"));
            p.addProperty("isMobile", e.getAsJsonObject().get("isMobile").getAsBoolean());
            p.addProperty("priorityOrder", str(e, "type"));
            p.addProperty("isForeign", false);
            out.add(p);
        }
        return out;
    }

    private JsonArray gqlEmails() {
        JsonArray out = new JsonArray();
        for (JsonElement e : emails) {
            JsonObject m = new JsonObject();
            m.addProperty("address", str(e, "email"));
            m.addProperty("priorityOrder", str(e, "type"));
            out.add(m);
        }
        return out;
    }

    private JsonObject gqlCustomer() {
        JsonObject c = obj("{\"__typename\":\"Customer\",\"realms\":{\"isRetail\":true,\"isInstPart\":true},"
                + "\"personalInfo\":{\"__typename\":\"IndividualPersonalInformation\"},"
                + "\"contactInfo\":{\"addresses\":[{\"city\":\"Boston\",\"country\":\"US\",\"line1\":\"1 Main St\","
                + "\"line2\":null,\"regionCode\":\"MA\",\"type\":\"LEGAL\",\"region\":\"MA\",\"postalCode\":\"02110\","
                + "\"isForeign\":false,\"isMilitary\":false}]},"
                + "\"employers\":{\"edges\":[{\"node\":{}}]},"
                + "\"workplaceEmployers\":[{\"id\":\"w1\",\"active\":true,\"employer\":{\"name\":\"Employer e1\",\"id\":\"e1\"},"
                + "\"contactInformation\":{\"emails\":[{\"context\":\"WORK\",\"emailAddress\":\"pat@employer.example\","
                + "\"isSafeHarbor\":false,\"isSecureSession\":false,\"status\":\"A\"}],\"addresses\":[{\"addressEffectiveDate\":null,"
                + "\"line1\":\"2 Work Rd\",\"country\":\"US\",\"city\":\"Boston\",\"addressType\":\"PERMANENT LEGAL\","
                + "\"line2\":null,\"postalCode\":\"02111\",\"region\":null,\"state\":\"MA\",\"mailIndicator\":\"Y\"}],"
                + "\"phones\":[{\"phoneType\":\"mobile\",\"areaCode\":\"617\",\"subscriberNumber\":\"5550101\","
                + "\"completeTelephoneNumber\":\"6175550101\",\"countryCode\":1,\"extension\":null,\"telephoneStatusCode\":\"A\"}]},"
                + "\"employerCustomerInfo\":{\"fullName\":\"Pat Doe\",\"givenNames\":[\"Pat\"],\"surnames\":[\"Doe\"],"
                + "\"birthDate\":\"1990-03-07\"}},"
                + "{\"id\":\"w2\",\"active\":false,\"employer\":{\"name\":\"Employer e2\",\"id\":\"e2\"},"
                + "\"contactInformation\":{\"emails\":[{\"context\":\"WORK\",\"emailAddress\":\"pat@old.example\","
                + "\"isSafeHarbor\":false,\"isSecureSession\":false,\"status\":\"A\"}],\"addresses\":[],"
                + "\"phones\":[{\"phoneType\":\"mobile\",\"areaCode\":\"617\",\"subscriberNumber\":\"5550177\","
                + "\"completeTelephoneNumber\":\"6175550177\",\"countryCode\":1,\"extension\":null,\"telephoneStatusCode\":\"A\"}]},"
                + "\"employerCustomerInfo\":{\"fullName\":\"Pat Doe\",\"givenNames\":[\"Pat\"],\"surnames\":[\"Doe\"],"
                + "\"birthDate\":\"1990-03-07\"}}]}");
        addPerson(c.getAsJsonObject("personalInfo"));
        c.getAsJsonObject("personalInfo").addProperty("gender", data.get("gender"));
        c.getAsJsonObject("employers").getAsJsonArray("edges").get(0).getAsJsonObject().getAsJsonObject("node")
                .addProperty("employmentStatus", data.get("employmentStatus"));
        c.getAsJsonObject("contactInfo").add("phones", gqlPhones());
        c.getAsJsonObject("contactInfo").add("emails", gqlEmails());
        JsonObject d = new JsonObject();
        d.add("customer", c);
        return d;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the server until stopped, printing its URL and then one line per call:
     * java servers.ProfileServer [KEY=VALUE]... with the keys of {@link #data}.
     */
    public static void main(String[] args) throws Exception {
        ProfileServer server = new ProfileServer();
        for (String arg : args) {
            String key = arg.substring(0, Math.max(arg.indexOf('='), 0));
            if (!server.data.containsKey(key)) throw new IllegalArgumentException("not KEY=VALUE with a key of " + server.data.keySet() + ": " + arg);
            server.data.put(key, arg.substring(key.length() + 1));
        }
        server.reset();
        server.printCalls = true;
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
