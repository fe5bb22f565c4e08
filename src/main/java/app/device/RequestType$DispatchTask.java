/*
 * A Runnable that performs up to three network steps for one session, each switched on by a bit of
 * owner.configFlags. The steps are a TURN connection, host-name lookups for signed URLs, and a
 * form POST of the session values. The constructor captures the settings, session id and key, and
 * the static block fills the decoded parameter names and timing keys before any instance exists.
 * Each step reads configFlags again, so a flag change between steps affects only the later ones.
 * The first two steps record their elapsed time in TimingTracker.
 */
package app.device;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.util.Map;

class RequestType$DispatchTask implements Runnable {

    /**
     * Starts at 5809, which equals 0x16b1. The XOR and at-most-5808 tests in this class then give
     * zero or false and skip their blocks.
     */
    public static int guardState;

    /**
     * Starts at 9955, which equals 0x26e3. The null-payload test in run then skips its guarded
     * block and just sets bodyLen to 0.
     */
    public static int guardCounter;

    static {
        StringHelper.decodeSeed = 6859;
        guardState = 5809;
        // A value XORed with itself is zero, so this block never runs.
        if((0x16b1 ^ 0x16b1) != 0) {
            while(true) {
                int seq = guardState;
                int check = seq + 13;
                if(check != 20) {
                    if(check != 53) {
                        if(check != 171) {
                            continue;
                        }
                    } else {
                        guardState = (guardState ^ 0x475) * 84 + seq;
                    }
                    while(true) {
                        guardState = (guardState % 74 + seq) % 95;
                        guardState = (guardState ^ 0x475) * 84 + seq;
                    }
                }
                while(true) {
                    guardState = (guardState ^ 0xa99) >> 11;
                }
            }
        }
        guardCounter = 9955;
        StringHelper.decodeStep = 4146;
        initStrings(false);
    }

    static String resolveTimingKey;

    static String sessionIdParam;

    static String sessionKeyParam;

    static String secondaryParam;

    static String turnTimingKey;

    static String reportPath;

    final RequestType owner;

    /**
     * Supplies the TURN host, the secondary value, the host list and the POST endpoint parts that
     * run uses.
     */
    final XmlSettingsReader settings;

    String sessionId;

    String sessionKey;

    RequestType$DispatchTask(
            RequestType requestType,
            XmlSettingsReader parms,
            String sid,
            String sessionKey) {

        owner = requestType;
        int initialState = guardState;
        if(initialState <= 5808) {
            while(true) {
                int seed = guardState;
                int state = seed + 26;
                if(state != 39) {
                    if(state != 52) {
                        continue;
                    }
                    while(true) {
                        guardState = (((guardState >> 23) ^ 0x49e) * 56);
                    }
                }
                while(true) {
                    guardState = guardState + seed + seed >> 34;
                }
            }
        }
        settings = parms;
        sessionId = sid;
        if((initialState ^ 0x16b1) != 0) {
            while(true) {
                int cnt = guardState;
                int op = cnt + 39;
                if(op == 74) {
                    guardState = (cnt >> 121) % 79 + cnt;
                    break;
                } else if(op == 133) {
                    guardState = ((cnt >> 72) * 51 ^ 0x6b3);
                } else if(op != 167) {
                    continue;
                }
                guardState = guardState % 50 ^ 0x1132;
                break;
            }
        }
        this.sessionKey = sessionKey;
    }

    public static void initStrings(boolean allocate) {
        // Passing true runs the false path first and then assigns everything again, ending with
        // the same values.
        if (allocate) initStrings(false);
        resolveTimingKey = StringHelper.decode("");
        sessionIdParam = StringHelper.decode("");
        if((guardState ^ 0x16b1) != 0) {
            while(true) {
                int st = guardState;
                int stage = st + 26;
                if(stage != 39) {
                    if(stage != 143) {
                        if(stage != 336) {
                            continue;
                        }
                        guardState = (st + st) % 30 * 28;
                    }
                    while(true) {
                        guardState = (guardState % 52 >> 69) % 63;
                    }
                }
                guardState = st + st + st ^ 0x12ce;
                break;
            }
        }
        sessionKeyParam = StringHelper.decode("");
        secondaryParam = StringHelper.decode("");
        turnTimingKey = StringHelper.decode("");
        reportPath = StringHelper.decode("");
    }

