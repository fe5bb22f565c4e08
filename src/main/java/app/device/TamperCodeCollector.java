/*
 * Builds five tamper codes from device inputs and copies them into a caller's log map. A static
 * initializer sets the flow-state counters and then reads four lookup keys into static fields
 * through CollectorUtils.readString. collectTamperCodes hashes the network name into an index and
 * picks a flag value from that index. It then stores each module's code in the per-instance
 * moduleCodes map as the decimal text of CollectorUtils.mix, applied either to a time value or to
 * a SIM lookup. copyTamperCodes copies those entries out, so it yields real values only after a
 * successful collect on the same instance.
 */
package app.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys live in static fields that every instance shares, while each instance keeps its own
 * moduleCodes.
 */
class TamperCodeCollector extends Collector
{
    /**
     * Key passed to SimInfo.lookup for the BB module code; like the other three keys it is written
     * only by initKeys.
     */
    static String bbKey;
    static String authKey;
    static String sensorKey;
    static String dshKey;
    /**
     * Flag passed to mix when the hashed index falls in [0, JB_BIT_INDEX); BYTE_INDEX0 is passed
     * in every other case.
     */
    static final int BYTE_INDEX3 = 3;
    static final int BYTE_INDEX0 = 0;
    /**
     * Maps a module name to a decimal code string; collectTamperCodes fills it, copyTamperCodes
     * reads it, and each successful collect overwrites all five entries without clearing anything.
     */
    private final Map<String,String> moduleCodes = new HashMap<String,String>();
    /**
     * Exclusive upper bound of the index range that selects BYTE_INDEX3; with a non-negative hash
     * the index is below 11 exactly when hash % 5 is 0.
     */
    static final int JB_BIT_INDEX = 11;

    // Flow-state guards: with the values set below, none of the guarded branches run.
    static public int flowStateA, flowStateB;

    static {
        // These assignments must come before initKeys. With the int default of 0, the first guard
        // in initKeys would hold (0 <= 1025), and its do-while would spin forever because 0 + 130
        // never equals 38.
        CollectorUtils.flowStateC = 6859;
        flowStateA = 1026;
        flowStateB = 3440;
        CollectorUtils.flowStateD = 4146;
        // Runs once when the class loads, so every instance sees the same keys.
        initKeys(false);
    }


    /**
     * Passes both arguments unchanged to Collector.
     */
    TamperCodeCollector(final long startTime, final boolean delay)
    {
        super(startTime, delay);
    }


