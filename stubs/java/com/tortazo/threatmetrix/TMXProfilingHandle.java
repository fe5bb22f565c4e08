// Stand-in for the device-profiling SDK's run handle (no registry serves it).
package com.tortazo.threatmetrix;

public final class TMXProfilingHandle {
    private final String sessionID;
    private final TMXProfilingOptions options;
    private boolean collecting;

    TMXProfilingHandle(String sessionID, TMXProfilingOptions options) {
        this.sessionID = sessionID;
        this.options = options;
        this.collecting = !options.isBehavioSecDisabled();
    }

    public String getSessionID() { return sessionID; }

    public void sendBehavioSecData() {
        if (!collecting) throw new IllegalStateException("behavioural collection is not running");
    }

    public void stopBehavioSecDataCollection() { collecting = false; }

    /** Outcome passed to TMXEndNotifier.complete. */
    public static final class Result {
        private final String sessionID;
        private final TMXStatusCode status;

        public Result(String sessionID, TMXStatusCode status) {
            this.sessionID = sessionID;
            this.status = status;
        }

        public String getSessionID() { return sessionID; }
        public TMXStatusCode getStatus() { return status; }
    }
}
