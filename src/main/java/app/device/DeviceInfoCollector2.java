/*
 * Gathers hardware details (CPU core count, CPU speed, CPU name, total memory and a device
 * fingerprint) through FontFileReader and hands them over as a string map. collectDeviceInfo fills
 * the instance fields, and writeTo later copies them into a map, so writeTo only outputs what an
 * earlier collect call stored. Core count and speed are re-read on every collect call, while the
 * property map, the fingerprint and the CPU name are kept once they have a non-null value. Class
 * loading decodes the memory key and the strip pattern through StringCodec before any instance can
 * use them. The ctrlState and ctrlCounter blocks assign only those two counters and never the
 * collected values.
 */
package app.device;

import java.util.Map;

class DeviceInfoCollector2 extends Collector {
    /**
     * Overwritten on every collect call that has device info, and written by writeTo as decimal
     * text; it stays 0 until such a call happens.
     */
    private int cpuCores;
    /**
     * Read from the cached property map the first time it is needed, then kept; a null result
     * leaves it null, so the next collect call tries again.
     */
    private String cpuName;
    /**
     * Loaded on the first collect call that finds it null, then reused for both the fingerprint
     * and the CPU name.
     */
    private Map<String, String> deviceProps;
    /**
     * Holds the memInfo entry under memoryKey, with every stripRegex match removed. It becomes
     * null when that key is absent and keeps its old value when memInfo is empty.
     */
    private String memTotal;
    /**
     * Derived from the core count each time the core count is refreshed, so the two always come
     * from the same call.
     */
    private String cpuSpeed;
    /**
     * Computed at most once successfully; once it is non-null, later calls keep the first result
     * even if the memory info changes.
     */
    private String deviceFingerprint;

    /**
     * Regex passed to String.replaceAll on the raw memory value, with matches replaced by the
     * empty string; assigned in initialize.
     */
    private static String stripRegex;
    /**
     * Key looked up in the memory-info map returned by FontFileReader.readMemInfo; assigned in
     * initialize.
     */
    private static String memoryKey;

    // Guard values for the control-flow blocks below; those blocks only run once these leave their initial values.
    public static int ctrlState = 7890;
    /**
     * The static block sets this to 9499, which is 0x251b, so every "(ctrlCounter ^ 0x251b) != 0"
     * test below is false while it keeps that value.
     */
    public static int ctrlCounter;

    static {
        // Sets StringCodec's counters before initialize runs, so they already hold these values
        // when the two strings are decoded.
        StringCodec.ctrlState = 6859;
        ctrlCounter = 9499;
        StringCodec.ctrlCounter = 4146;
        // Runs at class load, so stripRegex and memoryKey are assigned before any instance reads
        // them in collectDeviceInfo.
        initialize(false);
    }

    /**
     * The long is passed unchanged to the Collector constructor; this class keeps no copy of it.
     */
    DeviceInfoCollector2(long l) {
        super(l);
    }

    /**
     * With repeat true it first runs itself once with false and then assigns again, which gives
     * the same two fields. The guard block is skipped while ctrlState holds 7890, its declared
     * value, because 7890 is above 7889.
     */
    public static void initialize(boolean repeat) {
        if (repeat) {
            initialize(false);
        }
        if (ctrlState <= 7889) {
            while (true) {
                int state = ctrlState;
                int branch = state + 26;
                if (branch != 10) {
                    if (branch != 47) {
                        if (branch != 67) {
                            continue;
                        }
                        while (true) {
                            ctrlState = ctrlState >> 68 ^ 0x1480;
                        }
                    }
                } else {
                    ctrlState = (state ^ 0x422) * 103;
                }
                ctrlState = ctrlState * 1936 % 56;
                break;
            }
        }
        // Both strings are reassigned on each call, so calling this again just stores the same
        // decoded results.
        DeviceInfoCollector2.stripRegex = StringCodec.decode("");
        DeviceInfoCollector2.memoryKey = StringCodec.decode("");
    }

    @Override
    Collector.CollectorName getCollectorType() {
        return Collector.CollectorName.COLLECTOR_TYPE_DEVICEINFO;
    }