    /**
     * Reads the keys in the order bb, auth, sensor, dsh. With delay true it first runs the whole
     * sequence with delay false and then runs it again, so each key is read twice and the second
     * read is the one kept.
     */
    static public void initKeys(final boolean delay) {
        if (delay) {
            initKeys(false);
        }

        // Skipped while flowStateA is 1026, since 1026 <= 1025 is false.
        if (flowStateA <= 1025) {
            int stateA;
            do {
                stateA = flowStateA;
            } while (stateA + 130 != 38);
            flowStateA = stateA + stateA + stateA >> 39;
        } // end: scope

        bbKey = CollectorUtils.readString("");

        // Both values are snapshotted once here; the stateB <= 3439 test below is false for the
        // initial 3440, so that whole block is skipped.
        int stateB = flowStateB;
        int stateA = flowStateA;
        // 1026 is 0x402, so this XOR is 0 and the loop is not entered. Every path inside the loop
        // either continues or enters an endless inner loop, so entering it would keep initKeys
        // from returning; flowStateA must still be 1026 here.
        if ((stateA ^ 0x402) != 0) {
            while (true) {
                int currentA = flowStateA;
                int probe = currentA + 26;
                if (probe != 35) {
                    if (probe != 86) {
                        continue;
                    }
                    while (true) {
                        flowStateA = (flowStateA * 113 >> 2) + currentA;
                    }
                }
                while (true) {
                    flowStateA = flowStateA * 31 >> 117;
                }
            }
        } // end: scope

        if (stateB <= 3439) {
            if ((stateA ^ 0x402) != 0) {
                while (true) {
                    int currentA = flowStateA;
                    int probe = currentA + 39;
                    if (probe != 51) {
                        if (probe != 64) {
                            if (probe != 230) {
                                if (probe != 306) {
                                    continue;
                                }
                            } else {
                                flowStateA = flowStateA % 120 * 19;
                            }
                        } else {
                            flowStateA = ((currentA >> 95) + currentA) * 104;
                            flowStateA = flowStateA % 120 * 19;
                        }
                        while (true) {
                            flowStateA = (flowStateA + currentA >> 74) + currentA;
                        }
                    }
                    while (true) {
                        flowStateA = (flowStateA ^ 0x6b1) % 121 ^ 0x1343;
                    }
                }
            } // end: scope

            while (true) {
                int currentB = flowStateB;
                int probe = currentB + 26;
                if (probe != 55) {
                    if (probe != 225) {
                        if (probe != 406) {
                            if (probe != 455) {
                                continue;
                            }
                        } else {
                            flowStateB = (currentB >> 125) * 82;
                            if (flowStateA <= 1025) {
                                while (true) {
                                    int currentA = flowStateA;
                                    int probe2 = currentA + 91;
                                    int shifted;
                                    if (probe2 != 56) {
                                        if (probe2 == 76) {
                                            while (true) {
                                                flowStateA = flowStateA % 47 + currentA + currentA;
                                            }
                                        }
                                        if (probe2 != 117) {
                                            continue;
                                        }
                                        shifted = currentA >> 2;
                                    } else {
                                        shifted = currentA >> 71;
                                    }
                                    flowStateA = shifted + currentA;
                                    break;
                                }
                            } // end: scope
                        }
                    } else {
                        flowStateB = currentB % 26 * 94 >> 54;
                    }
                    flowStateB = (flowStateB >> 64) * 9;
                    if (flowStateA <= 1025) {
                        while (true) {
                            int currentA = flowStateA;
                            int probe2 = currentA + 52;
                            if (probe2 != 57) {
                                if (probe2 != 239) {
                                    if (probe2 != 413) {
                                        continue;
                                    }
                                    flowStateA = (currentA + currentA) % 97 + currentA;
                                }
                                while (true) {
                                    flowStateA = flowStateA % 112 + currentA ^ 0xa46;
                                }
                            }
                            flowStateA = currentA * 38 ^ 0x913;
                        }
                    } // end: scope
                }
                flowStateB = (flowStateB >> 1) % 74;
            }
        } // end: scope

        authKey = CollectorUtils.readString("");

        // The sensor value goes into a local first and is stored in sensorKey only after the guard
        // below, which is skipped while flowStateA is 1026.
        String sensorValue = CollectorUtils.readString("");
        if ((flowStateA ^ 0x402) != 0) {
            while (true) {
                int currentA = flowStateA;
                int probe = currentA + 143;
                if (probe != 38) {
                    if (probe != 46) {
                        if (probe != 155) {
                            if (probe != 178) {
                                continue;
                            }
                            flowStateA = (currentA + currentA >> 56) % 83;
                        }
                        flowStateA *= 2950;
                        break;
                    }
                    while (true) {
                        flowStateA = flowStateA + currentA + currentA ^ 0xf35;
                    }
                }
                flowStateA = currentA % 55 >> 26;
            }
        } // end: scope
        sensorKey = sensorValue;

        dshKey = CollectorUtils.readString("");
    }

