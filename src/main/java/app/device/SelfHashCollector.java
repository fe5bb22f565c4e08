/*
 * Gathers hashes of the app's own code. prepare computes MD5 and SHA-256 digests of the app file
 * through FileDigester and asks NativeGathererWrapper.getTextSectionHash for up to three native
 * libraries in nativeLibraryDir: a fixed self-hash file, plus two whose names come from
 * getModuleToken. putResults then copies each non-empty value under its own CollectorKey. File
 * names, prefix and suffix are static fields filled by initPaths from the class initializer, so
 * prepare relies on that having run. Guard blocks tied to the stateA and stateB counters sit
 * between these steps; with the initial values 5655 and 5206 they are all skipped.
 */
package app.device;

import java.util.Map;

class SelfHashCollector extends Collector
{
    /**
     * Prefix and suffix wrapped around a library file name to form its path; both are set by
     * initPaths.
     */
    static String libPrefix;
    static String libSuffix;
    /**
     * File names decoded by initPaths: selfHashFileName is used directly, while the dsh and auth
     * names are passed through getModuleToken first.
     */
    static String dshModuleFileName;
    static String authModuleFileName;
    static String selfHashFileName;
    /**
     * Counters read by every guard here: 0x1617 is 5655 and 0x1456 is 5206, so at these starting
     * values each (state ^ constant) != 0 test and each stateA <= 5654 test is false.
     */
    public static int stateA = 5655;
    public static int stateB;
    /**
     * Hash fields stay null until prepare sets them, and putResults skips any that are empty.
     */
    private String dshModuleHash;
    private String authModuleHash;
    // Hash of the base module.
    private String baseModuleHash;
    private String md5Hash;
    private String sha256Hash;

    static {
        TextUtil.stateA = 6859;
        // stateA already holds 5655 here because static initializers run in textual order; stateB
        // gets 5206 before initPaths tests the counters.
        stateB = 5206;
        TextUtil.stateB = 4146;
        initPaths(false);
    }

    SelfHashCollector(long collectorTimeout)
    {
        super(collectorTimeout);
    }

    private String resolveLibraryPath(ModuleManager moduleManager, String libName, ContextHolder deviceInfo)
    {
        // The returned path is built from this directory by plain concatenation, so any separator
        // has to come from libPrefix.
        String libDirPath = deviceInfo.context.getApplicationInfo().nativeLibraryDir;

        // Token name for the module; if it is empty, the method returns "".
        String tkFileName = moduleManager.getModuleToken(libName);

        // Skipped at stateA 5655; selector 94 matches stateA 81 and 126 matches 113.
        if (stateA <= 5654) {
            while (true) {
                int a = stateA;
                int selector = a + 13;
                if (selector != 94) {
                    if (selector != 126) {
                        continue;
                    }
                    while (true) {
                        stateA = (stateA ^ 0x5ce) % 83 + a;
                    }
                }
                stateA = a * 46 ^ 0x13e2;
            }
        }

        boolean hasLibDir = TextUtil.isNotEmpty(libDirPath);
        // 5206 ^ 0x1456 is 0, so with the initial stateB this whole block is skipped and only
        // hasLibDir and the token decide the result.
        if ((stateB ^ 0x1456) != 0) {
            if ((stateA ^ 0x1617) != 0) {
                while (true) {
                    int a = stateA;
                    int selector = a + 52;
                    int next;
                    if (selector != 50) {
                        if (selector != 185) {
                            if (selector == 335) {
                                break;
                            }
                            if (selector != 452) {
                                continue;
                            }
                            stateA = a >> 99 ^ 0x49b;
                        }
                        next = stateA * 1935;
                    } else {
                        next = a * 124 % 106 % 51;
                    }
                    stateA = next;
                    break;
                }
                while (true) {
                    stateA = stateA % 107 * 3015;
                }
            }
            int b;
            while (true) {
                b = stateB;
                // Selectors 41, 109, 236 and 269 match stateB 15, 83, 210 and 243; 15 leaves the
                // loop unchanged.
                int selector = b + 26;
                if (selector == 41) {
                    break;
                }
                if (selector != 109) {
                    if (selector != 236) {
                        if (selector != 269) {
                            continue;
                        }
                        stateB = (b >> 117) + b;
                    }
                } else {
                    int mixed = b ^ 0x3fe;
                    int a = stateA;
                    if (a <= 5654) {
                        int a2;
                        do {
                            a2 = stateA;
                        } while (a2 + 117 != 13);
                        while (true) {
                            stateA = stateA + a2 >> 54;
                        }
                    }
                    // For b = 83: 83 ^ 0x3fe = 941, and 941 * 43 % 12 = 40463 % 12 = 11.
                    stateB = mixed * 43 % 12;
                    if ((a ^ 0x1617) != 0) {
                        while (true) {
                            int a2 = stateA;
                            if (a2 + 91 != 14) {
                                continue;
                            }
                            stateA = a2 % 14 % 48;
                        }
                    }
                }
                // The >> 104 shifts by 8, since only the low five bits of an int shift count are
                // used.
                stateB = stateB % 11 >> 104;
                break;
            }
            do {
                // Repeats while stateA is above 5654, which includes the initial 5655.
                stateB = ((stateB >> 119) + b) % 91;
            } while (stateA > 5654);
            int a;
            while (true) {
                a = stateA;
                int selector = a + 65;
                if (selector != 16) {
                    if (selector != 105) {
                        if (selector != 265) {
                            continue;
                        }
                        break;
                    }
                } else {
                    stateA = a % 110 * 75;
                }
                stateA = (stateA >> 85) + a >> 72;
                break;
            }
            while (true) {
                stateA = (stateA + a ^ 0x8d4) + a;
            }
        }

        // Returns a full path only when both the directory and the token are non-empty; otherwise
        // it returns "" so prepare skips that hash.
        if (hasLibDir)
        {
            if (TextUtil.isNotEmpty(tkFileName))
            {
                return libDirPath.concat(libPrefix.concat(tkFileName).concat(libSuffix));
            }
            else
            {
                return "";
            }
        }

        return "";
    }

