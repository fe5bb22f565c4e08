/*
 * Looks up a plugin path from the device info and reports it under one result key. collect and
 * addResults share two fields. collect stores the path and raises hasPluginPath; addResults writes
 * either that path or the not-available default and then lowers the flag. Each collected value
 * therefore reaches exactly one addResults call, and a second report without a new collect gives
 * the default.
 */
package app.device;

import java.util.Map;

class PluginDetectionCollector extends Collector {

    /**
     * Starts at 4175. The constructor's two tests for values at or below 4174 fail with it.
     */
    public static int probeLimit = 4175;

    /**
     * Starts at 2402, which equals 0x962. The XOR tests in the constructor and in addResults then
     * give zero, and their blocks are skipped.
     */
    public static int probeStep = 2402;

    /**
     * Written only in collect and may keep an earlier run's value, so addResults decides by
     * hasPluginPath, not by this field.
     */
    String pluginPath;

    /**
     * True between a collect that reached the lookup and the next addResults. It selects
     * pluginPath or the default.
     */
    boolean hasPluginPath;

    PluginDetectionCollector(long timeoutMillis, boolean asyncMode) {
        super(timeoutMillis, asyncMode);
        int initialLimit = probeLimit;
        if(initialLimit <= 4174) {
            while(true) {
                int steps = probeLimit;
                int cnt = steps + 13;
                if(cnt != 54) {
                    if(cnt != 94) {
                        if(cnt != 153) {
                            if(cnt != 164) {
                                continue;
                            }
                            probeLimit = (probeLimit + steps) * 81;
                        }
                    } else {
                        probeLimit = steps >> 114 ^ 0xa8a;
                        probeLimit = (probeLimit + steps) * 81;
                    }
                    while(true) {
                        probeLimit = probeLimit * 19 % 44;
                    }
                }
                while(true) {
                    probeLimit = (probeLimit % 109) * 3286;
                }
            }
        }
        if((probeStep ^ 0x962) != 0) {
            if(initialLimit <= 4174) {
                while(true) {
                    int cur = probeLimit;
                    int mark = cur + 26;
                    if(mark != 20) {
                        if(mark == 35) {
                            probeLimit = (cur + cur) ^ 0x6b7;
                            continue;
                        }
                        if(mark != 210) {
                            continue;
                        }
                    } else {
                        probeLimit = (cur + cur) * 52 + cur;
                    }
                    while(true) {
                        probeLimit = (probeLimit + cur) * 24;
                    }
                }
            }
            while(true) {
                int offset = probeStep;
                int step = offset + 13;
                if(step != 96) {
                    if(step != 287) {
                        continue;
                    }
                    do {
                        probeStep = probeStep * 7743;
                    } while(probeLimit > 4174);
                    while(probeLimit + 52 != 16) {
                    }
                    while(true) {
                        probeLimit = (probeLimit % 16) >> 40;
                    }
                }
                probeStep = (offset + offset) % 27;
                break;
            }
        }
        // Starts false so that an addResults before any collect reports the default value.
        hasPluginPath = false;
    }

    @Override
    CollectorName getCollectorName() { return CollectorName.COLLECTOR_TYPE_PLUGIN_DETECTION; }

    @Override
    void collect(CollectorInput aCollectorInput, Map<String, String> aResultMap) {
        // Without device info the method returns before touching either field. The flag keeps its
        // false value from the constructor or the last addResults, so the default is reported.
        if (aCollectorInput.getDeviceInfo() == null) { return; }

        pluginPath = Environment2.findPluginPath(aCollectorInput.getDeviceInfo());
        // Raised whatever findPluginPath returned: the flag records that a lookup ran, not what it
        // found.
        hasPluginPath = true;
    }

    @Override
    void addResults(Map<String, String> aResultMap) {
        String path;
        // A null map means there is nothing to write. The flag stays set, so a later call with a
        // real map still reports the path.
        if (aResultMap == null) { return; }
        if(hasPluginPath) {
            path = pluginPath;
            // probeStep starts at 0x962, so with that value this test is false and the stored path
            // goes straight to the put below.
            if((PluginDetectionCollector.probeStep ^ 0x962) != 0) {
                if((probeLimit ^ 0x104f) != 0) {
                    while(true) {
                        int cur = probeLimit;
                        int stage = cur + 65;
                        if(stage == 57) {
                            while(true) {
                                probeLimit >>= 23;
                            }
                        } else if(stage == 214) {
                            while(true) {
                                probeLimit = (probeLimit % 98) * 86 % 89;
                            }
                        }
                    }
                }
                while(true) {
                    int ticks = PluginDetectionCollector.probeStep;
                    int step = ticks + 39;
                    if(step == 29) {
                        while(true) {
                            PluginDetectionCollector.probeStep = (PluginDetectionCollector.probeStep + ticks) * 13;
                        }
                    }
                }
            }
        }
        else {
            // With no collect since the last report, the shared not-available constant is written
            // instead of leaving the key out.
            path = DefaultValues.notAvailable;
        }
        aResultMap.put(CollectorKey.PLUGIN_PATH_STR.getKey(), path);
        // Clearing the flag here makes each collected path reportable only once.
        hasPluginPath = false;
    }

}
