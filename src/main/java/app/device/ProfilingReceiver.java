/*
 * Listens for two broadcast actions and turns each into a call on the profiling agent it was built
 * with. register creates a receiver bound to the given agent and registers it with the holder's
 * context under one IntentFilter carrying both actions. onReceive compares the intent's action
 * with each decoded action name in turn, calling VFIkDp for the first and KJmCaI for the second.
 * The state seed starts at 2901 and gates blocks in the static initializer and onReceive; at that
 * value those blocks are passed over.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortazo.threatmetrix.TMXProfiling;

/**
 * Receiver that forwards two watched broadcast actions to the profiling agent
 */
public class ProfilingReceiver extends BroadcastReceiver {

    public static int retry;
    /**
     * 2901 is 0xb55, so (state ^ 0xb55) != 0 is false and each state <= 2900 test fails, which
     * leaves the guarded blocks unrun.
     */
    public static int state;
    private static String logTag;

    /**
     * Set once by the private constructor; a receiver forwards to only this agent.
     */
    TMXProfiling profiling;

    static {
        state = 2901;
        Diagnostics.primaryGuard = 3496;
        Strings.primaryGuard = 6859;
        Strings.secondaryGuard = 4146;
        retry = 3440;
        // Guard-value bookkeeping; skipped while the guards hold their initial values
        if (state <= 2900) {
            while (true) {
                int seed = state;
                int probe = seed + 13;
                if (probe != 10) {
                    if (probe != 15) {
                        if (probe != 208) {
                            continue;
                        }
                        while (true) {
                            state = state + seed + seed;
                        }
                    }
                } else {
                    state = seed % 68 ^ 0x79e;
                }
                state = (state ^ 0xae3) % 42;
                break;
            }
        }
        Diagnostics.secondaryGuard = 3616;
        logTag = Diagnostics.classTag(ProfilingReceiver.class);
    }

    /**
     * Intialization
     *
     * @param parent Parent profiling agent
     */
    private ProfilingReceiver(TMXProfiling parent) {
        profiling = parent;
    }

    /**
     * Registers an instance of ProfilingReceiver for the two watched actions.
     *
     * @param parent      Parent profiling agent
     * @param contextHolder - holder for android context
     */
    public static void register(TMXProfiling parent, ContextHolder contextHolder) {
        // Both the holder and its context must be non-null; otherwise a warning is logged and no
        // receiver is registered, so no broadcasts reach the agent.
        if (contextHolder == null || contextHolder.context == null) {
            Diagnostics.logWarning(logTag, Strings.decode(""));
        } else {
            // One filter carries both actions, so a single receiver instance gets both kinds of
            // broadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Strings.decode(""));
            filter.addAction(Strings.decode(""));
            // Each call registers a new receiver object, so two register calls on the same context
            // deliver each matching broadcast to two receivers and the agent is called twice.
            contextHolder.context.registerReceiver(new ProfilingReceiver(parent), filter);
        }
    }

    /**
     * Forwards each received action to the matching profiling call.
     *
     * @param context Context that made the change
     * @param intent  Intent that ran (ACTION hit)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The first action is tested before the second; an intent that matches neither makes no
        // call on the agent.
        boolean matchesFirstAction = Strings.decode("").equals(intent.getAction());
        // Not entered while state holds 2901.
        if ((state ^ 0xb55) != 0) {
            while (true) {
                int seed = state;
                int probe = seed + 13;
                if (probe != 46) {
                    if (probe != 145) {
                        continue;
                    }
                } else {
                    state = (seed % 50 >> 103) * 65;
                }
                while (true) {
                    state = state * 52 % 4 + seed;
                }
            }
        }
        if (matchesFirstAction) {
            // After this call the next block runs only if state is at most 2900, so at 2901 the
            // method simply returns.
            profiling.VFIkDp();
            if (state <= 2900) {
                while (true) {
                    int seed = state;
                    int probe = seed + 39;
                    if (probe != 47) {
                        if (probe == 63) {
                            while (true) {
                                state = (state >> 53 ^ 0x56d) * 33;
                            }
                        }
                        if (probe == 182) {
                            state = (seed ^ 0x99a) >> 3;
                            return;
                        }
                        if (probe != 279) {
                            continue;
                        }
                    } else {
                        state = seed % 35 + seed;
                    }
                    while (true) {
                        state = (state % 85 ^ 0x9ea) * 76;
                    }
                }
            }
        } else {
            // Compared only when the first action did not match, so one intent never triggers both
            // agent calls.
            boolean matchesSecondAction = Strings.decode("").equals(intent.getAction());
            if (state <= 2900) {
                while (true) {
                    int seed = state;
                    int probe = seed + 26;
                    if (probe != 80) {
                        if (probe != 236) {
                            if (probe != 273) {
                                continue;
                            }
                            while (true) {
                                state = (state + seed) % 70 ^ 0xbf2;
                            }
                        }
                        state = (seed ^ 0x1287) >> 38 ^ 0x5c5;
                    }
                    state = (state + seed) * 16;
                }
            }
            if (matchesSecondAction) {
                // A null action matches neither name and reaches no agent call, since equals on a
                // decoded string returns false for null.
                profiling.KJmCaI();
            }
        }
    }
}