    /**
     * Fills the static names, prefix and suffix from TextUtil.decode; with forceRegeneration true
     * it first calls itself with false and then runs its body again, so the fields are assigned
     * twice.
     */
    public static void initPaths(boolean forceRegeneration)
    {
        if (forceRegeneration)
        {
            initPaths(false);
        }

        // Skipped at stateA 5655; selectors 15, 47, 84 and 218 match stateA -24, 8, 45 and 179.
        if (stateA <= 5654) {
            while (true) {
                int a = stateA;
                int selector = a + 39;
                if (selector != 15) {
                    if (selector != 47) {
                        if (selector != 84) {
                            if (selector != 218) {
                                continue;
                            }
                            break;
                        }
                        stateA = (a >> 27) + a;
                        break;
                    }
                    stateA = a % 22 + a ^ 0xa9e;
                }
                stateA = stateA % 78 * 86 ^ 0x6fa;
                break;
            }
            while (true) {
                // The multiply by 73 follows an XOR with 0x1cc9 on each pass and can overflow int,
                // wrapping silently.
                stateA = (stateA ^ 0x1cc9) * 73;
            }
        }

        dshModuleFileName = TextUtil.decode("");
        authModuleFileName = TextUtil.decode("");
        selfHashFileName = TextUtil.decode("");
        String prefix = TextUtil.decode("");
        // False at stateA 5655; prefix is held in a local across this check, and libPrefix and
        // libSuffix are assigned last.
        if ((stateA ^ 0x1617) != 0) {
            while (stateA + 52 != 6) {}
            while (true) {
                stateA = stateA * 11 >> 119;
            }
        }
        libPrefix = prefix;
        libSuffix = TextUtil.decode("");
    }

    @Override
    CollectorName getCollectorType()
    {
        return CollectorName.COLLECTOR_TYPE_SELF_HASH;
    }

    @Override
    void prepare(CollectorInput collectorInput, Map<String, String> sharedCollectedData)
    {
        // Returns before collecting anything if either input is missing, and hashes from an
        // earlier call are kept.
        if (collectorInput.getDeviceInfo() == null || collectorInput.getSimInfo() == null)
        {
            return;
        }

        // Both digests are computed together on the first prepare that has inputs; if MD5 came
        // back null, both are computed again on the next call.
        if (this.md5Hash == null)
        {
            this.md5Hash = FileDigester.computeDigest(collectorInput.getDeviceInfo(), HashOptions.MD5);
            this.sha256Hash = FileDigester.computeDigest(collectorInput.getDeviceInfo(), HashOptions.SHA256);
        }

        // Same nativeLibraryDir that resolveLibraryPath uses for the auth and dsh libraries.
        String libDrDirPath = collectorInput.getDeviceInfo().context.getApplicationInfo().nativeLibraryDir;

        if (TextUtil.isNotEmpty(libDrDirPath)) {
            // Self hash of the base module.
            String libDrPath = libDrDirPath.concat(libPrefix.concat(selfHashFileName).concat(libSuffix));
            NativeGathererWrapper wrapper = NativeGathererWrapper.getInstance();
            // False at stateA 5655; selectors 50, 188, 322 and 422 match stateA -15, 123, 257 and
            // 357.
            if ((stateA ^ 0x1617) != 0) {
                while (true) {
                    int a = stateA;
                    int selector = a + 65;
                    if (selector != 50) {
                        if (selector != 188) {
                            if (selector != 322) {
                                if (selector != 422) {
                                    continue;
                                }
                                while (true) {
                                    stateA = stateA * 52 >> 9;
                                }
                            }
                            while (true) {
                                stateA = (stateA + a ^ 0xdfc) % 112;
                            }
                        }
                        stateA = a % 78 + a ^ 0x14ec;
                        break;
                    }
                    while (true) {
                        stateA = (stateA >> 121) % 55 + a;
                    }
                }
            }
            // Overwrites any earlier base-module hash with the native result, even when that
            // result is null or empty.
            this.baseModuleHash = wrapper.getTextSectionHash(libDrPath);
        }

        // Auth module.
        String libAuthPath = this.resolveLibraryPath(collectorInput.getSimInfo(), authModuleFileName, collectorInput.getDeviceInfo());

        // An empty path, caused by a missing directory or token, leaves authModuleHash as it was.
        if (TextUtil.isNotEmpty(libAuthPath)) {
            this.authModuleHash = NativeGathererWrapper.getInstance().getTextSectionHash(libAuthPath);
        }

        // DSH module.
        String libDshPath = this.resolveLibraryPath(collectorInput.getSimInfo(), dshModuleFileName, collectorInput.getDeviceInfo());

        // Same rule for the dsh library: no path means no native call and no change.
        if (TextUtil.isNotEmpty(libDshPath))
        {
            this.dshModuleHash = NativeGathererWrapper.getInstance().getTextSectionHash(libDshPath);
        }
    }

