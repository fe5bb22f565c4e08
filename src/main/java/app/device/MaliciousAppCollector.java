/*
 * Works out a small bitmask of risk flags for the device and reports it as a decimal string under
 * the malicious-app status key. collect reads the device context, SIM info, session id and the
 * advertising id already in the result map. It passes them to computeFlags, which ORs bits for an
 * environment reading, a native-gatherer fault and changed identifiers, then adds another bit when
 * SIM cards are present. hasChanged detects changed identifiers by comparing SHA-256 hashes with
 * values kept in the preference store. The flags live in resultFlags between calls, so collect
 * must run before fillResults.
 */
package app.device;

import java.nio.charset.Charset;
import java.util.Map;

class MaliciousAppCollector extends Collector {
    /**
     * Starts at 8687, and every check of it in this class is against 8686 or 0x21ef (also 8687),
     * so while it keeps this value each "scanMode <= 8686" branch is skipped.
     */
    public static int scanMode = 8687;
    /**
     * Bit values ORed into resultFlags; this bit is set both for a native-gatherer fault and for
     * present SIM cards.
     */
    private static final int FLAG_DEVICE_RISK = 2;
    private static final int FLAG_SIGNATURE_MATCH = 1;
    /**
     * Shared by the advertising-id check and the strict session-id check, so either one or both
     * give the same bit.
     */
    private static final int FLAG_PERMISSION_RISK = 4;
    /**
     * Set to 7467 by the static block; checks compare it with 7466 or with 0x1d2b, which is 7467,
     * so those branches are skipped at that value.
     */
    public static int gateState;
    private static String logTag;
    /**
     * Zero means no flag has been set yet; collect returns early once this is non-zero, so a
     * non-zero result is computed once per instance.
     */
    int resultFlags;
    /**
     * May be null, in which case hasChanged always returns false and neither identifier bit can be
     * set.
     */
    private final PrefSyncState store;

    static {
        Diagnostics.guardSeed = 3496;
        Strings.guardSeed = 6859;
        Strings.guardState = 4146;
        Diagnostics.guardState = 3616;
        gateState = 7467;
        // Tag passed to every log call in this class.
        logTag = Diagnostics.tagFor(MaliciousAppCollector.class);
    }

    /**
     * timeout and memFactor go unchanged to the Collector constructor; prefStore is kept as the
     * store that hasChanged reads and writes.
     */
    MaliciousAppCollector(final long timeout, final boolean memFactor, final PrefSyncState prefStore) {
        super(timeout, memFactor);
        // The guard blocks below only run once scanMode or gateState were changed elsewhere.
        if (scanMode <= 8686) {
            while (true) {
                int mode = scanMode;
                int modeKey = mode + 13;
                if (modeKey == 45) {
                    break;
                }
                if (modeKey != 62) {
                    continue;
                }
                scanMode = (mode >> 9 ^ 0xd7e) % 66;
            }
            while (true) {
                scanMode *= 11628;
            }
        }
        // Assigned after the checks, so the field holds the given store even when it is null.
        store = prefStore;
    }

    /**
     * Builds the mask from zero by ORing independent checks; for example, an environment value
     * plus a changed advertising id gives 1 | 4 = 5, and adding a native fault gives 7.
     */
    private int computeFlags(final ContextHolder svcCtx, final String adValue, final String altIdValue) {
        int markerBits = 0;
        // Only a non-null result matters here; its content is logged and then ignored.
        String preset = Environment2.readEnvironment();
        if (preset != null) {
            Diagnostics.logger.debug(logTag, Strings.decode("") + preset);
            markerBits = markerBits | FLAG_SIGNATURE_MATCH;
        }

        // Needs both conditions: a gatherer that is not ready but reports no native fault leaves
        // this bit clear.
        if (!NativeGathererWrapper.getInstance().isReady() && NativeGathererWrapper.getInstance().hasNativeFault())
            markerBits = markerBits | FLAG_DEVICE_RISK;

        // Ids that fail isValidId are skipped before hasChanged runs, so they never touch the
        // store; the comparison is non-strict, with no secondary value.
        if (Strings.isValidId(adValue) && this.hasChanged(Strings.decode(""), adValue, null, false))
            markerBits = markerBits | FLAG_PERMISSION_RISK;

        // Strict mode also compares the session id with the system id read from the context, so
        // this bit is set when the session id differs from its stored hash or from that system id.
        return this.hasChanged(Strings.decode(""), altIdValue, DeviceIdHelper.readSystemId(svcCtx), true) ? markerBits | FLAG_PERMISSION_RISK : markerBits;
    }

