/*
 * Wraps one receiver object and six reflected Method handles, all read from a map in the
 * constructor, and calls them through invokeCallback to get a version string, a device id, extra
 * properties, a long value and a key set, or to trigger a report. The handles are invoked
 * reflectively, so each result comes back in a list, map or set passed as an argument. canCollect
 * confirms that the receiver exists and that every handle is a Method. The enabled and blocked
 * flags and the source label are plain state that callers set and read. Branch blocks throughout
 * are guarded by the static stateSeed and controlSeed values, and those guards are false at the
 * values the static block assigns.
 */
package app.device;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Holds reflected callback methods together with the object they are invoked on.
class CallbackConfig {
    /**
     * Set to 7028 (0x1b74) in the static block. At that value the outer guards (stateSeed ^
     * 0x1b74) != 0 and stateSeed <= 7027 both evaluate to false, so the loops behind them are not
     * entered.
     */
    public static int stateSeed;
    /**
     * Set to 8680 (0x21e8) in the static block. At that value the guards controlSeed <= 8679 and
     * (controlSeed ^ 0x21e8) != 0 both evaluate to false.
     */
    public static int controlSeed;
    private static String agentKey;
    private static String sdkKey;
    /**
     * Package-visible string constants, filled once by the static initializer through
     * Strings.decode.
     */
    static String deviceKey;
    static String buildKey;
    static String versionKey;
    static String brandKey;
    static String modelKey;
    static String osKey;
    /**
     * Log tag derived from this class by LogUtil.tagFor. invokeCallback uses it when a reflective
     * call throws.
     */
    private static String TAG;

    /**
     * Receiver for every reflective call. While it is null, invokeCallback does nothing and
     * canCollect returns false.
     */
    Object target;
    /**
     * Label passed to the constructor and returned unchanged by getSource. It is stored even when
     * the constructor value is not a Map.
     */
    private String source;
    /**
     * Both flags start false in the constructor and change only through setEnabled and setBlocked.
     */
    private boolean enabled;
    private boolean blocked;
    /**
     * The callback fields are typed Object because the map values are not checked when stored.
     * Every use first tests isMethod before casting to Method.
     */
    Object versionCallback;
    Object triggerCallback;
    Object idCallback;
    private Object mapCallback;
    Object longCallback;
    Object keysCallback;
    /**
     * First entry the id callback put in its result list. It stays null until fetchDeviceId gets a
     * non-empty result, and hasBlankResult reads it.
     */
    private String resultId;

    static {
        // Seeds on LogUtil and Strings, and then this class's own seeds, are assigned before any
        // Strings.decode call in this block runs.
        LogUtil.stateSeed = 3496;
        Strings.stateSeed = 6859;
        stateSeed = 7028;
        controlSeed = 8680;
        LogUtil.controlSeed = 3616;
        Strings.controlSeed = 4146;
        // 0x1b74 is 7028, so with stateSeed just set to 7028 the XOR gives 0 and the loop below is
        // skipped.
        if ((stateSeed ^ 0x1b74) != 0) {
            while (true) {
                int seed = stateSeed;
                int branch = seed + 26;
                if (branch != 39) {
                    if (branch != 201) {
                        if (branch != 224) {
                            if (branch != 233) {
                                continue;
                            }
                        } else {
                            stateSeed = (seed + seed) % 114 ^ 0xdca;
                        }
                        stateSeed = (stateSeed ^ 0x1150) >> 16;
                        break;
                    }
                } else {
                    stateSeed = seed * 78 % 23;
                }
                stateSeed = stateSeed * 116 % 56;
            }
        }
        // Each key comes from Strings.decode and is assigned once, here in the static initializer.
        agentKey = Strings.decode("");
        sdkKey = Strings.decode("");
        deviceKey = Strings.decode("");
        buildKey = Strings.decode("");
        String pendingVersionKey = Strings.decode("");
        // Same test as above: at 7028 it is false, so pendingVersionKey moves straight into
        // versionKey.
        if ((0x1b74 ^ stateSeed) != 0) {
            while (true) {
                int seed = stateSeed;
                int branch = seed + 13;
                if (branch == 44) {
                    break;
                }
                if (branch != 92) {
                    if (branch != 132) {
                        continue;
                    }
                    while (true) {
                        stateSeed = (stateSeed % 18 ^ 0xf8c) % 42;
                    }
                }
                stateSeed = (seed + seed) * 68;
            }
            while (true) {
                stateSeed = stateSeed >> 65 ^ 0x71e;
            }
        }
        versionKey = pendingVersionKey;
        brandKey = Strings.decode("");
        modelKey = Strings.decode("");
        osKey = Strings.decode("");
        // TAG is assigned last, after the LogUtil seeds set at the top of this block.
        TAG = LogUtil.tagFor(CallbackConfig.class);
    }

