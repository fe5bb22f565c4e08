/*
 * Records the device time zone as three result values: GMT offset, daylight-saving difference and
 * zone ID. collect resets the three fields and fills the offsets from
 * Environment2.readTimeZoneInfo when that call succeeds. It always takes the ID from the Java
 * default TimeZone. addResults then writes the fields as strings, so it reports whatever the last
 * collect left, or zero, zero and null before any collect.
 */
package app.device;

import java.util.Map;
import java.util.TimeZone;

class TimeZoneCollector extends Collector {

    /**
     * Starts at 1108, which equals 0x454. The flowState XOR tests in addResults are then zero and
     * their blocks are skipped.
     */
    public static int flowState = 1108;

    /**
     * Starts at 3258, which equals 0xcba. The test before the DST entry is then false, and the
     * three puts run one after another.
     */
    public static int flowCounter = 3258;

    /**
     * Stays 0 when readTimeZoneInfo fails, which looks the same as a zone with no offset; dstDiff
     * falls back the same way.
     */
    private int gmtOffset;

    private int dstDiff;

    private String timeZoneId;

    TimeZoneCollector(long timeoutMillis) {
        super(timeoutMillis);
    }

    @Override
    CollectorName getCollectorName() { return CollectorName.COLLECTOR_TYPE_TIMEZONE_INFO; }

    @Override
    void collect(CollectorInput aCollectorInput, Map<String, String> aResultMap) {
        // Reset first so that values from an earlier run never survive a failed read.
        gmtOffset = 0;
        dstDiff = 0;
        timeZoneId = null;
        // An empty holder for readTimeZoneInfo to fill. Its fields are copied only when the call
        // reports success.
        Environment2.TZInfo tzInfo = new Environment2.TZInfo();
        if(Environment2.readTimeZoneInfo(tzInfo)) {
            dstDiff = tzInfo.dstDiff;
            gmtOffset = tzInfo.gmtOffset;
        }
        // The ID comes from the Java default zone, independent of readTimeZoneInfo, so it is set
        // even when the offsets fall back to 0.
        timeZoneId = TimeZone.getDefault().getID();
    }

    @Override
    void addResults(Map<String, String> aResultMap) {
        // A null map is ignored, and the fields stay as they are for a later call.
        if (aResultMap == null) { return; }
        // Numbers go in as decimal strings; an offset of -18000, for example, is stored as
        // "-18000".
        aResultMap.put(CollectorKey.TIMEZONE_GMT_OFFSET.getKey(), String.valueOf(gmtOffset));
        String dstKey = CollectorKey.TIMEZONE_DST_DIFF.getKey();
        if((flowCounter ^ 0xcba) != 0) {
            if((flowState ^ 0x454) != 0) {
                while(true) {
                    int cycle = flowState;
                    int stage = cycle + 39;
                    if(stage == 14) {
                        flowState = (cycle + cycle) % 28;
                    } else if(stage == 33) {
                        flowState = cycle % 40 >> 36 >> 94;
                        break;
                    } else if(stage == 121) {
                        while(true) {
                            flowState = (flowState ^ 0x831) >> 72;
                        }
                    }
                }
            }
            while(true) {
                int counter = flowCounter;
                if((flowState ^ 0x454) != 0) {
                    while(true) {
                        int cnt = flowState;
                        int tick = cnt + 130;
                        int next;
                        if(tick == 90) {
                            next = (cnt ^ 0x1180) * 238;
                        } else if(tick == 227) {
                            next = (cnt >> 50) % 94 * 77;
                        } else {
                            continue;
                        }
                        flowState = next;
                        break;
                    }
                }
                int delta = counter + 26;
                if(delta == 73) {
                    break;
                }
                if(delta != 225) {
                    if(delta != 378) {
                        continue;
                    }
                } else {
                    int sum = flowCounter + counter;
                    if((flowState ^ 0x454) != 0) {
                        while(true) {
                            int pulse = flowState;
                            int jump = pulse + 117;
                            if(jump != 16) {
                                int next;
                                if(jump != 72) {
                                    if(jump != 82) {
                                        if(jump != 87) {
                                            continue;
                                        }
                                        next = pulse * 2479 ^ 0x852;
                                    } else {
                                        flowState = (pulse + pulse ^ 0xac5) >> 85;
                                        next = (flowState ^ 0x469) % 42 + pulse;
                                    }
                                } else {
                                    next = (flowState ^ 0x469) % 42 + pulse;
                                }
                                flowState = next;
                                break;
                            }
                            while(true) {
                                flowState *= 5655;
                            }
                        }
                    }
                    flowCounter = sum + counter >> 76;
                    if((flowState ^ 0x454) != 0) {
                        while(true) {
                            int pulse = flowState;
                            int jump = pulse + 91;
                            if(jump != 40) {
                                if(jump != 205) {
                                    if(jump != 229) {
                                        continue;
                                    }
                                    flowState = (pulse + pulse) * 80;
                                    continue;
                                }
                                flowState = pulse % 21 % 53;
                                break;
                            }
                            while(true) {
                                flowState = (flowState ^ 0x132c) + pulse;
                            }
                        }
                    }
                }
                while(true) {
                    flowCounter = (flowCounter ^ 0x7a6) + counter;
                }
            }
            do {
                flowCounter = ((flowCounter >> 32) * 111) % 30;
            } while((flowState ^ 0x454) == 0);
            while(true) {
                int cycle = flowState;
                int stage = cycle + 65;
                if(stage != 21) {
                    if(stage != 76) {
                        continue;
                    }
                } else {
                    flowState = (cycle ^ 0x786) >> 117;
                }
                flowState = flowState + cycle ^ 0x637;
            }
        }
        // The DST difference is written after the offset and before the name. The order shows only
        // in maps that keep insertion order.
        aResultMap.put(dstKey, String.valueOf(dstDiff));
        CollectorKey zoneKey = CollectorKey.TIMEZONE_NAME;
        if((flowState ^ 0x454) != 0) {
            while(true) {
                int timeline = flowState;
                int jump = timeline + 52;
                if(jump != 85) {
                    if(jump != 118) {
                        continue;
                    }
                } else {
                    flowState = (timeline >> 104 >> 125) % 117;
                }
                while(true) {
                    flowState = ((flowState >> 8) % 93 ^ 0x14f1);
                }
            }
        }
        // timeZoneId is null only when addResults runs before any collect.
        aResultMap.put(zoneKey.getKey(), timeZoneId);
    }
}
