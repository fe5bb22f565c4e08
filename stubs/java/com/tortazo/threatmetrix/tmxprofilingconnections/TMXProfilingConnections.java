// Stand-in for the device-profiling SDK's connection settings (no registry serves it).
package com.tortazo.threatmetrix.tmxprofilingconnections;

import java.util.concurrent.TimeUnit;

public final class TMXProfilingConnections {
    private long timeoutMs;
    private int retries;

    public TMXProfilingConnections setConnectionTimeout(int time, TimeUnit unit) { timeoutMs = unit.toMillis(time); return this; }
    public TMXProfilingConnections setRetryTimes(int times) { retries = times; return this; }
}