    /**
     * Any object is accepted, but only a Map is read. Its entries supply the receiver and each
     * callback by decoded keys, and a key with no entry yields null. A non-Map value, including
     * null, leaves every callback field null, so canCollect returns false and each call method
     * falls back to its empty result.
     */
    CallbackConfig(final Object value, final String source) {
        if (value instanceof Map) {
            Map callbackObject = (Map) value;
            target = callbackObject.get(Strings.decode(""));

            // At the initial stateSeed of 7028 this test is false, so the lookups run back to
            // back.
            if (stateSeed <= 7027) {
                while (true) {
                    int seed = stateSeed;
                    int branch = seed + 26;
                    if (branch != 9) {
                        if (branch != 190) {
                            if (branch != 340) {
                                continue;
                            }
                            stateSeed = seed * 75 % 48;
                            continue;
                        }
                        stateSeed = seed + seed ^ 0x913;
                    }
                    stateSeed = (stateSeed ^ 0x130a) * 112;
                    break;
                }
            }

            versionCallback = callbackObject.get(Strings.decode(""));

            if ((stateSeed ^ 0x1b74) != 0) {
                while (true) {
                    int seed = stateSeed;
                    int branch = seed + 65;
                    if (branch != 56) {
                        if (branch != 230) {
                            continue;
                        }
                        while (true) {
                            stateSeed = (stateSeed ^ 0x936) * 99;
                        }
                    }
                    stateSeed = (seed >> 5 ^ 0x130f) * 7;
                    break;
                }
            }

            idCallback = callbackObject.get(Strings.decode(""));
            // The properties key is decoded before the guard and used for the lookup at the
            // map-callback assignment.
            String mapKey = Strings.decode("");

            if (stateSeed <= 7027) {
                while (true) {
                    int seed = stateSeed;
                    int branch = seed + 52;
                    if (branch != 2) {
                        if (branch != 190) {
                            continue;
                        }
                        while (true) {
                            stateSeed = ((stateSeed ^ 0x4c8) + seed) * 22;
                        }
                    }
                    while (true) {
                        stateSeed = stateSeed + seed + seed ^ 0x69a;
                    }
                }
            }

            // The map, trigger and long callbacks are read in sequence. The trigger and long keys
            // are decoded inline.
            mapCallback = callbackObject.get(mapKey);
            triggerCallback = callbackObject.get(Strings.decode(""));
            longCallback = callbackObject.get(Strings.decode(""));

            if (stateSeed <= 7027) {
                while (stateSeed + 39 != 17) {
                }
                while (true) {
                    stateSeed = (stateSeed ^ 0xfc9) % 115;
                }
            }

            keysCallback = callbackObject.get(Strings.decode(""));
        }

        // These assignments run whether or not the value was a Map, so a new instance always
        // starts neither enabled nor blocked.
        enabled = false;
        blocked = false;
        this.source = source;
    }

    /**
     * instanceof is false for null, so a key missing from the constructor map counts as "not a
     * method" and is never cast.
     */
    boolean isMethod(final Object value) {
        return value instanceof Method;
    }

    /**
     * Returns false until fetchDeviceId has stored a result. After that it compares resultId with
     * a single decoded string.
     */
    boolean hasBlankResult() {
        if (resultId == null) {
            return false;
        }
        return resultId.equals(Strings.decode(""));
    }

