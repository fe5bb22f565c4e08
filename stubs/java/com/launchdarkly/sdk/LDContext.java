// Stands in for LaunchDarkly's evaluation context (see com.launchdarkly.sdk.android.LDClient).
package com.launchdarkly.sdk;

import java.util.Collections;
import java.util.Map;

public final class LDContext {
    private final String key;
    private final ContextKind kind;
    private final boolean anonymous;
    private final Map<String, String> attributes;

    LDContext(String key, ContextKind kind, boolean anonymous, Map<String, String> attributes) {
        this.key = key;
        this.kind = kind;
        this.anonymous = anonymous;
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    public static ContextBuilder builder(String key) {
        return new ContextBuilder(key);
    }

    public String getKey() { return key; }

    public ContextKind getKind() { return kind; }

    public boolean isAnonymous() { return anonymous; }

    public Map<String, String> attributes() { return attributes; }
}
