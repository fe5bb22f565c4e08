// Stands in for LaunchDarkly's context builder (see com.launchdarkly.sdk.android.LDClient).
package com.launchdarkly.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContextBuilder {
    private String key;
    private ContextKind kind = ContextKind.DEFAULT;
    private boolean anonymous;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    ContextBuilder(String key) {
        this.key = key;
    }

    public ContextBuilder key(String key) { this.key = key; return this; }

    public ContextBuilder kind(ContextKind kind) { this.kind = kind; return this; }

    public ContextBuilder anonymous(boolean anonymous) { this.anonymous = anonymous; return this; }

    public ContextBuilder set(String name, String value) { attributes.put(name, value); return this; }

    public LDContext build() {
        return new LDContext(key, kind, anonymous, new LinkedHashMap<>(attributes));
    }
}
