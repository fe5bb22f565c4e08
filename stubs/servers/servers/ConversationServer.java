package servers;

import com.google.gson.Gson;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the assistant's conversation service (initialisation, conversation turns, live-chat polling on the
 * conversation endpoint, and type-ahead suggestions). Runs on 127.0.0.1, port 0. It answers from what it is sent:
 * a turn is looked up in the answers the caller registered (else its text is echoed back), the client config echoes
 * the client id, suggestions are the known questions that contain the typed text. Every request body is kept.
 * Live chat follows what the app sends: after an escalated answer each poll moves the chat one place up the queue
 * set with {@link #setAgent}, then the agent joins; a message the user sends shows the agent typing on the next poll
 * and is answered (echoed) by the agent on the one after; nothing is delivered between ##suspend and ##resume;
 * ##endChat ends the chat. {@link #holdAnswers} holds the answers to questions back until {@link #releaseAnswers}.
 * Run on its own (main below) it prints its URL and one line for each call it receives.
 */
public final class ConversationServer implements AutoCloseable {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final AtomicInteger conversations = new AtomicInteger();
    private final Map<String, JsonObject> answers = new LinkedHashMap<>();
    private final List<String> starterQuestions = new CopyOnWriteArrayList<>();
    private final ConcurrentLinkedQueue<String> userMessages = new ConcurrentLinkedQueue<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile String greeting = "";
    private volatile boolean pilotExperience;
    private volatile boolean escalated;
    private volatile String agentName = "Agent";
    private volatile int queueLength;
    private volatile int queuePosition;
    private volatile boolean agentJoined;
    private volatile boolean agentTyping;
    private volatile boolean suspended;
    private volatile boolean log;
    private volatile CountDownLatch answerGate = new CountDownLatch(0);

    /** One request as the server received it. */
    public static final class Request {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> headers;

        Request(String path, JsonObject body, Map<String, String> headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        /** The text of the first content item of a conversation request, or null. */
        public String utterance() {
            JsonElement content = body.get("content");
            if (content == null || !content.isJsonArray() || content.getAsJsonArray().isEmpty()) return null;
            JsonElement value = content.getAsJsonArray().get(0).getAsJsonObject().get("value");
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    public ConversationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL, e.g. http://127.0.0.1:PORT (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    /** Whether the initialisation data calls the user a pilot user (false unless set). */
    public void setPilotExperience(boolean pilotExperience) {
        this.pilotExperience = pilotExperience;
    }

    /** Starter questions handed out by the initialisation calls; they are also suggestion candidates. */
    public void addStarterQuestion(String question) {
        starterQuestions.add(question);
    }

    /**
     * The answer to a question: text contents plus an optional dialog state ("Escalated" starts live chat) and
     * option labels (each becomes an option content whose value is its label).
     */
    public void answer(String question, String dialogState, List<String> texts, List<String> options) {
        JsonArray content = new JsonArray();
        for (String text : texts) content.add(item("text", text));
        for (String option : options) {
            JsonObject o = item("option", option);
            o.addProperty("label", option);
            content.add(o);
        }
        JsonObject nlp = new JsonObject();
        nlp.addProperty("dialogState", dialogState);
        JsonObject response = new JsonObject();
        response.add("content", content);
        response.add("nlp", nlp);
        synchronized (answers) {
            answers.put(question.toLowerCase(Locale.ROOT), response);
        }
    }

    /** Holds the answer to each question back until {@link #releaseAnswers}, so a caller sees what shows meanwhile. */
    public void holdAnswers() {
        answerGate = new CountDownLatch(1);
    }

    public void releaseAnswers() {
        answerGate.countDown();
    }

    /** The agent who takes escalated chats, and how many chats wait before the user's. */
    public void setAgent(String name, int queueLength) {
        this.agentName = name;
        this.queueLength = queueLength;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The utterances of the conversation requests received so far, in order. */
    public List<String> utterances() {
        List<String> out = new ArrayList<>();
        for (Request r : requests) if (r.path.endsWith("/conversation/event")) out.add(r.utterance());
        return out;
    }

    private static JsonObject item(String type, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("value", value);
        return o;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
        requests.add(new Request(path, body, headers));
        if (log) {
            String utterance = requests.get(requests.size() - 1).utterance();
            System.out.println(exchange.getRequestMethod() + " " + path + (utterance == null ? "" : " " + utterance));
        }
        JsonObject reply;
        if (path.endsWith("/conversation/event")) {
            reply = converse(body);
        } else if (path.endsWith("/initialization/initializationData")) {
            reply = initializationData(body);
        } else if (path.endsWith("/initialization/config")) {
            reply = new JsonObject();
            reply.addProperty("status", 201);
            JsonObject data = new JsonObject();
            data.addProperty("conversationId", "c-" + conversations.incrementAndGet());
            data.add("clientConfig", clientConfig(body));
            reply.add("data", data);
        } else if (path.endsWith("/initialization/personalize")) {
            reply = new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("greeting", greeting);
            data.add("notifications", new JsonObject());
            reply.add("data", data);
        } else if (path.endsWith("/model/predict")) {
            reply = predict(body);
        } else {
            send(exchange, 404, "{}");
            return;
        }
        send(exchange, 200, gson.toJson(reply));
    }

    private JsonObject converse(JsonObject body) {
        String conversationId = body.has("conversationId") && !body.get("conversationId").isJsonNull()
                && !body.get("conversationId").getAsString().isEmpty()
                ? body.get("conversationId").getAsString()
                : "c-" + conversations.incrementAndGet();
        Request request = requests.get(requests.size() - 1);
        String utterance = request.utterance() == null ? "" : request.utterance();
        JsonObject response;
        if (utterance.equals("##poll")) {
            response = poll();
        } else if (utterance.equals("##endChat")) {
            escalated = false;
            response = state("Fulfilled", new JsonArray());
        } else if (utterance.equals("##suspend") || utterance.equals("##resume")) {
            suspended = utterance.equals("##suspend");
            response = state(escalated ? "Escalated" : "Fulfilled", new JsonArray());
        } else if (utterance.startsWith("##")) {
            // ##Url#: acknowledged in the current state
            response = state(escalated ? "Escalated" : "Fulfilled", new JsonArray());
        } else if (escalated) {
            userMessages.add(utterance);
            response = state("Escalated", new JsonArray());
        } else {
            try {
                answerGate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            JsonObject known;
            synchronized (answers) {
                known = answers.get(utterance.toLowerCase(Locale.ROOT));
            }
            if (known != null) {
                response = known.deepCopy();
            } else {
                JsonArray content = new JsonArray();
                content.add(item("text", utterance));
                response = state(utterance.isEmpty() ? "Started" : "Fulfilled", content);
            }
            escalated = "Escalated".equals(response.getAsJsonObject("nlp").get("dialogState").getAsString());
            if (escalated) {
                queuePosition = queueLength;
                agentJoined = false;
                agentTyping = false;
                userMessages.clear();
            }
        }
        response.addProperty("schemaVersion", "2.0");
        response.addProperty("conversationId", conversationId);
        response.addProperty("channel", body.has("channel") ? body.get("channel").getAsString() : null);
        return response;
    }

    private JsonObject poll() {
        if (!escalated) return state("Fulfilled", new JsonArray());
        JsonArray content = new JsonArray();
        JsonArray types = new JsonArray();
        if (suspended) {
            // held until ##resume
        } else if (queuePosition > 0) {
            addLiveChat(content, types, "queue", "You are number " + queuePosition + " in the queue");
            queuePosition--;
        } else if (!agentJoined) {
            agentJoined = true;
            addLiveChat(content, types, "status", "A new party ('" + agentName + "') has joined the session");
        } else if (agentTyping) {
            agentTyping = false;
            addLiveChat(content, types, "status", "Typing stopped");
            addLiveChat(content, types, "content", userMessages.poll());
        } else if (!userMessages.isEmpty()) {
            agentTyping = true;
            addLiveChat(content, types, "status", "The user is typing");
        }
        JsonObject response = state("Escalated", content);
        response.getAsJsonObject("nlp").add("messageTypes", types);
        return response;
    }

    private static void addLiveChat(JsonArray content, JsonArray types, String type, String text) {
        types.add(type);
        content.add(item("text", text));
    }

    private static JsonObject state(String dialogState, JsonArray content) {
        JsonObject nlp = new JsonObject();
        nlp.addProperty("dialogState", dialogState);
        JsonObject response = new JsonObject();
        response.add("content", content);
        response.add("nlp", nlp);
        return response;
    }

    private JsonObject initializationData(JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.add("clientConfig", clientConfig(body));
        reply.add("featureFlags", new JsonArray());
        reply.addProperty("greeting", greeting);
        JsonArray options = new JsonArray();
        for (String q : starterQuestions) {
            JsonObject o = new JsonObject();
            o.addProperty("id", q);
            o.addProperty("label", q);
            o.addProperty("value", q);
            options.add(o);
        }
        JsonObject starter = new JsonObject();
        starter.add("options", options);
        reply.add("starterQuestions", starter);
        reply.addProperty("isPilotExperience", pilotExperience);
        return reply;
    }

    private JsonObject clientConfig(JsonObject body) {
        JsonObject config = new JsonObject();
        config.add("id", body.get("clientId"));
        JsonObject behavior = new JsonObject();
        behavior.addProperty("errorTimeout", 30);
        behavior.addProperty("showHelpfulnessOptionsOnFulfillment", true);
        config.add("behavior", behavior);
        JsonObject content = new JsonObject();
        content.addProperty("welcomeMessage", greeting);
        JsonArray helpful = new JsonArray();
        JsonObject up = new JsonObject();
        up.addProperty("id", "1");
        up.addProperty("value", "Yes, this helped");
        up.addProperty("class", "va-option--thumbs-up");
        JsonObject down = new JsonObject();
        down.addProperty("id", "2");
        down.addProperty("value", "No");
        down.addProperty("class", "va-option--thumbs-down");
        helpful.add(up);
        helpful.add(down);
        content.add("helpfulOptions", helpful);
        JsonArray options = new JsonArray();
        for (String q : starterQuestions) {
            JsonObject o = new JsonObject();
            o.addProperty("id", q);
            o.addProperty("value", q);
            options.add(o);
        }
        content.add("options", options);
        config.add("content", content);
        return config;
    }

    private JsonObject predict(JsonObject body) {
        String typed = body.getAsJsonArray("utterance").get(0).getAsString().toLowerCase(Locale.ROOT);
        List<String> known = new ArrayList<>(starterQuestions);
        synchronized (answers) {
            known.addAll(answers.keySet());
        }
        JsonArray predictions = new JsonArray();
        for (String q : known) {
            if (!typed.isEmpty() && q.toLowerCase(Locale.ROOT).contains(typed)) {
                JsonObject p = new JsonObject();
                p.addProperty("suggestion", q);
                p.addProperty("score", (double) typed.length() / q.length());
                p.addProperty("query", typed);
                predictions.add(p);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        reply.addProperty("event_id", "e-" + requests.size());
        reply.addProperty("subtype", "contains");
        return reply;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        releaseAnswers();
        server.stop(0);
    }

    /** What main answers with, read from JSON; what is left out keeps these values. */
    private static final class Data {
        String greeting = "";
        boolean pilotExperience;
        List<String> starterQuestions = List.of();
        Map<String, Answer> answers = Map.of();
        String agent = "Agent";
        int queueLength;
    }

    /** An answer of {@link Data#answers}, as {@link #answer} takes it. */
    private static final class Answer {
        String dialogState = "Fulfilled";
        List<String> texts = List.of();
        List<String> options = List.of();
    }

    /**
     * Serves until stopped: java servers.ConversationServer DATA, where DATA is JSON (or the path of a file that holds
     * it) such as {"greeting":"Hi","starterQuestions":["Check my balance"],"answers":{"What is my balance":
     * {"texts":["Your balance is 100"],"options":["Show details"]},"talk to a person":{"dialogState":"Escalated",
     * "texts":["Connecting you"]}},"agent":"Sam","queueLength":1,"pilotExperience":false}.
     */
    public static void main(String[] args) throws Exception {
        String json = args.length == 0 ? "{}" : Files.isRegularFile(Path.of(args[0])) ? Files.readString(Path.of(args[0])) : args[0];
        Data data = new Gson().fromJson(json, Data.class);
        ConversationServer server = new ConversationServer();
        server.setGreeting(data.greeting);
        server.setPilotExperience(data.pilotExperience);
        data.starterQuestions.forEach(server::addStarterQuestion);
        data.answers.forEach((question, a) -> server.answer(question, a.dialogState, a.texts, a.options));
        server.setAgent(data.agent, data.queueLength);
        server.log = true;
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
