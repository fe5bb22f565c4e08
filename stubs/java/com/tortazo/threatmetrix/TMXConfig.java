// Stand-in for the device-profiling SDK's configuration (no registry serves it): holds the values set.
package com.tortazo.threatmetrix;

import android.content.Context;

import com.tortazo.threatmetrix.tmxprofilingconnections.TMXProfilingConnections;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class TMXConfig {
    private Context context;
    private String orgId;
    private String fpServer;
    private TMXProfilingConnections connections;
    private long profileTimeoutMs;
    private boolean locationServices;
    private Set<String> maskedFields;

    public TMXConfig setContext(Context context) { this.context = context; return this; }
    public TMXConfig setOrgId(String orgId) { this.orgId = orgId; return this; }
    public TMXConfig setFPServer(String fpServer) { this.fpServer = fpServer; return this; }
    public TMXConfig setProfilingConnections(TMXProfilingConnections c) { this.connections = c; return this; }
    public TMXConfig setProfileTimeout(long time, TimeUnit unit) { this.profileTimeoutMs = unit.toMillis(time); return this; }
    public TMXConfig setRegisterForLocationServices(boolean on) { this.locationServices = on; return this; }
    public TMXConfig setTMXBehavioSecMaskedFields(Set<String> fields) { this.maskedFields = fields; return this; }

    Context getContext() { return context; }
    String getOrgId() { return orgId; }
}
