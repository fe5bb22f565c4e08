// Stands in for LaunchDarkly's client exception (see LDClient).
package com.launchdarkly.sdk.android;

public final class LaunchDarklyException extends Exception {
    public LaunchDarklyException(String message) {
        super(message);
    }
}
