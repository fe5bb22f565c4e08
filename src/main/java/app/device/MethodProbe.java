/*
 * Looks up a reflective method in a Map owner at construction, then invokes it later to fill a
 * fresh header map. The constructor stores whatever the owner map holds under a decoded key.
 * canCollect accepts the probe only when the base class agrees and that stored entry passes
 * isMethod. collectHeaders casts the entry to Method, so it belongs after a true canCollect; a
 * non-Method entry makes the cast fail. Results come back only through the map the callback writes
 * into.
 */
package app.device;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class MethodProbe extends CallbackConfig {

    /**
     * Starts at 9863. The checks in collectHeaders and canCollect compare against this value, and
     * with it their guarded blocks are skipped.
     */
    public static int probeSeed = 9863;

    /**
     * Starts at 5192, one above the 5191 bound tested in the constructor, so that test fails and
     * the constructor goes straight to the map lookup.
     */
    public static int probeCount = 5192;

    /**
     * Converting milliseconds to milliseconds leaves the value unchanged, so this is 1250 as an
     * int.
     */
    static final int TIMEOUT_MILLIS =
            (int) TimeUnit.MILLISECONDS.toMillis(1250);

    /**
     * Held as Object because it comes straight out of an untyped Map. It stays null when the owner
     * is not a Map.
     */
    private Object reportMethod;

    MethodProbe(Object callbackOwner, String callbackName) {
        super(callbackOwner, callbackName);
        // Only Map owners supply an entry. Any other owner leaves reportMethod null for isMethod
        // to judge in canCollect.
        if (callbackOwner instanceof Map) {
            if(probeCount <= 5191) {
                while(probeCount + 26 != 68) {
                }
                while(true) {
                    probeCount = (probeCount ^ 0x12f4) * 11526;
                }
            }
            // A raw Map cast: the value's type is not checked here, only later by isMethod.
            reportMethod = ((Map)callbackOwner).get(StringHelper.decode(""));
        }
    }

    // Lets the stored method fill a header map; null when it adds nothing.
    Map<String, String> collectHeaders() {
        // A new map on each call, so every result holds only what this invocation added and
        // nothing is shared between calls.
        Map<String, String> headers = new HashMap<>();
        // The map is the single element of the argument array, and the false flag is passed
        // through unchanged. Whatever the callback puts into headers is the only result, because
        // the value of invokeCallback is not used.
        invokeCallback((Method) reportMethod, false, new Object[]{headers});
        if (!headers.isEmpty()) {
            // 0x2687 is 9863, the starting probeSeed. With that value the XOR is zero and control
            // drops to the plain return of headers below.
            if((probeSeed ^ 0x2687) != 0) {
                if(probeCount > 5191) {
                    while(true) {
                        int toggle = probeSeed;
                        int op = toggle + 26;
                        if(op == 38) {
                            probeSeed = (toggle + toggle) * 125 >> 37;
                            return headers;
                        } else if(op == 171) {
                            probeSeed = toggle ^ 0x1a92;
                            if(probeCount <= 5191) {
                                break;
                            }
                        } else if(op == 352) {
                            probeSeed = toggle + toggle + toggle;
                            if(probeCount <= 5191) {
                                while(true) {
                                    int cnt = probeCount;
                                    int stage = cnt + 26;
                                    if(stage == 22) {
                                        while(true) {
                                            probeCount = (probeCount + cnt) % 67 + cnt;
                                        }
                                    } else if(stage == 29) {
                                        while(true) {
                                            probeCount = ((probeCount + cnt) + cnt) ^ 0x12e9;
                                        }
                                    } else if(stage == 161) {
                                        while(true) {
                                            probeCount = (probeCount + cnt) * 37 ^ 0xcb4;
                                        }
                                    }
                                }
                            }
                            return headers;
                        } else if(op == 409) {
                            while(true) {
                                probeSeed = probeSeed + toggle + toggle;
                            }
                        }
                    }
                }
                while(true) {
                    int marker = probeCount;
                    int step = marker + 39;
                    if(step == 11) {
                        while(true) {
                            probeCount = (probeCount + marker >> 16) * 13;
                        }
                    } else if(step == 30) {
                        while(true) {
                            probeCount = ((probeCount ^ 0xe35) % 76) >> 7;
                        }
                    }
                }
            }
            return headers;
        }
        // An empty map becomes null, so callers test for absence rather than for size.
        return null;
    }

    @Override
    boolean canCollect() {
        // The base-class checks come first; the stored entry is inspected only if they pass.
        if (super.canCollect()) {
            if(probeSeed <= 9862) {
                while(probeSeed + 39 != 59) {
                }
                while(true) {
                    probeSeed = (probeSeed ^ 0xe9d) >> 21;
                    if((probeCount ^ 0x1448) != 0) {
                        int count;
                        do {
                            count = probeCount;
                        } while(count + 65 != 7);
                        probeCount = (count ^ 0x87c) * 22;
                    }
                }
            }
            // This is the gate for collectHeaders, whose cast to Method holds only for an entry
            // that isMethod accepted.
            return isMethod(reportMethod);
        }

        return false;
    }
}