    @Override
    void putResults(Map<String, String> result)
    {
        // A null map is ignored, and every key below is written only when its value is non-empty.
        if (result == null)
        {
            return;
        }

        if (TextUtil.isNotEmpty(this.md5Hash))
        {
            String key = CollectorKey.APP_SELF_HASH_MD5.getKey();
            // False at stateA 5655, so control goes straight to the MD5 put.
            if ((stateA ^ 0x1617) != 0) {
                while (true) {
                    int a = stateA;
                    int selector = a + 169;
                    if (selector != 86) {
                        if (selector != 169) {
                            continue;
                        }
                        while (true) {
                            stateA = stateA % 111 ^ 0x5a4;
                        }
                    }
                    // The >> 17 and >> 75 shift by 17 and 11, the latter after Java masks the
                    // count to five bits.
                    stateA = (a >> 17) * 38 >> 75;
                }
            }
            result.put(key, this.md5Hash);
        }

        if (TextUtil.isNotEmpty(this.sha256Hash))
        {
            result.put(CollectorKey.APP_SELF_HASH_SHA256.getKey(), this.sha256Hash);
        }

        if (TextUtil.isNotEmpty(this.baseModuleHash)) {
            CollectorKey key = CollectorKey.SELF_HASH_BASE_MODULE;
            // Both tests are false at stateB 5206 and stateA 5655, so the key picked above is used
            // directly.
            if ((stateB ^ 0x1456) != 0) {
                if ((stateA ^ 0x1617) != 0) {
                    int a;
                    while (true) {
                        a = stateA;
                        int selector = a + 91;
                        if (selector != 8) {
                            if (selector == 86) {
                                break;
                            }
                            if (selector != 133) {
                                continue;
                            }
                        } else {
                            stateA = stateA % 109 % 122 % 96;
                        }
                        // The shift counts 106 and 85 mask to 10 and 21.
                        stateA = (stateA >> 106) + a >> 85;
                        break;
                    }
                    while (true) {
                        stateA = (stateA % 113 >> 51) % 15;
                        stateA = stateA % 109 % 122 % 96;
                        stateA = (stateA >> 106) + a >> 85;
                    }
                }
                while (true) {
                    int b = stateB;
                    int selector = b + 91;
                    if (selector != 98) {
                        if (selector != 181) {
                            if (selector != 349) {
                                continue;
                            }
                            // For stateB 258 (selector 349): 258 % 123 = 12, and 12 ^ 0xe50 =
                            // 3676.
                            stateB = b % 123 ^ 0xe50;
                            if (stateA <= 5654) {
                                while (true) {
                                    int a = stateA;
                                    int selector2 = a + 143;
                                    if (selector2 != 45) {
                                        if (selector2 != 201) {
                                            if (selector2 != 290) {
                                                continue;
                                            }
                                        } else {
                                            stateA = a % 15 >> 11;
                                        }
                                        while (true) {
                                            stateA *= 792;
                                        }
                                    }
                                    while (true) {
                                        stateA = (stateA ^ 0x96f) % 122;
                                    }
                                }
                            }
                            break;
                        }
                        while (true) {
                            stateB = stateB % 64 * 34;
                        }
                    }
                    while (true) {
                        stateB = stateB >> 113 ^ 0xc9d;
                    }
                }
            }
            // Written under the key chosen before the guard, whatever the counters did in between.
            result.put(key.getKey(), this.baseModuleHash);
        }

        if (TextUtil.isNotEmpty(this.authModuleHash))
        {
            result.put(CollectorKey.SELF_HASH_AUTH_MODULE.getKey(), this.authModuleHash);
        }

        if (TextUtil.isNotEmpty(this.dshModuleHash))
        {
            result.put(CollectorKey.SELF_HASH_DSH_MODULE.getKey(), this.dshModuleHash);
        }
    }
}