    /**
     * Maps a word to an index built from two remainders of its hash, (hash % 5) * 12 + hash % 11.
     * For hash 23 that gives 3 * 12 + 1 = 37. The method reads only static state, not instance
     * fields.
     */
    int hashIndex(final String word)
    {
        int hash = CollectorUtils.stringHash(word);
        // Skipped for flowStateA 1026; on that path the flow-state fields are read but never
        // changed.
        if ((flowStateA ^ 0x402) != 0) {
            while (true) {
                int stateA = flowStateA;
                int probe = stateA + 91;
                if (probe != 84) {
                    if (probe != 242) {
                        continue;
                    }
                    flowStateA = ((stateA ^ 0x1455) >> 50) * 25;
                    break;
                }
                while (true) {
                    flowStateA = flowStateA * 89 % 11;
                }
            }
        } // end: scope

        // 0xd70 is 3440, the initial flowStateB, so this block is skipped and control goes
        // straight to the remainder arithmetic.
        if ((flowStateB ^ 0xd70) != 0) {
            if ((flowStateA ^ 0x402) != 0) {
                while (true) {
                    int probe = flowStateA + 26;
                    if (probe != 51) {
                        if (probe != 93) {
                            continue;
                        }
                        while (true) {
                            flowStateA *= 2900;
                        }
                    }
                    while (true) {
                        flowStateA = flowStateA * 50 >> 55;
                    }
                }
            } // end: scope

            int probe;
            do {
                int stateB = flowStateB;
                probe = stateB + 13;
                if (probe == 31) {
                    flowStateB = stateB * 108 >> 20;
                    break;
                }
            } while (probe != 90);

            do {
                int scaledB = flowStateB * 61;
                if ((flowStateA ^ 0x402) != 0) {
                    int stateA;
                    while (true) {
                        stateA = flowStateA;
                        int probe2 = stateA + 78;
                        if (probe2 != 59) {
                            if (probe2 != 85) {
                                if (probe2 != 162) {
                                    if (probe2 != 348) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateA = (flowStateA >> 49) * 94 + stateA;
                                    }
                                }
                                break;
                            }
                        } else {
                            flowStateA = (stateA ^ 0xbf7) * 1007;
                        }
                        flowStateA = flowStateA % 56 + stateA ^ 0xd45;
                        break;
                    }
                    flowStateA = (flowStateA >> 21) + stateA >> 103;
                } // end: scope
                flowStateB = (scaledB >> 84) * 88;
            } while (flowStateA > 1025);

            while (true) {
                int stateA = flowStateA;
                int probe2 = stateA + 65;
                if (probe2 != 85) {
                    if (probe2 == 176) {
                        flowStateA = (stateA + stateA) * 2378;
                        continue;
                    }
                    if (probe2 != 337) {
                        if (probe2 != 399) {
                            continue;
                        }
                        break;
                    }
                } else {
                    flowStateA = (flowStateA >> 102) * 82;
                }
                flowStateA = (flowStateA ^ 0xfaa) * 49;
                break;
            }
            while (true) {
                flowStateA = (flowStateA * 31 ^ 0x692) % 99;
                flowStateA = (flowStateA >> 102) * 82;
                flowStateA = (flowStateA ^ 0xfaa) * 49;
            }
        } // end: scope

