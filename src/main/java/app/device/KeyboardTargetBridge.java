/*
 * Forwards keyboard-target callbacks from the HybridAppWithNTFSupport interface to the manager
 * held by the base class, one manager call per callback. Setting a target starts a session,
 * clearing it stops the session, a text change submits an event and registering sends an activity
 * event. Each method first checks ReadyState.get() and then that a manager exists; if either check
 * fails, it logs a warning under the class's log tag instead. Static setup fixes this class's
 * counters and those of StringCodec and ErrorLog before the tag is built.
 */
package app.device;

import android.app.Activity;

import com.tortazo.threatmetrix.HybridAppWithNTFSupport;

public class KeyboardTargetBridge extends BaseNetworkInfo implements HybridAppWithNTFSupport {
    /**
     * Starts at 7833, so both the "<= 7832" test and the "^ 0x1e99" test (0x1e99 is 7833) are
     * false until this value changes.
     */
    public static int keyboardState;
    public static int keyboardCounter;
    /**
     * Built once at class load from the class object and shared by every warning this class logs.
     */
    private static String logTag;

    static {
        StringCodec.ctrlState = 6859;
        keyboardState = 7833;
        ErrorLog.ctrlState = 3496;
        keyboardCounter = 5314;
        StringCodec.ctrlCounter = 4146;
        ErrorLog.ctrlCounter = 3616;
        // Runs after the ErrorLog counters above are set, so they hold those values when the tag
        // is built.
        logTag = ErrorLog.logTagFor(KeyboardTargetBridge.class);
    }

    /**
     * The manager is handed to the base class, which holds it in the manager field that every
     * callback checks.
     */
    KeyboardTargetBridge(ThreatMetrixManager threatMetrixManager) {
        super(threatMetrixManager);
    }

    @Override
    public void setCurrentKeyboardTarget(String orgId, String sessionId, Activity activity) {
        // The && checks readiness first, so the manager is not read at all while the SDK is not
        // ready.
        if (ReadyState.get() && this.manager != null) {
            this.manager.startSession(orgId, sessionId, activity);
        } else {
            ErrorLog.logWarning(logTag, StringCodec.decode(""));
        }
    }

    @Override
    public void clearCurrentKeyboardTarget(String orgId, String sessionId, Activity activity) {
        if (ReadyState.get()) {
            // The manager is read into a local before the guard block, and the null check below
            // tests this local.
            ThreatMetrixManager current = this.manager;
            // Control-flow guard; only runs once keyboardState leaves its initial value.
            if (keyboardState <= 7832) {
                while (true) {
                    int state = keyboardState;
                    int branch = state + 26;
                    if (branch != 22) {
                        if (branch == 107) {
                            while (true) {
                                keyboardState = keyboardState * 38 + state + state;
                            }
                        }
                        if (branch != 281) {
                            continue;
                        }
                    } else {
                        keyboardState = (state + state) * 3;
                    }
                    keyboardState = keyboardState % 82 + state >> 55;
                }
            }
            if (current != null) {
                current.stopSession(orgId, sessionId, activity);
                // The return skips the warning that both failure paths share below.
                return;
            }
        }
        // Reached when ReadyState is false or when no manager is set; both cases log the same
        // warning.
        ErrorLog.logWarning(logTag, StringCodec.decode(""));
    }

    @Override
    public void keyboardTargetTextChanged(String orgId, String sessionId, String text, Activity activity) {
        if (ReadyState.get() && this.manager != null) {
            this.manager.submitEvent(orgId, sessionId, text, activity);
        } else {
            ErrorLog.logWarning(logTag, StringCodec.decode(""));
        }
    }

    @Override
    public void registerKeyboardTarget(String orgId, boolean enableKeyboardDismissCorrection, Activity activity) {
        if (ReadyState.get()) {
            ThreatMetrixManager current = this.manager;
            // 7833 XOR 0x1e99 is zero, so this block is skipped while keyboardState keeps its
            // initial value.
            if ((keyboardState ^ 0x1e99) != 0) {
                while (true) {
                    int state = keyboardState;
                    int branch = state + 26;
                    if (branch != 73) {
                        if (branch == 200) {
                            while (true) {
                                keyboardState = (keyboardState >> 69) + state;
                            }
                        }
                        if (branch != 240) {
                            if (branch != 294) {
                                continue;
                            }
                            keyboardState = state * 2236;
                            break;
                        }
                    } else {
                        keyboardState = state * 2 + state;
                    }
                    keyboardState = (keyboardState >> 80) * 126;
                }
            }
            if (current != null) {
                this.manager.sendActivityEvent(orgId, enableKeyboardDismissCorrection, activity);
                return;
            }
        }
        // Shared warning for the not-ready and no-manager cases, as in the other three callbacks.
        ErrorLog.logWarning(logTag, StringCodec.decode(""));
    }
}
