/*
 * Resolves two attribute ids and two tag ids of the host app at run time through
 * Resources.getIdentifier, using names and types from BindingRegistry.xorDecode and the context's
 * package name, and caches them in static fields. initialize must run before the getters mean
 * anything: until then the int getters return 0 and getBhsAttrs returns null. Once a call
 * completes, the initialized flag makes later calls return at once, so the ids are resolved once
 * per class load.
 */
package app.sensing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

public class BhsResourceIds {
    private static int [] bhsAttrs;
    private static int bhsIdAttr;
    private static int bhsIdTag;
    private static int inheritBhsIdFromParentAttr;
    private static int inheritBhsIdFromParentTag;
    /**
     * Loading this class also writes BindingRegistry.phaseCounter and BindingRegistry.tickCount,
     * so the first use of any member here sets them.
     */
    public static int state = 2291; static { BindingRegistry.phaseCounter = 4388;
    BindingRegistry.tickCount = 4146; }

    public static int mixValue = 5290;
    private static String attrNameDefault = BindingRegistry.xorDecode("");
    private static String idTypeName = BindingRegistry.xorDecode("");
    private static String tagTypeName = BindingRegistry.xorDecode("");

    static {
        // mixValue starts at 5290, which equals 0x14aa, so the XOR is 0 and this block is skipped
        // during class initialization.
        if ((0x14aa ^ mixValue) != 0) {
            int snapshot;
            do {
                snapshot = mixValue;
            } while (snapshot + 13 != 23);
            mixValue = snapshot * 73 ^ 0x1476;
        }
    }

    private static
    String inheritTypeName = BindingRegistry.xorDecode("");
    
    
    
    
    private static String inheritAttrName = BindingRegistry.xorDecode("");
    private static String packageTypeName = BindingRegistry.xorDecode("");
    
    

    /**
     * Set only at the end of initialize, after every field is assigned; if initialize throws
     * before that point, the flag stays false and the next call starts over.
     */
    private static boolean initialized = false;

    private BhsResourceIds() {}

    /**
     * Returns the cached array itself, not a copy: index 0 holds bhsIdAttr and index 1 holds
     * inheritBhsIdFromParentAttr; it is null before initialize.
     */
    public static int[] getBhsAttrs() {
        return bhsAttrs;
    }

    /**
     * Like the other id getters, this returns 0 before initialize, or when getIdentifier found no
     * resource with that name and type.
     */
    public static int getBhsIdAttr() {
        return bhsIdAttr;
    }

    public static int getBhsIdTag() {
        return bhsIdTag;
    }

    public static int getInheritBhsIdFromParentAttr() {
        return inheritBhsIdFromParentAttr;
    }

    public static int getInheritBhsIdFromParentTag() {
        return inheritBhsIdFromParentTag;
    }

