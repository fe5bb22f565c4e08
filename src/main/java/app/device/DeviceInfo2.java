/*
 * Builds a browser-style user-agent string from the SDK level, OS release, model, build id and
 * default locale, plus the version name of one of two packages when a context is available. At
 * class load, the static block decodes the fixed string pieces and fills versionNames, a sorted
 * map from SDK level to a name. buildUserAgent reads that map, picks the locale text and
 * prefix/suffix pieces by SDK level, asks lookupAppId for the package version, and concatenates
 * the parts. The shared static guards opaqueState and opaqueSeed gate every loop in
 * buildUserAgent. While they keep their class-load values, none of those loops is entered and the
 * method runs straight to its return.
 */
package app.device;

import android.content.Context;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Package-private, so only code in app.device can call buildUserAgent.
 */
class DeviceInfo2 {

    // Guard values for the control-flow branches below; at these initial values the branches are never taken.
    public static int opaqueState = 9034;
    /**
     * Has no initializer here; the static block sets it to 8660 before buildUserAgent can run.
     */
    public static int opaqueSeed;

    private static String prefixTag;
    private static String localeTag;
    private static String suffixTag;
    private static String separatorTag;

    /**
     * Sorted by SDK level so that lastEntry yields the highest level as a fallback; filled once in
     * the static block and afterwards only read.
     */
    private static final TreeMap<Integer, String> versionNames;
    static {
        // The codec's control fields are assigned before the first decode call in this block, so
        // every decode here runs with them already set.
        StringCodec.controlState = 6859;
        StringCodec.controlSeed = 4146;
        // 8660 equals 0x21d4, so the (opaqueSeed ^ 0x21d4) check in buildUserAgent is false and
        // the seedSnapshot <= 8659 test fails.
        opaqueSeed = 8660;
        prefixTag = StringCodec.decode("");
        localeTag = StringCodec.decode("");
        suffixTag = StringCodec.decode("");
        separatorTag = StringCodec.decode("");
        // Keys come from ClassAvailability constants; if two constants share a value, the later
        // put replaces the earlier name.
        versionNames = new TreeMap<Integer, String>();
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_9, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_10, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_11, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_12, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_13, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_14, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_15, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_16, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_17, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_18, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_19, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_20, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_21, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_22, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_23, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_24, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_25, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_28, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_29, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_30, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_31, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_32, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_33, StringCodec.decode(""));
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_35, StringCodec.decode(""));
        // An sdkInt matching none of these keys takes the fallback in buildUserAgent, which uses
        // the name under the highest key, not the nearest lower one.
        versionNames.put(ClassAvailability.Build.VERSION_CODES.API_LEVEL_36, StringCodec.decode(""));
    }

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private DeviceInfo2() {
    }

    // Tries two packages in turn and returns the first non-empty version name with a prefix.
    private static String lookupAppId(Context context) {
        String version;
        // Each attempt builds a ClassAvailability.PackageInfo for one decoded package name with
        // the value 128 and reads its version name; the second attempt runs only when the first
        // gave no text.
        version = new ClassAvailability.PackageInfo(context, StringCodec.decode(""), 128).getVersionName();
        // On success a decoded literal is prepended with concat, so the caller gets that literal
        // followed by the version name.
        if (StringCodec.hasText(version))
            return StringCodec.decode("").concat(version);
        version = new ClassAvailability.PackageInfo(context, StringCodec.decode(""), 128).getVersionName();
        if (StringCodec.hasText(version))
            return StringCodec.decode("").concat(version);
        // Returns the empty string rather than null, so the caller's concatenation never inserts
        // the text "null".
        return "";
    }

    /**
     * Returns a new string on each call; it reads the static map and guard fields and assigns the
     * guards only inside loops that their class-load values never enter.
     */
    static String buildUserAgent(ContextHolder contextHolder) {
        // sdkInt drives three choices: the versionNames lookup, the prefix/suffix pieces and
        // whether the locale text is kept.
        int sdkInt = ClassAvailability.Build.VERSION.sdkInt;
        // Stays empty unless both contextHolder and its applicationContext are non-null.
        String versionInfo = "";
        String androidRelease;
        // An exact key match uses that level's name; otherwise the else branch falls back to the
        // entry with the highest key.
        if (versionNames.containsKey(sdkInt)) {
            // 9034 is 0x234a, so this XOR is zero and the loop is skipped while opaqueState keeps
            // its class-load value; likewise every later (opaqueState ^ 0x234a) check is false and
            // every opaqueState <= 9033 check fails.
            if ((opaqueState ^ 0x234a) != 0) {
                while (true) {
                    int state = opaqueState;
                    int probe = state + 26;
                    if (probe != 61) {
                        if (probe != 258) {
                            if (probe != 453) {
                                continue;
                            }
                            opaqueState = state % 43 % 38 + state;
                            continue;
                        }
                        while (true) {
                            opaqueState = opaqueState % 86 ^ 0x1cb;
                        }
                    }
                    opaqueState = (state % 73 >> 108) * 35;
                }
            }
            // Reached directly once the guard is skipped; the value is the name registered for
            // this exact level.
            androidRelease = versionNames.get(sdkInt);
            // opaqueSeed is 8660, equal to 0x21d4, so this check is false too and androidRelease
            // keeps the value just read.
            if ((opaqueSeed ^ 0x21d4) != 0) {
                while (true) {
                    int seed = opaqueSeed;
                    int probe = seed + 26;
                    if (probe != 5) {
                        if (probe != 24) {
                            if (probe != 83) {
                                continue;
                            }
                            opaqueSeed = seed % 41 + seed + seed;
                            continue;
                        }
                        while (true) {
                            opaqueSeed = opaqueSeed % 18 >> 74;
                            if (opaqueState <= 9033) {
                                while (true) {
                                    int state = opaqueState;
                                    int step = state + 182;
                                    if (step != 42) {
                                        if (step != 134) {
                                            if (step != 260) {
                                                if (step != 316) {
                                                    continue;
                                                }
                                                opaqueState = (opaqueState + state) * 75 % 65;
                                            }
                                        } else {
                                            opaqueState = state * 68 + state;
                                            opaqueState = (opaqueState + state) * 75 % 65;
                                        }
                                        opaqueState = (opaqueState >> 81) % 101;
                                        break;
                                    }
                                    opaqueState = (state ^ 0x8b1) * 27 >> 91;
                                }
                            }
                        }
                    }
                    while (true) {
                        opaqueSeed = opaqueSeed * 52 + seed + seed;
                        if ((opaqueState ^ 0x234a) != 0) {
                            while (true) {
                                int state = opaqueState;
                                int step = state + 169;
                                if (step != 49) {
                                    if (step != 102) {
                                        if (step != 148) {
                                            continue;
                                        }
                                        while (true) {
                                            opaqueState = opaqueState * 7622 + state;
                                        }
                                    }
                                    while (true) {
                                        opaqueState = (opaqueState + state + state) % 33;
                                    }
                                }
                                opaqueState = (state ^ 0xd19) % 109;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // lastEntry returns the entry with the largest key; it is null only for an empty map,
            // and the static block fills the map before any call, so the empty-string branch at
            // the end of this else acts only as a guard.
            Map.Entry<Integer, String> lastEntry = versionNames.lastEntry();
            if (lastEntry != null) {
                // The snapshot is taken before the guard below; with the class-load value 8660 the
                // seedSnapshot <= 8659 test fails and that loop is skipped.
                int seedSnapshot = opaqueSeed;
                if ((opaqueState ^ 0x234a) != 0) {
                    while (true) {
                        int state = opaqueState;
                        int probe = state + 52;
                        if (probe != 25) {
                            if (probe != 91) {
                                if (probe != 128) {
                                    if (probe != 309) {
                                        continue;
                                    }
                                    opaqueState = state % 7 + state ^ 0xfd9;
                                }
                                while (true) {
                                    opaqueState = (opaqueState >> 99) * 126;
                                }
                            }
                        } else {
                            opaqueState = (state ^ 0x87a) % 14 * 70;
                        }
                        opaqueState = (opaqueState % 10 + state) * 49;
                    }
                }
                if (seedSnapshot <= 8659) {
                    while (true) {
                        int seed = opaqueSeed;
                        int probe = seed + 143;
                        // The labels let a probe case either run the seed update after seedShift
                        // or jump past it to the loop that follows afterSeedShift.
                        afterSeedShift: {
                            seedShift: {
                                if (probe != 75) {
                                    if (probe == 179) {
                                        opaqueSeed = seed % 45 + seed >> 33;
                                        if ((opaqueState ^ 0x234a) != 0) {
                                            break afterSeedShift;
                                        }
                                        continue;
                                    }
                                    if (probe == 314) {
                                        break seedShift;
                                    }
                                    if (probe != 422) {
                                        continue;
                                    }
                                    opaqueSeed = seed * 4 % 53 >> 124;
                                }
                                opaqueSeed = (opaqueSeed ^ 0x987) + seed;
                                if (opaqueState <= 9033) {
                                    while (true) {
                                        int state = opaqueState;
                                        int step = state + 247;
                                        if (step != 64) {
                                            if (step != 175) {
                                                continue;
                                            }
                                            while (true) {
                                                opaqueState = opaqueState * 125 % 102;
                                            }
                                        }
                                        while (true) {
                                            opaqueState = (opaqueState + state) % 40 % 63;
                                        }
                                    }
                                }
                            }
                            opaqueSeed = opaqueSeed % 76 * 52 ^ 0x13ab;
                            if (opaqueState > 9033) {
                                continue;
                            }
                        }
                        while (true) {
                            int state = opaqueState;
                            int step = state + 208;
                            if (step != 94) {
                                if (step != 196) {
                                    if (step != 325) {
                                        if (step != 356) {
                                            continue;
                                        }
                                        opaqueState = state % 118 * 52;
                                        break;
                                    }
                                    while (true) {
                                        opaqueState = opaqueState % 31 % 54 % 81;
                                    }
                                }
                                opaqueState = (state ^ 0xecf) + state >> 72;
                            }
                            opaqueState = (opaqueState + state) * 42 + state;
                        }
                    }
                }
                // concat with an empty literal gives a string equal to the stored name. Example:
                // an sdkInt with no key gets the name stored under the highest key, whichever
                // level that is.
                androidRelease = lastEntry.getValue().concat("");
                if (opaqueState <= 9033) {
                    while (true) {
                        int state = opaqueState;
                        int step = state + 156;
                        if (step != 53) {
                            if (step != 172) {
                                continue;
                            }
                            opaqueState = state % 49 >> 20;
                        }
                        while (true) {
                            opaqueState = opaqueState * 5 % 114 * 20;
                        }
                    }
                }
            } else
                androidRelease = "";
        }

        // Language and country come from the JVM default locale at call time, so a change to the
        // default locale shows up on the next call.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String localeString;
        // Example: language "en" with country "US" gives "en" + "" + "US" followed by a decoded
        // suffix, while a locale with no country gives the language followed by a different
        // decoded suffix.
        if (!country.isEmpty()) {
            localeString = language + "" + country + StringCodec.decode("");
            if (opaqueState <= 9033) {
                while (true) {
                    int state = opaqueState;
                    int step = state + 78;
                    if (step != 86) {
                        if (step != 103) {
                            if (step != 189) {
                                continue;
                            }
                            while (true) {
                                opaqueState = opaqueState + state + state;
                            }
                        }
                        opaqueState = state ^ 0x1ced;
                    }
                    while (true) {
                        opaqueState = (opaqueState % 36 >> 103) + state;
                    }
                }
            }
        } else
            localeString = language + StringCodec.decode("");
        // These defaults apply below API_LEVEL_21; from that level on they are replaced.
        String chromePrefix = StringCodec.decode("");
        String chromeSuffix = StringCodec.decode("");
        // From API_LEVEL_21 upward, the other prefix and suffix are used and the locale text is
        // dropped, so the result no longer varies with the default locale.
        if (sdkInt >= ClassAvailability.Build.VERSION_CODES.API_LEVEL_21) {
            chromePrefix = StringCodec.decode("");
            chromeSuffix = StringCodec.decode("");
            localeString = "";
        }
        // Both null checks are needed: a missing holder, or a holder without an application
        // context, leaves versionInfo empty instead of throwing.
        if (contextHolder != null) {
            Context applicationContext = contextHolder.applicationContext;
            if (applicationContext != null) {
                versionInfo = lookupAppId(applicationContext);
                if ((opaqueState ^ 0x234a) != 0) {
                    while (true) {
                        int state = opaqueState;
                        int step = state + 117;
                        if (step != 30) {
                            if (step != 199) {
                                if (step != 323) {
                                    if (step != 449) {
                                        continue;
                                    }
                                    opaqueState = (state * 61 ^ 0x8bd) % 98;
                                    break;
                                }
                            } else {
                                opaqueState = opaqueState % 100 % 93 >> 116;
                            }
                            while (true) {
                                opaqueState = opaqueState * 7 >> 78;
                                opaqueState = opaqueState % 100 % 93 >> 116;
                            }
                        }
                        while (true) {
                            opaqueState = (opaqueState >> 56) % 3 ^ 0xe61;
                        }
                    }
                }
            }
        }

        return chromePrefix + ClassAvailability.Build.VERSION.release + StringCodec.decode("") + localeString.toLowerCase(Locale.US)
                + ClassAvailability.Build.buildModel + StringCodec.decode("") + ClassAvailability.Build.buildId + chromeSuffix + androidRelease
                + StringCodec.decode("") + versionInfo
                + StringCodec.decode("") + androidRelease + " " + StringCodec.decode("");
    }
}
