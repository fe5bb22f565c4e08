// Stand-in for the device-profiling SDK's entry point (no registry serves it): init stores the
// configuration; profile hands out a handle with a fresh session id and reports completion at once.
// No device data is collected or sent.
package com.tortazo.threatmetrix;

import android.app.Activity;

import java.util.UUID;

public final class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private TMXConfig config;
    private final JetpackComposeSupport jetpackComposeSupport = new JetpackComposeSupport();

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        if (config.getContext() == null || config.getOrgId() == null) {
            throw new IllegalArgumentException("context and org id are required");
        }
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        if (config == null) throw new IllegalStateException("init was not called");
        TMXProfilingHandle handle = new TMXProfilingHandle(UUID.randomUUID().toString().replace("-", ""), options);
        notifier.complete(new TMXProfilingHandle.Result(handle.getSessionID(), TMXStatusCode.TMX_OK));
        return handle;
    }

    public JetpackComposeSupport getJetpackComposeSupport() {
        return jetpackComposeSupport;
    }

    /** Keyboard targets of Compose text fields, kept per page. */
    public static final class JetpackComposeSupport {
        private String pageName;
        private String currentTarget;
        private final java.util.Set<String> targets = new java.util.HashSet<>();

        public void clearRegistrations(Activity activity) { targets.clear(); currentTarget = null; }
        public void setPageName(Activity activity, String name) { pageName = name; }
        public void registerKeyboardTarget(String name, boolean masked, Activity activity) { targets.add(name); }
        public void keyboardTargetTextChanged(String name, String oldValue, String newValue, Activity activity) { }
        public void setCurrentKeyboardTarget(String name, Object extra, Activity activity) { currentTarget = name; }
        public void clearCurrentKeyboardTarget(String name, Object extra, Activity activity) {
            if (name != null && name.equals(currentTarget)) currentTarget = null;
        }
    }
}