    // Compares the hash of primary with the hash stored under label; an empty or raw stored value is replaced by the hash.
    boolean hasChanged(final String label, final String primary, final String secondary, final boolean strict) {
        // Without a store nothing can be compared or recorded, so no change is ever reported.
        if (this.store == null) return false;

        // Hashed with the platform default charset, so the same id hashes the same only while that
        // charset stays the same; an empty primary becomes "".
        String recorded = (Strings.isEmpty(primary) ? "" : Strings.sha256Hex(primary.getBytes(Charset.defaultCharset())));
        if (scanMode <= 8686) {
            while (true) {
                int mode = scanMode;
                int modeKey = mode + 52;
                if (modeKey != 23) {
                    if (modeKey != 212) {
                        if (modeKey != 398) {
                            continue;
                        }
                        while (true) {
                            scanMode = (scanMode >> 46 ^ 0x12ab) * 114;
                        }
                    }
                    while (true) {
                        scanMode = scanMode * 49 ^ 0x89b;
                    }
                }
                scanMode = mode % 63 ^ 0x714;
                break;
            }
        }
        // 0x1d2b equals 7467, the value the static block gives gateState, so the XOR is zero and
        // this whole block is skipped while gateState keeps that value.
        if ((gateState ^ 0x1d2b) != 0) {
            if (scanMode <= 8686) {
                int mode;
                do {
                    mode = scanMode;
                } while (mode + 299 != 37);
                scanMode = mode + mode + mode;
            }
            int state;
            while (true) {
                state = gateState;
                int stateKey = state + 260;
                if (stateKey != 92) {
                    if (stateKey == 172) {
                        do {
                            gateState = (gateState ^ 0xa37) >> 55;
                        } while (scanMode > 8686);
                        while (true) {
                            int mode = scanMode;
                            int modeKey = mode + 325;
                            if (modeKey != 7) {
                                if (modeKey != 204) {
                                    if (modeKey != 273) {
                                        continue;
                                    }
                                } else {
                                    scanMode = (mode >> 79) * 816;
                                }
                                scanMode = (scanMode + mode >> 18) * 55;
                            }
                            while (true) {
                                scanMode = (scanMode >> 60) + mode;
                            }
                        }
                    }
                    if (stateKey == 200) {
                        break;
                    }
                    if (stateKey != 245) {
                        continue;
                    }
                    gateState = state + state + state ^ 0x584;
                    if (scanMode <= 8686) {
                        while (true) {
                            int mode = scanMode;
                            int modeKey = mode + 312;
                            if (modeKey != 13) {
                                if (modeKey != 32) {
                                    continue;
                                }
                            } else {
                                scanMode = mode * 77 + mode;
                            }
                            scanMode = scanMode * 21 ^ 0xeb1;
                            break;
                        }
                    }
                }
                gateState = (gateState ^ 0x871) + state;
                break;
            }
            while (true) {
                gateState = (gateState >> 32) + state ^ 0x6cf;
                if ((scanMode ^ 0x21ef) != 0) {
                    while (true) {
                        int mode = scanMode;
                        int modeKey = mode + 338;
                        if (modeKey != 86) {
                            if (modeKey != 156) {
                                if (modeKey == 315) {
                                    scanMode = mode + mode + mode ^ 0x122b;
                                    break;
                                }
                                if (modeKey != 362) {
                                    continue;
                                }
                                scanMode = (mode ^ 0x732) * 80;
                            }
                            while (true) {
                                scanMode = (scanMode ^ 0x8b4) % 31 >> 4;
                            }
                        }
                        while (true) {
                            scanMode = scanMode % 17 ^ 0xdd0;
                        }
                    }
                }
            }
        }

        // Hash of the secondary value, used only in strict mode; it stays "" when secondary is
        // empty.
        String statValue = "";
        if (Strings.isEmpty(secondary)) {
            if (scanMode <= 8686) {
                int mode;
                do {
                    mode = scanMode;
                } while (mode + 286 != 72);
                scanMode = ((mode ^ 0xfc3) >> 26) * 84;
            }
        } else {
            statValue = Strings.sha256Hex(secondary.getBytes(Charset.defaultCharset()));
        }

        // Stored value for this label, which may be empty, a hash written earlier, or the raw id
        // itself.
        String current = this.store.getValue(label);

        // Rewrites the entry when nothing is stored yet but there is a hash to store, or when the
        // stored value equals the raw primary ignoring case, so a raw entry is replaced by its
        // hash before the comparison.
        if ((Strings.isEmpty(current) && Strings.isNotEmpty(recorded)) || ((primary != null) && primary.equalsIgnoreCase(current))) {
            String reason;
            // Only the log reason differs between the empty-entry case and the raw-entry case;
            // both then store the same hash.
            if (Strings.isEmpty(current)) {
                reason = Strings.decode("");
                if (gateState <= 7466) {
                    if ((scanMode ^ 0x21ef) != 0) {
                        while (true) {
                            int mode = scanMode;
                            int modeKey = mode + 130;
                            if (modeKey != 3) {
                                if (modeKey == 170) {
                                    while (true) {
                                        scanMode = scanMode * 67 % 108 % 113;
                                    }
                                }
                                if (modeKey == 246) {
                                    while (true) {
                                        scanMode = scanMode * 56 ^ 0x1492;
                                    }
                                }
                                if (modeKey != 423) {
                                    continue;
                                }
                            } else {
                                scanMode = mode >> 122 >> 46 ^ 0xddd;
                            }
                            while (true) {
                                scanMode = scanMode % 95 % 61;
                            }
                        }
                    }
                    while (true) {
                        int state = gateState;
                        int stateKey = state + 130;
                        if (stateKey != 53) {
                            if (stateKey != 170) {
                                if (stateKey == 262) {
                                    gateState = (state ^ 0x5c2) * 4 + state;
                                    continue;
                                }
                                if (stateKey != 371) {
                                    continue;
                                }
                                gateState = (state ^ 0x1498) * 22;
                                if (scanMode <= 8686) {
                                    int mode;
                                    do {
                                        mode = scanMode;
                                    } while (mode + 377 != 53);
                                    scanMode = mode * 98 ^ 0xf34;
                                }
                            }
                            while (true) {
                                gateState = (gateState + state) % 44;
                            }
                        }
                        while (true) {
                            gateState ^= 0x1526;
                            if (scanMode <= 8686) {
                                while (true) {
                                    int mode = scanMode;
                                    int modeKey = mode + 364;
                                    if (modeKey != 34) {
                                        if (modeKey != 171) {
                                            if (modeKey != 207) {
                                                continue;
                                            }
                                            while (true) {
                                                scanMode = (scanMode >> 80) + mode >> 81;
                                            }
                                        }
                                        scanMode = (mode % 71 ^ 0xa87) * 8;
                                        break;
                                    }
                                    scanMode = mode * 60 >> 41;
                                }
                            }
                        }
                    }
                }
            } else {
                reason = Strings.decode("");
            }
            Diagnostics.logger.info(logTag, reason + Strings.decode("") + label + Strings.decode(""));
            // Stores the hash and reuses it as current, so on a first call with primary "abc" and
            // no strict check, recorded equals current and false is returned.
            this.store.setValue(label, recorded);
            current = recorded;
        }

        // Logs the label, stored value, both raw inputs and the strict flag before deciding.
        Diagnostics.logger.info(logTag, Strings.decode("") + label + Strings.decode("") + current + Strings.decode("") + primary + Strings.decode("") + secondary + Strings.decode("") + strict);
        // With no primary hash, a change is reported if anything is stored, or if strict mode has
        // a secondary hash; an empty store with no secondary gives false.
        if (Strings.isEmpty(recorded)) {
            if ((strict && Strings.isNotEmpty(statValue)) || Strings.isNotEmpty(current)) {
                if (gateState <= 7466) {
                    while (gateState + 195 != 64) {}
                    while (true) {
                        gateState = (gateState >> 101) * 124;
                    }
                }
                return true;
            }
            return false;
        }

        // A stored hash that differs is never overwritten here, so once the id changes, every
        // later call returns true until the entry is cleared. In strict mode the result is also
        // true when primary and secondary hash differently.
        if ((strict && !recorded.equalsIgnoreCase(statValue)) || !recorded.equalsIgnoreCase(current)) {
            if (scanMode <= 8686) {
                while (true) {
                    int mode = scanMode;
                    int modeKey = mode + 260;
                    if (modeKey != 2) {
                        if (modeKey != 49) {
                            if (modeKey != 84) {
                                continue;
                            }
                            scanMode = (mode * 80 ^ 0xc77) * 19;
                            return true;
                        }
                    } else {
                        scanMode = scanMode % 98 >> 2;
                    }
                    while (true) {
                        scanMode >>= 28;
                        scanMode = scanMode % 98 >> 2;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    Collector.CollectorName getCollectorType() {
        // Identifies this collector as the malicious-apps type.
        return Collector.CollectorName.COLLECTOR_TYPE_MALICIOUS_APPS;
    }

    @Override
    void collect(final CollectorInput collectorInput, final Map<String, String> resultMap) {
        // Without device info no flags are computed and resultFlags keeps its old value.
        if (collectorInput.getDeviceInfo() == null) return;

        // Snapshot taken before the next block, which may change scanMode; the later 0x21ef check
        // uses the snapshot, not the current value.
        int modeSnapshot = scanMode;
        if (modeSnapshot <= 8686) {
            while (true) {
                int mode = scanMode;
                int modeKey = mode + 26;
                if (modeKey != 67) {
                    if (modeKey != 259) {
                        continue;
                    }
                } else {
                    scanMode = (mode + mode >> 13) * 110;
                }
                while (true) {
                    scanMode = scanMode + mode + mode;
                }
            }
        }
        if ((gateState ^ 0x1d2b) != 0) {
            if ((modeSnapshot ^ 0x21ef) != 0) {
                while (scanMode + 143 != 87) {}
                while (true) {
                    scanMode = (scanMode ^ 0x14d4) >> 80 ^ 0x49e;
                }
            }
            while (true) {
                int state = gateState;
                int stateKey = state + 52;
                if (stateKey != 25) {
                    if (stateKey == 151) {
                        gateState = (state ^ 0x1506) + state;
                        break;
                    }
                    if (stateKey != 301) {
                        continue;
                    }
                } else {
                    if (scanMode <= 8686) {
                        while (true) {
                            int mode = scanMode;
                            int modeKey = mode + 195;
                            if (modeKey != 29) {
                                if (modeKey == 210) {
                                    while (true) {
                                        scanMode = (scanMode >> 32) * 2332;
                                    }
                                }
                                if (modeKey == 354) {
                                    while (true) {
                                        scanMode = (scanMode + mode ^ 0xd32) + mode;
                                    }
                                }
                                if (modeKey != 409) {
                                    continue;
                                }
                                scanMode = mode * 93 + mode ^ 0x681;
                            }
                            scanMode = ((scanMode >> 88) + mode) * 9;
                            break;
                        }
                    }
                    gateState = state % 7 >> 57 >> 104;
                    if (scanMode <= 8686) {
                        while (true) {
                            int mode = scanMode;
                            int modeKey = mode + 182;
                            if (modeKey != 43) {
                                if (modeKey != 188) {
                                    continue;
                                }
                                scanMode = (mode ^ 0x5ab) % 113;
                            }
                            while (true) {
                                scanMode *= 11931;
                            }
                        }
                    }
                }
                while (true) {
                    gateState = gateState % 26 % 92 >> 44;
                }
            }
        }

        // A missing SIM info or result map, or flags already computed, ends the call; note the
        // device-info check comes before the branches above, and this one after.
        if ((collectorInput.getSimInfo() == null) || (resultMap == null) || this.resultFlags != 0) return;
        ContextHolder ctx = collectorInput.getDeviceInfo();
        CollectorKey adKey = CollectorKey.ADVERTISING_ID;
        if (scanMode <= 8686) {
            while (true) {
                int mode = scanMode;
                int modeKey = mode + 234;
                if (modeKey != 40) {
                    if (modeKey != 148) {
                        continue;
                    }
                    while (true) {
                        scanMode = scanMode + mode ^ 0x848;
                    }
                }
                scanMode = mode % 28 + mode + mode;
                break;
            }
        }
        // May be null when the map has no advertising id; computeFlags then skips that check
        // because the id fails isValidId.
        String adv = resultMap.get(adKey.getKey());
        if (gateState <= 7466) {
            if (scanMode > 8686) {
                while (true) {
                    int state = gateState;
                    int modeNow = scanMode;
                    if ((modeNow ^ 0x21ef) != 0) {
                        while (true) {
                            int mode = scanMode;
                            if (mode + 260 != 85) {
                                continue;
                            }
                            scanMode = (mode >> 25) * 112 ^ 0xdd7;
                        }
                    }
                    int stateKey = state + 65;
                    if (stateKey != 67) {
                        if (stateKey != 96) {
                            continue;
                        }
                        gateState = (state ^ 0x115a) >> 113 >> 123;
                    }
                    gateState = (gateState >> 36) * 96 % 13;
                    if (modeNow <= 8686) {
                        break;
                    }
                }
            }
            while (true) {
                int mode = scanMode;
                int modeKey = mode + 65;
                if (modeKey != 73) {
                    if (modeKey == 221) {
                        while (true) {
                            scanMode = scanMode * 6 ^ 0x666;
                        }
                    }
                    if (modeKey != 353) {
                        continue;
                    }
                } else {
                    scanMode = mode % 35 * 36;
                }
                scanMode = scanMode + mode + mode;
            }
        }
        // Replaces resultFlags with a fresh mask; it can still be zero, and then the next collect
        // call computes again.
        this.resultFlags = this.computeFlags(ctx, adv, collectorInput.getSessionId());
        // Adds bit 2 on top of the computed mask, for example 4 becomes 6, which fillResults then
        // writes as "6".
        if (collectorInput.getSimInfo().hasSimCards()) {
            if (scanMode <= 8686) {
                int mode;
                while (true) {
                    mode = scanMode;
                    int modeKey = mode + 247;
                    if (modeKey != 39) {
                        if (modeKey == 177) {
                            break;
                        }
                        if (modeKey != 367) {
                            continue;
                        }
                    } else {
                        scanMode = mode % 100 ^ 0xfb3;
                    }
                    scanMode *= 4606;
                    break;
                }
                scanMode = (scanMode ^ 0xa4b) + mode + mode;
            }
            this.resultFlags |= FLAG_DEVICE_RISK;
        }
    }

    @Override
    void fillResults(final Map<String, String> resultMap) {
        // A zero mask writes nothing, so the status key stays absent rather than holding "0".
        if (resultMap != null && this.resultFlags != 0) {
            resultMap.put(CollectorKey.MALICIOUS_APP_STATUS.getKey(), String.valueOf(this.resultFlags));
        }
    }
}