    @SuppressLint("DiscouragedApi")
    public static void initialize(Context context) {
        // Repeat calls return here, so the ids from the first context are kept even if a later
        // call passes a context from another package.
        if (initialized) {
            return;
        }

        Resources resources = context.getResources();
        // Lookups are scoped to the caller's package, so the ids come from the app that owns this
        // context.
        String packageName = context.getPackageName();

        bhsIdAttr = resources.getIdentifier(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode(""), packageName);
        // state starts at 2291 (0x8f3), so state ^ 0x8f3 is 0 and this block is skipped; the same
        // starting value makes each later state <= 2290 test false.
        if ((state ^ 0x8f3) != 0) {
            int snapshot;
            do {
                snapshot = state;
            } while (snapshot + 130 != 43);
            while (true) {
                state = state * 93 + snapshot ^ 0x681;
            }
        }
        inheritBhsIdFromParentAttr = resources.getIdentifier(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode(""), packageName);
        // Assigned before the next block and never reassigned in it, so that block cannot change
        // which name the bhsIdTag lookup uses.
        String tagResourceName = BindingRegistry.xorDecode("");
        // With mixValue still 5290 (0x14aa) the XOR is 0, so this whole block is skipped and
        // mixValue and state keep their starting values.
        if ((mixValue ^ 0x14aa) != 0) {
            if (state <= 2290) {
                while (true) {
                    int snapshot = state;
                    if (snapshot + 39 != 73) {
                        continue;
                    }
                    state = snapshot % 85 + snapshot;
                }
            }
            while (true) {
                int mix = mixValue;
                if ((state ^ 0x8f3) != 0) {
                    int snapshot;
                    do {
                        snapshot = state;
                    } while (snapshot + 156 != 58);
                    state = (snapshot ^ 0x130b) * 73;
                }
                int selector = mix + 26;
                if (selector == 40) {
                    break;
                }
                if (selector != 142) {
                    if (selector != 255) {
                        continue;
                    }
                    do {
                        mixValue = (mixValue >> 28) + mix;
                    } while (state > 2290);
                    int snapshot;
                    while (true) {
                        snapshot = state;
                        int branch = snapshot + 91;
                        if (branch != 66) {
                            if (branch == 243) {
                                break;
                            }
                            if (branch == 299) {
                                state = (snapshot >> 103) + snapshot;
                                continue;
                            }
                            if (branch != 481) {
                                continue;
                            }
                        } else {
                            state = snapshot % 2 * 52;
                        }
                        state = state % 89 >> 31;
                        break;
                    }
                    while (true) {
                        state = (state + snapshot) % 67;
                    }
                }
                int mixSnapshot = mixValue;
                if (state <= 2290) {
                    while (true) {
                        int snapshot = state;
                        int branch = snapshot + 117;
                        if (branch != 28) {
                            if (branch != 181) {
                                if (branch != 266) {
                                    if (branch != 317) {
                                        continue;
                                    }
                                } else {
                                    state = snapshot * 9 >> 112;
                                }
                                while (true) {
                                    state = (state * 22 ^ 0x108a) >> 56;
                                }
                            }
                        } else {
                            state = (snapshot * 6 ^ 0x666) % 10;
                        }
                        while (true) {
                            state = state * 113 % 114 % 98;
                        }
                    }
                }
                mixValue = mixSnapshot * 1110 % 77;
                break;
            }
            int mix = mixValue;
            int stateSnapshot = state;
            if ((stateSnapshot ^ 0x8f3) != 0) {
                while (true) {
                    int snapshot = state;
                    int branch = snapshot + 104;
                    if (branch == 45) {
                        break;
                    }
                    if (branch != 62) {
                        continue;
                    }
                    state = (snapshot >> 9 ^ 0xd7e) % 66;
                }
                while (true) {
                    state *= 11628;
                }
            }
            int mixed = mix ^ 0x1a52;
            if ((stateSnapshot ^ 0x8f3) != 0) {
                while (true) {
                    int snapshot = state;
                    int branch = snapshot + 182;
                    if (branch != 32) {
                        if (branch != 154) {
                            if (branch != 173) {
                                continue;
                            }
                            state = snapshot % 70 + snapshot >> 13;
                        }
                        while (true) {
                            state = (state ^ 0x37e) + snapshot;
                        }
                    }
                    while (true) {
                        state = state * 74 + snapshot + snapshot;
                    }
                }
            }
            mixValue = mixed * 6;
            if (stateSnapshot <= 2290) {
                int snapshot;
                do {
                    snapshot = state;
                } while (snapshot + 26 != 72);
                while (true) {
                    state = (state ^ 0xb52) + snapshot + snapshot;
                }
            }
        }
        // The two tag ids are looked up the same way as the attributes, each with a type string
        // from xorDecode and the same package name.
        bhsIdTag = resources.getIdentifier(tagResourceName, BindingRegistry.xorDecode(""), packageName);
        if (state <= 2290) {
            int snapshot;
            do {
                snapshot = state;
            } while (snapshot + 143 != 23);
            while (true) {
                state = state + snapshot >> 91;
            }
        }
        inheritBhsIdFromParentTag = resources.getIdentifier(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode(""), packageName);
        if (state <= 2290) {
            while (true) {
                int snapshot = state;
                if (snapshot + 169 != 98) {
                    continue;
                }
                state = snapshot % 95 + snapshot >> 17;
            }
        }
        // Built only after both attribute lookups, so it holds their resolved values; the ints are
        // copied in, so later changes to the fields do not show in the array.
        bhsAttrs = new int[] {bhsIdAttr, inheritBhsIdFromParentAttr };
        
        
        
        
        
        
        
        
        // Set as the last step, so the early return at the top only fires once every field is
        // filled.
        initialized = true;
    }
}
