// Stands in for LaunchDarkly's JSON value type (see com.launchdarkly.sdk.android.LDClient).
package com.launchdarkly.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

public final class LDValue {
    private final JsonElement json;

    private LDValue(JsonElement json) {
        this.json = json == null ? JsonNull.INSTANCE : json;
    }

    public static LDValue parse(String json) {
        return new LDValue(JsonParser.parseString(json));
    }

    public static LDValue of(JsonElement json) {
        return new LDValue(json);
    }

    public JsonElement json() {
        return json;
    }

    public boolean booleanValue() {
        return json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean() && json.getAsBoolean();
    }

    public String toJsonString() {
        return json.toString();
    }
}
