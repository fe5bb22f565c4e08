// Stands in for LaunchDarkly's connection status (see LDClient): when the flags were last got, or failed to be.
package com.launchdarkly.sdk.android;

public final class ConnectionInformation {
    private final Long lastSuccessfulConnection;
    private final Long lastFailedConnection;
    private final LDFailure lastFailure;

    ConnectionInformation(Long lastSuccessfulConnection, Long lastFailedConnection, LDFailure lastFailure) {
        this.lastSuccessfulConnection = lastSuccessfulConnection;
        this.lastFailedConnection = lastFailedConnection;
        this.lastFailure = lastFailure;
    }

    public Long getLastSuccessfulConnection() { return lastSuccessfulConnection; }

    public Long getLastFailedConnection() { return lastFailedConnection; }

    public LDFailure getLastFailure() { return lastFailure; }
}