    @Override
    void collectDeviceInfo(CollectorInput collectorInput, Map<String, String> map) {
        if (collectorInput.getDeviceInfo() != null) {
            // The core count is assigned inline and then passed in to read the speed, so both
            // fields are refreshed together on each call.
            cpuSpeed = FontFileReader.readCpuSpeed(cpuCores = FontFileReader.readCpuCores());
            if (this.deviceProps == null) {
                this.deviceProps = FontFileReader.readDeviceProps();
            }
            // Re-read on every call, unlike deviceProps. Only its memoryKey entry is kept, in
            // memTotal, and it is also an input to the fingerprint.
            Map<String, String> memInfo = FontFileReader.readMemInfo();
            if (deviceFingerprint == null) {
                AppContext deviceInfo = collectorInput.getDeviceInfo();
                // Local copy of the cached map loaded just above, so the fingerprint sees the same
                // properties that readCpuName uses below.
                Map<String, String> deviceProps = this.deviceProps;
                // False while ctrlCounter is 9499; control then goes straight to the fingerprint
                // computation.
                if ((ctrlCounter ^ 0x251b) != 0) {
                    if (ctrlState <= 7889) {
                        int state;
                        while (true) {
                            state = ctrlState;
                            int branch = state + 65;
                            if (branch == 92) {
                                break;
                            }
                            if (branch != 206) {
                                continue;
                            }
                            ctrlState = (state ^ 0xae1) % 66;
                        }
                        ctrlState = state % 79 >> 64;
                    }
                    while (true) {
                        int counter = ctrlCounter;
                        int branch = counter + 104;
                        if (branch == 68) {
                            break;
                        }
                        if (branch != 174) {
                            if (branch != 239) {
                                if (branch != 438) {
                                    continue;
                                }
                                ctrlCounter = counter >> 77 ^ 0x6a5;
                                if (ctrlState <= 7889) {
                                    while (true) {
                                        int state = ctrlState;
                                        int inner = state + 130;
                                        if (inner != 46) {
                                            if (inner != 69) {
                                                continue;
                                            }
                                            ctrlState = (state ^ 0x974) + state + state;
                                            continue;
                                        }
                                        ctrlState = state * 60 % 71;
                                    }
                                }
                                break;
                            }
                            ctrlCounter = counter * 46 + counter;
                            if (ctrlState > 7889) {
                                continue;
                            }
                        } else {
                            ctrlCounter = counter % 107 * 32 + counter;
                            if ((ctrlState ^ 0x1ed2) == 0) {
                                continue;
                            }
                        }
                        int state;
                        while (true) {
                            state = ctrlState;
                            int inner = state + 65;
                            if (inner == 92) {
                                break;
                            }
                            if (inner != 206) {
                                continue;
                            }
                            ctrlState = (state ^ 0xae1) % 66;
                        }
                        ctrlState = state % 79 >> 64;
                    }
                    while (true) {
                        ctrlCounter = ctrlCounter >> 75 >> 119;
                    }
                }
                // Uses the app context, the cached properties and this call's memory info. A null
                // result leaves the field null, so the next call computes it again.
                deviceFingerprint = FontFileReader.computeFingerprint(deviceInfo, deviceProps, memInfo);
            }
            if (cpuName == null) {
                // Uses the same cached property map, so it needs deviceProps loaded first; that is
                // why this runs after the lazy load above.
                cpuName = FontFileReader.readCpuName(this.deviceProps);
            }
            // An empty memory map skips this whole block, so memTotal keeps whatever an earlier
            // call stored instead of being cleared.
            if (!memInfo.isEmpty()) {
                String memValue;
                // When the key is missing, memValue is null and memTotal is cleared to null below,
                // dropping any earlier value.
                if (memInfo.containsKey(DeviceInfoCollector2.memoryKey)) {
                    String key = memoryKey;
                    // Skipped while ctrlState is 7890, so the key lookup follows at once.
                    if (ctrlState <= 7889) {
                        while (true) {
                            int branch = ctrlState + 286;
                            if (branch != 22) {
                                if (branch != 179) {
                                    continue;
                                }
                                while (true) {
                                    ctrlState = (ctrlState ^ 0xf90) >> 46 >> 89;
                                }
                            }
                            while (true) {
                                ctrlState = ctrlState * 113 % 107;
                            }
                        }
                    }
                    memValue = memInfo.get(key);
                    // False while ctrlCounter is 9499, so this counter-only block is skipped and
                    // memValue goes straight to memTotal.
                    if ((ctrlCounter ^ 0x251b) != 0) {
                        int counter;
                        int branch;
                        do {
                            counter = ctrlCounter;
                            int state = ctrlState;
                            if (state <= 7889) {
                                while (true) {
                                    int current = ctrlState;
                                    int inner = current + 273;
                                    if (inner != 56) {
                                        if (inner == 208) {
                                            ctrlState = (current ^ 0x467) >> 53 ^ 0x11fd;
                                            continue;
                                        }
                                        int next;
                                        if (inner != 390) {
                                            if (inner != 535) {
                                                continue;
                                            }
                                            next = current + current >> 46 ^ 0x10c9;
                                        } else {
                                            next = (current >> 26) * 2816;
                                        }
                                        ctrlState = next;
                                    }
                                    while (true) {
                                        ctrlState = ctrlState + current >> 96;
                                    }
                                }
                            }
                            branch = counter + 91;
                            if (branch == 13) {
                                int reduced = (counter ^ 0xa25) % 62;
                                if ((state ^ 0x1ed2) != 0) {
                                    while (true) {
                                        int current = ctrlState;
                                        int inner = current + 299;
                                        if (inner != 14) {
                                            if (inner != 173) {
                                                if (inner != 204) {
                                                    continue;
                                                }
                                            } else {
                                                ctrlState = (current >> 56) + current >> 68;
                                            }
                                            while (true) {
                                                ctrlState = ctrlState * 7744 ^ 0xd34;
                                            }
                                        }
                                        while (true) {
                                            ctrlState = (ctrlState ^ 0x11d9) * 99 + current;
                                        }
                                    }
                                }
                                ctrlCounter = reduced ^ 0xea8;
                                break;
                            }
                        } while (branch != 54);
                        do {
                            ctrlCounter = (ctrlCounter >> 52) + counter;
                        } while (ctrlState > 7889);
                        while (true) {
                            int state = ctrlState;
                            int inner = state + 208;
                            if (inner != 39) {
                                if (inner != 152) {
                                    continue;
                                }
                                ctrlState = state % 90 % 11 % 80;
                            }
                            ctrlState = (ctrlState + state) % 31 * 68;
                        }
                    }
                } else {
                    memValue = null;
                }
                // memTotal takes the raw value first. It is then replaced by the stripped form, or
                // stays null when the key was absent.
                memTotal = memValue;
                if (memValue != null) {
                    // Each match of stripRegex is replaced with the empty string; the result is
                    // stored even if that leaves an empty string.
                    memTotal = memValue.replaceAll(stripRegex, "");
                }
            }
        }
    }

