// Stands in for LaunchDarkly's connection failure (see LDClient).
package com.launchdarkly.sdk.android;

public final class LDFailure extends Exception {
    public LDFailure(String message) {
        super(message);
    }
}