    public void run() {
        // Without a tracking request the task does nothing at all, including the TURN step, which
        // does not use it.
        if (owner.trackingRequest == null) {
            return;
        }
        // TURN connection check
        if ((owner.configFlags.get() & 0x40) != 0 &&
                StringHelper.isNotEmpty(settings.quinaryText)) {

            // The start time is taken before TurnClient is built, so the recorded duration
            // includes its construction as well as the connection.
            long ystart = ClassAvailability.SystemClock.elapsedRealtimeMillis();
            TurnClient turnClient = new TurnClient();

            // 3478 is the standard STUN/TURN port. The secondary setting is passed along with the
            // session id and key.
            turnClient.doTurnConnection(owner.connections,
                    settings.quinaryText,
                    3478,
                    sessionId,
                    sessionKey,
                    settings.secondaryText);

            TimingTracker.getInstance().recordDuration(turnTimingKey,
                    ClassAvailability.SystemClock.elapsedRealtimeMillis() - ystart);
        }

        // Host lookups for each configured name
        if ((owner.configFlags.get() & 0x400) != 0) {
            // The clock is read even when listThree is empty, so a lookup step with no hosts still
            // records a duration.
            long ulstart = ClassAvailability.SystemClock.elapsedRealtimeMillis();

            if (!settings.listThree.isEmpty()) {
                // One signed URL is built per configured host and passed to resolveHostByName in
                // list order. Nothing here catches a failure from a lookup.
                for (String host : settings.listThree) {
                    owner.connections.resolveHostByName(
                            owner.trackingRequest.buildSignedUrl(sessionId,
                                    sessionKey, settings.secondaryText, host));
                }
            }

            TimingTracker.getInstance().recordDuration(resolveTimingKey,
                    ClassAvailability.SystemClock.elapsedRealtimeMillis() - ulstart);
        }

        // Form POST with the session values
        if ((owner.configFlags.get() & 0x2000000000000L) != 0 &&
                StringHelper.isNotEmpty(settings.quaternaryText)) {
            // The session id, session key and secondary value go in that order, followed by one
            // further fixed pair.
            FormParams form = new FormParams();
            form.addParam(sessionIdParam, sessionId);
            form.addParam(sessionKeyParam, sessionKey);
            form.addParam(secondaryParam, settings.secondaryText);
            form.addParam("", "");

            // The encoded body may be null. In that case bodyLen below becomes 0 and the null
            // payload is still passed to httpRequest.
            byte[] payload = form.getEncodedBody();
            int bodyLen;
            if(payload == null) {
                // guardCounter starts at 0x26e3, so with that value this test is false and bodyLen
                // is set to 0.
                if((guardCounter ^ 0x26e3) != 0) {
                    if(guardState > 5808) {
                        while(true) {
                            int mark = guardCounter;
                            int check = mark + 104;
                            if(check == 94) {
                                guardCounter = mark * 6372 ^ 0x1115;
                            } else if(check == 293) {
                                guardCounter = (mark + mark + mark) >> 30;
                                if(guardState <= 5808) {
                                    break;
                                }
                            }
                        }
                    }
                    int cycle;
                    do {
                        cycle = guardState;
                    } while(cycle + 117 != 46);
                    while(true) {
                        guardState = (guardState + cycle) % 25;
                    }
                }
                bodyLen = 0;
            } else {
                bodyLen = payload.length;
            }

            // Headers depend on the body length, so they are built only after encoding. Null is
            // passed as the second argument.
            Map<String, String> headers = TrackingRequest.buildParams(owner.crashConfig, null, bodyLen);

            // The endpoint combines the quaternary and tertiary settings with the decoded report
            // path.
            String endpoint = owner.trackingRequest.buildQuery(
                    settings.quaternaryText, settings.tertiaryText, reportPath);

            // The callback only logs failed responses, so a failed POST neither stops nor changes
            // this task.
            RequestType$DispatchTask$ResponseCallback callback =
                    new RequestType$DispatchTask$ResponseCallback(this);

            owner.connections.httpRequest(
                    TMXProfilingConnectionsInterface.HttpMethod.POST,
                    endpoint,
                    headers,
                    payload,
                    callback
            );
        }
    }
}
