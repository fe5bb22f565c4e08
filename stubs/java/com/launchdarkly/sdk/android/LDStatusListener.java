// Stands in for LaunchDarkly's connection listener (see LDClient).
package com.launchdarkly.sdk.android;

public interface LDStatusListener {
    void onConnectionModeChanged(ConnectionInformation connectionInformation);
}
