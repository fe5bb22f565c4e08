// Stands in for LaunchDarkly's Android client, which no registry serves. Instead of fetching the flags of a mobile
// key from LaunchDarkly, it reads them from the app's asset launchdarkly/{mobileKey}.json (a JSON object of flag
// name to value) when initialized, and evaluates them: a flag's value when it is there and of the asked type, else
// the caller's default. A mobile key without flags counts as a failed connection.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LDClient {
    private static volatile LDClient instance;

    private final JsonObject flags;
    private volatile LDContext context;
    private final ConnectionInformation connectionInformation;
    private final List<LDStatusListener> listeners = new CopyOnWriteArrayList<>();

    private LDClient(JsonObject flags, LDContext context, ConnectionInformation connectionInformation) {
        this.flags = flags;
        this.context = context;
        this.connectionInformation = connectionInformation;
    }

    public static LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        JsonObject flags = new JsonObject();
        ConnectionInformation info;
        long now = System.currentTimeMillis();
        try (InputStream in = application.getAssets().open("launchdarkly/" + config.mobileKey + ".json")) {
            flags = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            info = new ConnectionInformation(now, null, null);
        } catch (Exception e) {
            info = new ConnectionInformation(null, now, new LDFailure("no flags for mobile key " + config.mobileKey));
        }
        instance = new LDClient(flags, context, info);
        return instance;
    }

    public static LDClient get() throws LaunchDarklyException {
        LDClient client = instance;
        if (client == null) throw new LaunchDarklyException("LDClient.get() was called before init()!");
        return client;
    }

    public String stringVariation(String key, String defaultValue) {
        JsonElement value = flags.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : defaultValue;
    }

    public boolean boolVariation(String key, boolean defaultValue) {
        JsonElement value = flags.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : defaultValue;
    }

    public LDValue jsonValueVariation(String key, LDValue defaultValue) {
        JsonElement value = flags.get(key);
        return value != null ? LDValue.of(value) : defaultValue;
    }

    public Map<String, LDValue> allFlags() {
        Map<String, LDValue> all = new HashMap<>();
        for (Map.Entry<String, JsonElement> flag : flags.entrySet()) all.put(flag.getKey(), LDValue.of(flag.getValue()));
        return all;
    }

    public void identify(LDContext context) {
        this.context = context;
    }

    public LDContext getContext() {
        return context;
    }

    public ConnectionInformation getConnectionInformation() {
        return connectionInformation;
    }

    public void registerStatusListener(LDStatusListener listener) {
        listeners.add(listener);
        listener.onConnectionModeChanged(connectionInformation);
    }
}
