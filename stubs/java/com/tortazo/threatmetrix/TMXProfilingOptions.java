// Stand-in for the device-profiling SDK's per-run options (no registry serves it).
package com.tortazo.threatmetrix;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public final class TMXProfilingOptions {
    private long behavioSecDurationMs;
    private Activity behavioSecActivity;
    private boolean behavioSecDisabled;

    public TMXProfilingOptions setBehavioSecDuration(long time, TimeUnit unit) { behavioSecDurationMs = unit.toMillis(time); return this; }
    public TMXProfilingOptions setTMXBehavioSecRunningActivity(Activity activity) { behavioSecActivity = activity; return this; }
    public TMXProfilingOptions disableBehavioSec() { behavioSecDisabled = true; return this; }

    boolean isBehavioSecDisabled() { return behavioSecDisabled; }
}