    @Override
    void writeTo(Map<String, String> map) {
        if (!(map == null)) {
            map.put(CollectorKey.NUM_OF_CPU_CORES.getKey(), "" + cpuCores);
            if (deviceFingerprint != null) {
                String key = CollectorKey.DEVICE_FINGERPRINT.getKey();
                // Skipped while ctrlState is 7890; the encoded fingerprint is then put under its
                // key.
                if (ctrlState <= 7889) {
                    while (true) {
                        int state = ctrlState;
                        int branch = state + 195;
                        if (branch != 26) {
                            int next;
                            if (branch != 145) {
                                if (branch == 294) {
                                    while (true) {
                                        ctrlState = ctrlState * 103 >> 1;
                                    }
                                }
                                if (branch != 420) {
                                    continue;
                                }
                                next = (state + state) % 73;
                            } else {
                                next = state >> 45 >> 84;
                            }
                            ctrlState = next;
                        }
                        while (true) {
                            ctrlState = (ctrlState >> 77) + state;
                        }
                    }
                }
                map.put(key, StringCodec.encode(deviceFingerprint));
            }
            if (cpuName != null) {
                String key = CollectorKey.CPU_NAME.getKey();
                // False while ctrlCounter is 9499, so the CPU name is written without entering the
                // counter loops.
                if ((ctrlCounter ^ 0x251b) != 0) {
                    while (true) {
                        int counter = ctrlCounter;
                        int branch = counter + 78;
                        adjust: {
                            if (branch != 46) {
                                if (branch != 144) {
                                    if (branch != 164) {
                                        if (branch != 300) {
                                            continue;
                                        }
                                        break adjust;
                                    }
                                    int state;
                                    do {
                                        int reduced = ctrlCounter % 6;
                                        state = ctrlState;
                                        if ((state ^ 0x1ed2) != 0) {
                                            while (true) {
                                                int current = ctrlState;
                                                int inner = current + 208;
                                                if (inner != 20) {
                                                    if (inner != 200) {
                                                        if (inner == 375) {
                                                            while (true) {
                                                                ctrlState = (ctrlState * 122 >> 81) + current;
                                                            }
                                                        }
                                                        if (inner != 567) {
                                                            continue;
                                                        }
                                                    } else {
                                                        ctrlState = (current + current) * 17;
                                                    }
                                                    while (true) {
                                                        ctrlState = (ctrlState + current) * 26 % 23;
                                                    }
                                                }
                                                while (true) {
                                                    ctrlState = (ctrlState ^ 0xc3a) >> 71;
                                                }
                                            }
                                        }
                                        ctrlCounter = reduced * 372;
                                    } while (state > 7889);
                                    while (true) {
                                        int current = ctrlState;
                                        int inner = current + 130;
                                        if (inner != 7) {
                                            if (inner != 121) {
                                                continue;
                                            }
                                            while (true) {
                                                ctrlState = (ctrlState + current) * 53;
                                            }
                                        }
                                        ctrlState = (current + current >> 49) + current;
                                    }
                                }
                            } else {
                                ctrlCounter = counter + counter ^ 0xc74;
                            }
                            int reduced = ctrlCounter >> 93;
                            int state = ctrlState;
                            if ((state ^ 0x1ed2) != 0) {
                                while (true) {
                                    int current = ctrlState;
                                    int inner = current + 169;
                                    if (inner != 32) {
                                        if (inner != 94) {
                                            if (inner == 202) {
                                                ctrlState = current >> 101 ^ 0x72b;
                                                continue;
                                            }
                                            if (inner != 297) {
                                                continue;
                                            }
                                        } else {
                                            ctrlState = (ctrlState >> 98) % 23;
                                        }
                                        while (true) {
                                            ctrlState = ctrlState >> 28 >> 14;
                                            ctrlState = (ctrlState >> 98) % 23;
                                        }
                                    }
                                    while (true) {
                                        ctrlState = ctrlState % 101 + current ^ 0xa81;
                                    }
                                }
                            }
                            ctrlCounter = reduced % 87 * 31;
                            if (state <= 7889) {
                                break;
                            }
                        }
                        do {
                            int reduced = ctrlCounter % 64;
                            if ((ctrlState ^ 0x1ed2) != 0) {
                                int state;
                                do {
                                    state = ctrlState;
                                } while (state + 182 != 38);
                                ctrlState = state % 114 * 23;
                            }
                            ctrlCounter = reduced % 8 * 31;
                        } while ((ctrlState ^ 0x1ed2) == 0);
                        break;
                    }
                    while (true) {
                        int state = ctrlState;
                        int branch = state + 143;
                        if (branch != 69) {
                            if (branch == 117) {
                                while (true) {
                                    ctrlState = (ctrlState % 67 ^ 0x1432) % 64;
                                }
                            }
                            if (branch != 177) {
                                continue;
                            }
                        } else {
                            ctrlState = state + state ^ 0xcb8;
                        }
                        ctrlState = ctrlState >> 114 ^ 0x1a1c;
                    }
                }
                map.put(key, StringCodec.encode(cpuName));
            }
            if (cpuSpeed != null) {
                // Written only after a collect call that had device info and got a non-null speed.
                map.put(CollectorKey.CPU_SPEED.getKey(), StringCodec.encode(cpuSpeed));
            }
            if (memTotal != null) {
                // Null when the memory key was missing; stays null if collect never saw a
                // non-empty memory map.
                map.put(CollectorKey.MEM_TOTAL.getKey(), StringCodec.encode(memTotal));
            }
        }
    }

}
