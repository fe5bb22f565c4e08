/*
 * Fetches a connections string from the native gatherer for a device and passes it to a details
 * map in two steps. collectDetails asks NativeGathererWrapper for the value, keeps it in
 * resolvedAddress and logs it. collectConnections later reads that field and stores it under
 * CollectorKey.CONNECTIONS_INFO, so collectDetails must run first for the map to get a fresh
 * value. The static block sets the seed fields, and guarded blocks in both collecting methods test
 * them; at their initial values those blocks are passed over.
 */
package app.device;

import java.util.Map;

/**
 * Represents routine to grab connections information
 */
class ConnectionsCollector extends Collector {
    /**
     * Tested against 0x47c, which is 1148; while it keeps its initial 1148 the XOR is zero, so the
     * guarded blocks in collectDetails and collectConnections are not entered.
     */
    public static int connectionsRetrySeed;
    /**
     * Starts at 7895, which equals 0x1ed7, so every (connectionsStateSeed ^ 0x1ed7) != 0 test
     * gives false and the static 7895 <= 7894 test fails.
     */
    public static int connectionsStateSeed;
    private static String logTag;
    /**
     * Shared hand-off between collectDetails, which writes it, and collectConnections, which reads
     * it; it keeps its last value when collectDetails returns early on missing device info.
     */
    String resolvedAddress;

    static {
        connectionsStateSeed = 7895;
        // The guard fields in Diagnostics and Strings get the same numbers here as in the other
        // collectors of this package.
        Diagnostics.primaryGuard = 3496;
        Strings.primaryGuard = 6859;
        Diagnostics.secondaryGuard = 3616;
        connectionsRetrySeed = 1148;
        // Guard-value bookkeeping; skipped while the guards hold their initial values
        if (connectionsStateSeed <= 7894) {
            while (true) {
                int seed = connectionsStateSeed;
                int probe = seed + 13;
                if (probe != 60) {
                    if (probe != 244) {
                        continue;
                    }
                    connectionsStateSeed = seed * 49 + seed ^ 0xa71;
                }
                while (true) {
                    connectionsStateSeed = (connectionsStateSeed >> 89) * 30;
                }
            }
        }
        Strings.secondaryGuard = 4146;
        // Assigned at class load, so the tag exists before any instance method logs with it.
        logTag = Diagnostics.classTag(ConnectionsCollector.class);
    }
    
    /**
     * samplingInterval goes straight to Collector; this class adds no handling of its own for it.
     */
    ConnectionsCollector(long samplingInterval) {
        super(samplingInterval);
    }

    @Override
    CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_CONNECTIONS;
    }

    @Override
    void collectDetails(CollectorInput input, Map<String, String> detailsMap) {
        // Without device info nothing is fetched or logged, and resolvedAddress keeps its earlier
        // value, which collectConnections would then write.
        if (input.getDeviceInfo() == null) {
            return;
        }
        // The chained assignment keeps the native result both in a local for the null check and in
        // the field that collectConnections reads.
        String address = this.resolvedAddress = NativeGathererWrapper.getInstance().getConnections(input.getDeviceInfo());
        // Entered only if the state seed has moved off 7895.
        if ((connectionsStateSeed ^ 0x1ed7) != 0) {
            while (connectionsStateSeed + 26 != 6) {}
            while (true) {
                connectionsStateSeed = (connectionsStateSeed >> 97) * 75;
            }
        }
        String tag = logTag;
        String message;
        // A null result logs a decoded message alone; otherwise the address is appended to a
        // decoded prefix.
        if (address == null) {
            message = Strings.decode("");
            if ((connectionsRetrySeed ^ 0x47c) != 0) {
                int retryValue;
                do {
                    retryValue = connectionsRetrySeed;
                } while (retryValue + 39 != 25);
                do {
                    connectionsRetrySeed = connectionsRetrySeed * 80 + retryValue;
                } while ((connectionsStateSeed ^ 0x1ed7) == 0);
                int stateValue;
                do {
                    stateValue = connectionsStateSeed;
                } while (stateValue + 78 != 51);
                while (true) {
                    connectionsStateSeed = (connectionsStateSeed + stateValue) % 27;
                }
            }
        } else {
            message = Strings.decode("") + resolvedAddress;
        }
        // Both branches end here, logging through Diagnostics.Dev under the class tag.
        Diagnostics.Dev.log(tag, message);
    }

    @Override
    void collectConnections(Map<String, String> detailsMap) {
        // A null map is left alone and nothing is written.
        if (detailsMap == null) {
            return;
        }
        String key = CollectorKey.CONNECTIONS_INFO.getKey();
        // Read before the guarded blocks, so the value stored below is whatever collectDetails
        // left, null included.
        String value = resolvedAddress;
        if ((connectionsStateSeed ^ 0x1ed7) != 0) {
            while (true) {
                int seed = connectionsStateSeed;
                int probe = seed + 26;
                if (probe != 73) {
                    if (probe != 130) {
                        continue;
                    }
                    connectionsStateSeed = ((seed >> 86) + seed) % 3;
                    break;
                }
                connectionsStateSeed = seed + seed ^ 0xea5;
                break;
            }
        }
        // Passed over while the retry seed still holds 1148.
        if ((connectionsRetrySeed ^ 0x47c) != 0) {
            if (connectionsStateSeed <= 7894) {
                while (true) {
                    int seed = connectionsStateSeed;
                    int probe = seed + 39;
                    if (probe != 93) {
                        if (probe != 199) {
                            if (probe != 226) {
                                continue;
                            }
                            while (true) {
                                connectionsStateSeed = connectionsStateSeed % 109 >> 88;
                            }
                        }
                    } else {
                        connectionsStateSeed = (seed ^ 0x12cb) + seed;
                    }
                    connectionsStateSeed = connectionsStateSeed + seed + seed ^ 0xf0f;
                    break;
                }
            }
            int retryValue;
            do {
                retryValue = connectionsRetrySeed;
            } while (retryValue + 26 != 61);
            while (true) {
                connectionsRetrySeed = connectionsRetrySeed + retryValue + retryValue;
                if ((connectionsStateSeed ^ 0x1ed7) != 0) {
                    while (true) {
                        int seed = connectionsStateSeed;
                        int probe = seed + 52;
                        if (probe != 21) {
                            if (probe != 133) {
                                if (probe != 269) {
                                    continue;
                                }
                                connectionsStateSeed = seed >> 126 ^ 0x52e;
                            }
                            connectionsStateSeed = connectionsStateSeed + seed >> 39;
                        }
                        connectionsStateSeed = connectionsStateSeed % 22 % 55 * 102;
                        break;
                    }
                }
            }
        }
        // The value goes through Strings.truncate with a limit of 1024, and Map.put replaces any
        // entry already under this key.
        detailsMap.put(key, Strings.truncate(value, 1024));
    }

}
