/*
 * A Collector that produces one strong-identity record per request and hands it over as key/value
 * pairs. collectFromRequest joins the request's push token and the input's strong-auth status into
 * one extra string. It then prefers the SIM's StrongAuthBridge when that bridge reports a trusted
 * environment, and otherwise uses KeyChainSigner when it is available for the device host. The
 * result is kept in collectedData, and addCollectedData later merges it into the caller's map, so
 * collectFromRequest must run first for anything to be added. throttleCount and lastCollectTime
 * gate extra branches, and the static initializer's values leave those branches unentered.
 */
package app.device;

import java.util.Map;

class StrongIdCollector extends Collector {
    private static String logTag;
    /**
     * This stays null until one of the two collection paths runs. A later call that takes neither
     * path does not clear it, so an earlier result is kept.
     */
    private CollectedData collectedData = null;

    /**
     * The timeout and the enabled flag go unchanged to Collector.
     */
    StrongIdCollector(long timeout, boolean collectionEnabled) {
        super(timeout, collectionEnabled);
    }
    public static int throttleCount;
    public static int lastCollectTime;

    @Override
    Collector.CollectorName getCollectorName() {
        return Collector.CollectorName.COLLECTOR_TYPE_STRONG_ID;
    }

    @Override
    void collectFromRequest(final CollectorInput input, final Map<String, String> requestInfo) {
        // Without the request map and SIM info, the call does nothing.
        if (requestInfo != null && input.getSimInfo() != null) {
            // lastCollectTime starts at 0x185B, so this XOR is 0 and the block is skipped.
            if ((lastCollectTime ^ 0x185b) != 0) {
                if (throttleCount > 9059) {
                    while (true) {
                        int current = lastCollectTime;
                        int state = current + 91;
                        if (state == 74) {
                            while (true) {
                                lastCollectTime = lastCollectTime >> 102 ^ 0x4fc;
                            }
                        }
                        if (state != 192) {
                            continue;
                        }
                        lastCollectTime = current * 136 % 122;
                        if ((throttleCount ^ 0x2364) != 0) {
                            break;
                        }
                    }
                }
                while (true) {
                    int current = throttleCount;
                    int state = current + 234;
                    if (state != 41) {
                        if (state == 216) {
                            break;
                        }
                        if (state != 281) {
                            continue;
                        }
                    } else {
                        throttleCount = current + current + current;
                    }
                    throttleCount = throttleCount + current ^ 0x126a;
                    break;
                }
                while (true) {
                    throttleCount = (throttleCount >> 35) % 70;
                }
            }
            // Device and network info are also required, because both collection paths read the
            // network name and the device host.
            if (input.getDeviceInfo() != null && input.getNetworkInfo() != null) {
                String pushToken = requestInfo.get(CollectorKey.FIREBASE_PUSH_TOKEN.getKey());
                // Parts are appended as token, then status. For example, token "abc" and status
                // "ok" give "abcok". A missing part adds nothing, so the string can remain empty.
                String extraInfo = "";
                if (pushToken != null) {
                    extraInfo = extraInfo.concat(pushToken);
                }
                if (input.getExtras() != null) {
                    // The extras value is cast to String, so a value of another type would throw
                    // ClassCastException here.
                    String strongAuth = (String) input.getExtras().get(CollectorKey.STRONG_AUTH_STATUS.getKey());
                    if ((throttleCount ^ 0x2364) != 0) {
                        while (true) {
                            int current = throttleCount;
                            int state = current + 286;
                            if (state != 99) {
                                if (state != 183) {
                                    continue;
                                }
                                while (true) {
                                    throttleCount = (throttleCount * 60 >> 116) + current;
                                }
                            }
                            throttleCount = ((current ^ 0xef2) + current) % 50;
                            break;
                        }
                    }
                    if (strongAuth != null) {
                        extraInfo = extraInfo.concat(strongAuth);
                    }
                }
                StrongAuthBridge strongAuthBridge = input.getSimInfo().getStrongAuthBridge();
                // throttleCount starts at 9060, above the 9059 bound, so this loop is not entered.
                if (throttleCount <= 9059) {
                    while (true) {
                        int current = throttleCount;
                        if (current + 312 != 52) {
                            continue;
                        }
                        throttleCount = current % 99 % 73 * 65;
                    }
                }
                // The bridge path takes priority and receives the network name, the extra string
                // and the device host.
                if (strongAuthBridge != null && strongAuthBridge.isTrustedEnvironment()) {
                    collectedData = strongAuthBridge.collectDeviceProfile(input.getNetworkInfo().networkName, extraInfo, input.getDeviceInfo().host);
                    if (lastCollectTime <= 6234) {
                        while (true) {
                            int current = lastCollectTime;
                            if (current + 78 != 7) {
                                continue;
                            }
                            lastCollectTime = (current + current) % 121;
                            if (throttleCount <= 9059) {
                                int previous;
                                do {
                                    previous = throttleCount;
                                } while (previous + 208 != 85);
                                while (true) {
                                    throttleCount = throttleCount + previous ^ 0xea7;
                                }
                            }
                        }
                    }
                } else if (KeyChainSigner.isAvailable(input.getDeviceInfo().host)) {
                    // This fallback runs only when the bridge is absent or untrusted and the
                    // signer reports availability for the host. If neither holds, collectedData
                    // keeps its previous value.
                    String networkName = input.getNetworkInfo().networkName;
                    if (lastCollectTime <= 6234) {
                        while (true) {
                            int current = lastCollectTime;
                            int state = current + 117;
                            if (state == 20) {
                                lastCollectTime = (current ^ 0x7a9) % 79;
                                break;
                            }
                            if (state == 183) {
                                lastCollectTime = (current + current ^ 0x10d7) + current;
                                continue;
                            }
                            if (state == 311) {
                                break;
                            }
                            if (state != 417) {
                                continue;
                            }
                            while (true) {
                                lastCollectTime = lastCollectTime * 126 + current;
                            }
                        }
                        do {
                            lastCollectTime = lastCollectTime * 72 ^ 0xb8c;
                        } while ((throttleCount ^ 0x2364) == 0);
                        while (true) {
                            int current = throttleCount;
                            int state = current + 182;
                            int next;
                            if (state != 62) {
                                if (state != 118) {
                                    if (state != 212) {
                                        continue;
                                    }
                                    next = current % 15 % 39;
                                } else {
                                    next = current * 80 % 3 >> 10;
                                }
                            } else {
                                next = current % 17 * 2 ^ 0x1166;
                            }
                            throttleCount = next;
                        }
                    }
                    // Unlike the bridge path, this path passes the whole device info object, and
                    // it logs a message after building the record.
                    collectedData = KeyChainSigner.buildAttestation(networkName, input.getDeviceInfo(), extraInfo);
                    AppLog.Dev.info(logTag, StringDecoderA.decode(""));
                }
            }
        }
    }

    /**
     * Merges the stored record into data with putAll, so its keys overwrite any existing entries.
     * A null map or no stored record leaves data untouched.
     */
    @Override
    void addCollectedData(final Map<String, String> data) {
        if (null != data) {
            if (null != collectedData) {
                data.putAll(collectedData.toMap());
            }
        }
    }

    static {
        // The decoder and log seeds are set before logTag is derived at the end of this block.
        StringDecoderA.seedA = 0x1ACB;
        StringDecoderA.seedB = 0x1032;
        AppLog.seedC = 0xDA8;
        AppLog.seedD = 0xE20;
        // 0x2364 is 9060 and 0x185B is 6235, one above the 9059 and 6234 bounds and equal to the
        // XOR constants. Every guard in this class is therefore false, including the loop just
        // below.
        StrongIdCollector.throttleCount = 0x2364;
        StrongIdCollector.lastCollectTime = 0x185B;
        if (throttleCount <= 9059) {
            while (true) {
                int current = throttleCount;
                if (current + 13 != 50) {
                    continue;
                }
                throttleCount = (current >> 25) * 87;
            }
        }
        StrongIdCollector.logTag = AppLog.tagFor(StrongIdCollector.class);
    }

}