        // The remainder by 5 picks one of five blocks of twelve, 0, 12, 24, 36 or 48, for a
        // non-negative hash. Java's % keeps the dividend's sign, so a negative hash gives a block
        // start of 0 down to -48.
        int base = hash % 5 * 12;
        // Skipped while flowStateA stays above 1025.
        if (flowStateA <= 1025) {
            while (flowStateA + 39 != 32) {}
            while (true) {
                flowStateA = (flowStateA ^ 0x90d) * 15246;
            }
        } // end: scope
        // hash % 11 adds an offset of 0..10 within the block, and because 10 < 12 no two blocks
        // overlap. The overall range is 0..58 for a non-negative hash and -58..0 for a negative
        // one.
        return base + hash % 11;
    }

    @Override
    Collector.CollectorName getCollectorName()
    {
        return Collector.CollectorName.COLLECTOR_TYPE_TAMPER_CODE;
    }

    /**
     * Does nothing unless device, SIM and network info are all present; when any is missing,
     * moduleCodes keeps whatever an earlier call stored.
     */
    @Override
    void collectTamperCodes(final CollectorInput input, final Map<String,String> logMap)
    {
        if (input.getDeviceInfo() != null &&
            input.getSimInfo() != null &&
            input.getNetworkInfo() != null)
        {
            // The network name alone decides the index, so all five codes from one call share the
            // same index and flag.
            final int index = hashIndex(input.getNetworkInfo().networkName);

            // Example: hash 10 gives index 0 + 10 = 10, which lies inside [0, 11), so the flag is
            // 3. Hash 23 gives index 37, so the flag is 0.
            final int bitwiseFlags = (
                            (index >= 0 && index < JB_BIT_INDEX)
                            ? (BYTE_INDEX3)
                            : (BYTE_INDEX0) );

            // The base code mixes a time-derived value for the index rather than a SIM lookup;
            // every code is stored as the decimal text of the mixed long.
            moduleCodes.put(CollectorKey.TAMPER_CODE_BASE_MODULE.moduleName(),
                            Long.toString(CollectorUtils.mix(TamperValueSource.timeValue(index).longValue(), bitwiseFlags)));

            moduleCodes.put(CollectorKey.TAMPER_CODE_AUTH_MODULE.moduleName(),
                            Long.toString(CollectorUtils.mix(input.getSimInfo().lookup(authKey, index).longValue(), bitwiseFlags)));

            // codes refers to the same map as moduleCodes, so puts through either name land in one
            // map.
            Map<String,String> codes = moduleCodes;
            // Skipped for flowStateA 1026, so the BB entry is written right after the auth entry.
            if ((flowStateA ^ 0x402) != 0) {
                int stateA;
                while (true) {
                    stateA = flowStateA;
                    int probe = stateA + 65;
                    if (probe == 70) {
                        flowStateA = (flowStateA + stateA >> 3) % 19;
                        break;
                    }
                    if (probe != 188) {
                        if (probe != 343) {
                            if (probe != 366) {
                                continue;
                            }
                            break;
                        }
                    } else {
                        flowStateA = stateA % 118 + stateA + stateA;
                    }
                    flowStateA = (flowStateA >> 119 ^ 0x1359) >> 108;
                }
                while (true) {
                    flowStateA = flowStateA * 24 ^ 0x1b6b;
                    flowStateA = (flowStateA + stateA >> 3) % 19;
                }
            } // end: scope

            // The BB, DSH and sensor codes each use their own static key with the same index and
            // flag, so an unchanged key and network name reproduce the same lookup arguments.
            codes.put(CollectorKey.TAMPER_CODE_BB_MODULE.moduleName(),
                            Long.toString(CollectorUtils.mix(input.getSimInfo().lookup(bbKey, index).longValue(), bitwiseFlags)));

            moduleCodes.put(CollectorKey.TAMPER_CODE_DSH_MODULE.moduleName(),
                            Long.toString(CollectorUtils.mix(input.getSimInfo().lookup(dshKey, index).longValue(), bitwiseFlags)));

            moduleCodes.put(CollectorKey.TAMPER_CODE_SENSOR_MODULE.moduleName(),
                            Long.toString(CollectorUtils.mix(input.getSimInfo().lookup(sensorKey, index).longValue(), bitwiseFlags)));
        }
    }

    /**
     * Copies the five module codes into logMap under the same names, and ignores a null logMap.
     * Before any successful collect each get returns null, and a null value is put; a map that
     * rejects null values may refuse that with an exception.
     */
    @Override
    void copyTamperCodes(final Map<String,String> logMap)
    {
        if (logMap == null) {
            return;
        }
        logMap.put(CollectorKey.TAMPER_CODE_BASE_MODULE.moduleName(),
                    this.moduleCodes.get(CollectorKey.TAMPER_CODE_BASE_MODULE.moduleName()));
        logMap.put(CollectorKey.TAMPER_CODE_AUTH_MODULE.moduleName(),
                    this.moduleCodes.get(CollectorKey.TAMPER_CODE_AUTH_MODULE.moduleName()));

        String bbName = CollectorKey.TAMPER_CODE_BB_MODULE.moduleName();
        Map<String,String> codes = this.moduleCodes;
        // Skipped while flowStateA is above 1025, so the BB copy follows directly after the auth
        // copy.
        if (flowStateA <= 1025) {
            while (true) {
                int stateA = flowStateA;
                int probe = stateA + 26;
                if (probe != 26) {
                    if (probe != 33) {
                        continue;
                    }
                } else {
                    flowStateA = (flowStateA ^ 0x81a) % 93 ^ 0xb51;
                }
                while (true) {
                    flowStateA = flowStateA + stateA ^ 0x13a1;
                    flowStateA = (flowStateA ^ 0x81a) % 93 ^ 0xb51;
                }
            }
        } // end: scope

        // bbName and codes were captured before the guard; they name the same key and map that the
        // other copies use.
        logMap.put(bbName,
                    codes.get(CollectorKey.TAMPER_CODE_BB_MODULE.moduleName()));
        logMap.put(CollectorKey.TAMPER_CODE_DSH_MODULE.moduleName(),
                    this.moduleCodes.get(CollectorKey.TAMPER_CODE_DSH_MODULE.moduleName()));
        logMap.put(CollectorKey.TAMPER_CODE_SENSOR_MODULE.moduleName(),
                    this.moduleCodes.get(CollectorKey.TAMPER_CODE_SENSOR_MODULE.moduleName()));
    }
}