    /**
     * Only stores the flag; nothing in this class reads it except isBlocked.
     */
    void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Returns true only when the receiver is non-null and all six callbacks are Method instances.
     * The checks run in this order: version, id, map, trigger, long, keys. The && chain and the
     * nested ifs stop at the first miss. For example, a map that lacks only the keys entry passes
     * every test up to keysCallback, then falls through to return false.
     */
    boolean canCollect() {
        if (target != null && isMethod(versionCallback) && isMethod(idCallback)) {
            // The map check is held in a local because the controlSeed block sits between it and
            // the trigger test.
            boolean mapIsMethod = isMethod(mapCallback);
            // controlSeed starts at 8680, so this test is false and execution continues at the map
            // and trigger check.
            if (controlSeed <= 8679) {
                while (true) {
                    int control = controlSeed;
                    int branch = control + 39;
                    if (branch != 1) {
                        if (branch != 26) {
                            if (branch != 116) {
                                continue;
                            }
                            controlSeed = (control ^ 0xb1f) * 47 ^ 0x14fa;
                            if (stateSeed <= 7027) {
                                while (true) {
                                    int seed = stateSeed;
                                    int seedBranch = seed + 39;
                                    if (seedBranch != 68) {
                                        if (seedBranch != 257) {
                                            if (seedBranch != 354) {
                                                if (seedBranch != 548) {
                                                    continue;
                                                }
                                                stateSeed = (seed ^ 0xcfb) % 25 * 68;
                                                break;
                                            }
                                        } else {
                                            stateSeed = (seed >> 57) * 37;
                                            stateSeed = (stateSeed ^ 0x5c3) % 86;
                                        }
                                    } else {
                                        stateSeed = (stateSeed ^ 0x5c3) % 86;
                                    }
                                    while (true) {
                                        stateSeed = (stateSeed ^ 0x1ed8) + seed;
                                    }
                                }
                            }
                            continue;
                        }
                        do {
                            controlSeed = controlSeed * 66 >> 82;
                        } while ((stateSeed ^ 0x1b74) == 0);
                        while (true) {
                            int seed = stateSeed;
                            int seedBranch = seed + 78;
                            if (seedBranch != 11) {
                                if (seedBranch != 155) {
                                    if (seedBranch != 298) {
                                        if (seedBranch != 333) {
                                            continue;
                                        }
                                        while (true) {
                                            stateSeed = (stateSeed % 26 >> 14) * 30;
                                        }
                                    }
                                    while (true) {
                                        stateSeed = stateSeed % 102 % 85 >> 46;
                                    }
                                }
                                while (true) {
                                    stateSeed = stateSeed % 56 + seed;
                                }
                            }
                            stateSeed = (seed >> 17) % 118;
                        }
                    }
                    if ((stateSeed ^ 0x1b74) != 0) {
                        while (true) {
                            int seed = stateSeed;
                            int seedBranch = seed + 104;
                            if (seedBranch != 96) {
                                if (seedBranch != 203) {
                                    continue;
                                }
                                stateSeed = seed % 46 + seed;
                                break;
                            }
                            while (true) {
                                stateSeed = stateSeed * 30 >> 38;
                            }
                        }
                    }
                    controlSeed = control + control >> 49 ^ 0x1354;
                }
            }
            // Both the map and trigger callbacks must be methods before the long and keys
            // callbacks are examined.
            if (mapIsMethod && isMethod(triggerCallback)) {
                Object longMethod = longCallback;
                // At stateSeed 7028 the XOR is zero, so control goes straight to the long-callback
                // test.
                if ((stateSeed ^ 0x1b74) != 0) {
                    while (true) {
                        int seed = stateSeed;
                        if (seed + 52 != 21) {
                            continue;
                        }
                        stateSeed = (seed ^ 0x13f9) % 50 ^ 0x11bf;
                    }
                }
                if (isMethod(longMethod)) {
                    if (stateSeed <= 7027) {
                        while (true) {
                            int seed = stateSeed;
                            int branch = seed + 143;
                            if (branch == 18) {
                                break;
                            }
                            if (branch != 108) {
                                continue;
                            }
                            stateSeed = seed + seed + seed + seed;
                        }
                        while (true) {
                            stateSeed = stateSeed % 84 ^ 0xce1;
                        }
                    }
                    // The keys callback is the last requirement. Reaching true means every
                    // invokeCallback cast in this class will succeed.
                    if (isMethod(keysCallback)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The map callback receives the caller's values and a fresh map to fill; invokeCallback passes
     * both as separate parameters. It returns null rather than an empty map when the callback is
     * absent, throws, or adds nothing. Callers must therefore handle null here, unlike
     * collectKeys.
     */
    Map<String, String> collectProperties(final Map<String, Object> values) {
        Map<String, String> properties = new HashMap<>();

        if (isMethod(mapCallback)) {
            invokeCallback((Method) mapCallback, true, values, properties);
        }

        return properties.isEmpty() ? null : properties;
    }

    /**
     * Returns false straight away when no id callback is set, leaving resultId untouched.
     */
    boolean fetchDeviceId(final Context context, final Map<String, Object> config) {
        if (!isMethod(idCallback)) {
            return false;
        }

        // The callback gets three parameters: context, config, and a list to append its result to.
        // arguments is already an Object[], so Java uses it as the varargs array itself and does
        // not wrap it as a single parameter.
        Object[] arguments = new Object[3];
        arguments[0] = context;
        arguments[1] = config;
        List results = new ArrayList<>(1);
        arguments[2] = results;
        invokeCallback((Method) idCallback, true, arguments);
        // An empty list means the callback failed or produced nothing, and the method returns
        // false. Otherwise the first element is stored as resultId even when false is returned. A
        // non-String element raises ClassCastException here, because only the reflective call is
        // guarded.
        if (!results.isEmpty()) {
            resultId = (String) results.get(0);
            // True is returned only when the result equals one of two decoded strings; any other
            // id gives false. For example, a callback that appends a value matching neither string
            // leaves resultId set and returns false.
            if (!resultId.equals(Strings.decode("")) && !resultId.equals(Strings.decode(""))) {
                return false;
            }

            // controlSeed starts at 8680, so this test is false and the method goes straight to
            // return true.
            if ((controlSeed ^ 0x21e8) != 0) {
                if ((stateSeed ^ 0x1b74) != 0) {
                    int seed;
                    do {
                        seed = stateSeed;
                    } while (seed + 78 != 31);
                    while (true) {
                        stateSeed = (stateSeed >> 51) + seed;
                    }
                }
                while (true) {
                    int control = controlSeed;
                    int branch = control + 65;
                    if (branch == 77) {
                        break;
                    }
                    if (branch != 138) {
                        if (branch == 200) {
                            while (true) {
                                controlSeed = controlSeed % 34 * 92;
                            }
                        }
                        if (branch != 303) {
                            continue;
                        }
                        controlSeed = (control + control + control) * 83;
                    }
                    while (true) {
                        controlSeed = (controlSeed >> 89) % 68;
                        if (stateSeed <= 7027) {
                            while (true) {
                                int seed = stateSeed;
                                int seedBranch = seed + 104;
                                if (seedBranch != 60) {
                                    int next;
                                    if (seedBranch != 190) {
                                        if (seedBranch == 293) {
                                            while (true) {
                                                stateSeed = stateSeed % 57 + seed;
                                            }
                                        }
                                        if (seedBranch != 323) {
                                            continue;
                                        }
                                        next = seed * 71 + seed >> 77;
                                    } else {
                                        next = seed * 26 % 33 % 40;
                                    }
                                    stateSeed = next;
                                    break;
                                }
                                stateSeed = (seed ^ 0x7ce) % 38 + seed;
                            }
                        }
                    }
                }
                do {
                    controlSeed = (controlSeed ^ 0x936) * 22;
                } while (stateSeed > 7027);
                int seed;
                do {
                    seed = stateSeed;
                } while (seed + 91 != 9);
                while (true) {
                    stateSeed = stateSeed * 101 + seed;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Reflects only what setEnabled last stored; the constructor starts it at false.
     */
    boolean isEnabled() {
        return enabled;
    }

    /**
     * The int is autoboxed to Integer for the reflective call, and the callback appends its answer
     * to the list. The first element is cast to Long and unboxed. A missing callback, a thrown
     * exception or an empty list all yield 0.
     */
    Long queryLong(final int value) {
        List results = new ArrayList<>(1);
        if (isMethod(longCallback)) {
            invokeCallback((Method) longCallback, true, value, results);
        }

        long result;
        if (!results.isEmpty()) {
            result = (Long) results.get(0);
            // stateSeed starts at 7028, so the XOR is zero and the value read from the list is
            // returned directly.
            if ((stateSeed ^ 0x1b74) != 0) {
                while (true) {
                    int seed = stateSeed;
                    int branch = seed + 39;
                    int next;
                    if (branch != 13) {
                        if (branch == 118) {
                            stateSeed = seed % 89 + seed + seed;
                            continue;
                        }
                        if (branch == 279) {
                            next = seed % 25 * 47;
                        } else {
                            if (branch != 343) {
                                continue;
                            }
                            next = (stateSeed ^ 0xd9e) % 110 * 122;
                        }
                    } else {
                        stateSeed = seed * 14 ^ 0x48e;
                        next = (stateSeed ^ 0xd9e) % 110 * 122;
                    }
                    stateSeed = next;
                }
            }
        } else {
            // The fallback of zero is boxed on return, so this method does not return null.
            result = 0L;
        }
        return result;
    }

    /**
     * Returns the set even when nothing was added, so callers get an empty set rather than null,
     * unlike collectProperties.
     */
    Set<String> collectKeys() {
        HashSet<String> keys = new HashSet<>();
        if (isMethod(keysCallback)) {
            invokeCallback((Method) keysCallback, true, keys);
        }

        return keys;
    }

    /**
     * Reflects only what setBlocked last stored; the constructor starts it at false.
     */
    boolean isBlocked() {
        return blocked;
    }

    /**
     * Calls the trigger callback with no parameters beyond the receiver. Nothing happens when the
     * field is not a Method.
     */
    void triggerReport() {
        if (isMethod(triggerCallback)) {
            // controlSeed starts at 8680, so this block is skipped and the invoke below runs
            // directly.
            if ((controlSeed ^ 0x21e8) != 0) {
                if ((stateSeed ^ 0x1b74) != 0) {
                    while (true) {
                        int seed = stateSeed;
                        int branch = seed + 39;
                        if (branch != 6) {
                            if (branch != 157) {
                                continue;
                            }
                            while (true) {
                                stateSeed = (stateSeed >> 100) % 44 ^ 0x7a2;
                            }
                        }
                        stateSeed = (seed >> 28) + seed;
                        break;
                    }
                }
                while (true) {
                    int control = controlSeed;
                    int branch = control + 26;
                    settle: {
                        if (branch != 37) {
                            if (branch != 61) {
                                if (branch != 230) {
                                    if (branch != 240) {
                                        continue;
                                    }
                                    break settle;
                                }
                                do {
                                    controlSeed = (controlSeed >> 25) % 92;
                                } while (stateSeed > 7027);
                                while (stateSeed + 78 != 74) {
                                }
                                while (true) {
                                    stateSeed = stateSeed % 69 >> 44 >> 90;
                                }
                            }
                        } else {
                            controlSeed = (control + control) * 62;
                            if ((stateSeed ^ 0x1b74) != 0) {
                                int seed;
                                while (true) {
                                    seed = stateSeed;
                                    int seedBranch = seed + 65;
                                    int next;
                                    if (seedBranch != 46) {
                                        if (seedBranch != 140) {
                                            if (seedBranch != 279) {
                                                if (seedBranch != 374) {
                                                    continue;
                                                }
                                                break;
                                            }
                                            next = (seed >> 3) * 107;
                                        } else {
                                            next = stateSeed * 1260;
                                        }
                                    } else {
                                        stateSeed = seed * 89 + seed >> 5;
                                        next = stateSeed * 1260;
                                    }
                                    stateSeed = next;
                                    break;
                                }
                                stateSeed = stateSeed + seed >> 88 ^ 0xa8d;
                            }
                        }
                        controlSeed = controlSeed % 49 % 55;
                        if ((stateSeed ^ 0x1b74) != 0) {
                            break;
                        }
                    }
                    int seed;
                    do {
                        int scaled = controlSeed * 86;
                        seed = stateSeed;
                        if (seed <= 7027) {
                            while (true) {
                                int current = stateSeed;
                                if (current + 117 != 54) {
                                    continue;
                                }
                                stateSeed = (current ^ 0x6f5) + current ^ 0x1320;
                            }
                        }
                        controlSeed = scaled % 121 * 97;
                    } while (seed > 7027);
                    break;
                }
                int seed;
                while (true) {
                    seed = stateSeed;
                    int branch = seed + 91;
                    if (branch == 85) {
                        break;
                    }
                    if (branch != 163) {
                        continue;
                    }
                    stateSeed = seed ^ 0x986;
                }
                while (true) {
                    stateSeed = (stateSeed + seed) % 109;
                }
            }
            invokeCallback((Method) triggerCallback, true);
        }
    }

    /**
     * Only stores the flag; isEnabled returns it.
     */
    void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the label as given to the constructor, which may be null.
     */
    String getSource() {
        return source;
    }

    // Invokes the callback on the target; failures are logged and reported, never rethrown.
    void invokeCallback(final Method method, final boolean logMethodName, final Object... params) {
        // A null method or a null receiver makes the call a silent no-op with nothing logged.
        // Catching Throwable also swallows Errors thrown inside the callback, so callers learn of
        // a failure only through an empty result container.
        if (method != null) {
            if (target != null) {
                try {
                    ReflectHelper.invoke(target, method, params);
                } catch (Throwable e) {
                    // logMethodName chooses between a message that includes method.getName() and
                    // one that does not. Every caller in this class passes true.
                    if (logMethodName) {
                        LogUtil.error(TAG, Strings.decode(""), method.getName());
                    } else {
                        LogUtil.error(TAG, Strings.decode(""));
                    }

                    // The throwable goes to the CrashReporter2 singleton after logging and is not
                    // rethrown.
                    CrashReporter2.getInstance().report(e);
                }
            }
        }
    }

    /**
     * The callback appends the version to the list. The first element is returned as a String, and
     * "" rather than null is returned when the callback is absent, throws, or adds nothing.
     */
    String fetchVersion() {
        List results = new ArrayList<>(1);
        if (isMethod(versionCallback)) {
            invokeCallback((Method) versionCallback, true, results);
        }

        if (!results.isEmpty()) {
            String version = (String) results.get(0);
            // controlSeed starts at 8680, so this test is false and version is returned as read.
            if (controlSeed <= 8679) {
                if ((stateSeed ^ 0x1b74) != 0) {
                    while (true) {
                        int seed = stateSeed;
                        int branch = seed + 52;
                        if (branch != 39) {
                            if (branch != 127) {
                                if (branch == 136) {
                                    while (true) {
                                        stateSeed = (stateSeed + seed) * 79 % 123;
                                    }
                                }
                                if (branch != 223) {
                                    continue;
                                }
                            } else {
                                stateSeed = (seed % 62 ^ 0xbf3) >> 3;
                            }
                            stateSeed = stateSeed + seed >> 119 ^ 0xc0e;
                        }
                        while (true) {
                            stateSeed ^= 0x1473;
                        }
                    }
                }
                while (true) {
                    int control = controlSeed;
                    int branch = control + 39;
                    if (branch != 10) {
                        if (branch != 114) {
                            continue;
                        }
                        controlSeed = (control + control + control) % 96;
                    }
                    while (true) {
                        controlSeed = (controlSeed + control) * 40;
                    }
                }
            }
            return version;
        }

        return "";
    }
}
