// Stands in for LaunchDarkly's component factories (see LDClient): the stand-in reads its flags once at init.
package com.launchdarkly.sdk.android;

public final class Components {
    public static final class DataSourceBuilder {
    }

    public static DataSourceBuilder pollingDataSource() {
        return new DataSourceBuilder();
    }
}
