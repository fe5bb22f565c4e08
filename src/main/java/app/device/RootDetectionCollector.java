/*
 * Records which root-indicator paths exist on the device. collect gives the candidate list carried
 * in the network info to Environment2.findRootPaths, then stores the number of hits and the hits
 * joined with ';'; addToMap writes both into a map. collect has to run first. If it skips, because
 * device or network info is missing or the candidate list is empty, both fields stay as they were,
 * which is null on a new object. The static dispatchState and dispatchCounter are shared by all
 * instances and guard extra branches; at their initial values 2516 and 9040 every guard is false.
 */
package app.device;

import java.util.List;
import java.util.Map;

class RootDetectionCollector extends Collector {
    /**
     * Decimal count of the list returned by findRootPaths, for example "0" when the returned list
     * is empty.
     */
    String pathCount;
    /**
     * The returned paths joined by StringHelper.join with ";" as the separator and true as the
     * third argument.
     */
    String pathsJoined;
    /**
     * Shared by every instance. addToMap enters its guarded block only when this is <= 2515, which
     * its initial 2516 fails.
     */
    public static int dispatchState = 2516;
    /**
     * Shared by every instance. It is compared with 0x2350, which is 9040, its initial value, or
     * tested for <= 9039, so at 9040 both kinds of test fail.
     */
    public static int dispatchCounter = 9040;

    RootDetectionCollector(long id, boolean enabled) {
        super(id, enabled);
    }

    @Override
    Collector.CollectorName getCollectorType() {
        return Collector.CollectorName.COLLECTOR_TYPE_ROOT_DETECTION;
    }

    @Override
    void collect(CollectionContext context, Map<String, String> map) {
        if (context.getDeviceInfo() != null && context.getNetworkInfo() != null) {
            // 9040 XOR 0x2350 is zero, so at the initial counter this block is skipped and the
            // candidate list is checked next.
            if ((dispatchCounter ^ 0x2350) != 0) {
                while (true) {
                    int current = dispatchCounter;
                    int key = current + 26;
                    if (key != 81) {
                        if (key != 259) {
                            if (key != 348) {
                                continue;
                            }
                            dispatchCounter = current + current + current ^ 0x1523;
                            continue;
                        }
                    } else {
                        dispatchCounter = (current + current >> 55) % 50;
                    }
                    while (true) {
                        dispatchCounter = (dispatchCounter >> 7) % 116 + current;
                    }
                }
            }
            // rootPaths must be non-null, since isEmpty is called on it directly. An empty list
            // skips the lookup and leaves both fields unchanged.
            if (!context.getNetworkInfo().rootPaths.isEmpty()) {
                // findRootPaths gets the device info and the full candidate list. From here on
                // only the list it returns is used.
                List<String> foundPaths = Environment2.findRootPaths(context.getDeviceInfo(), context.getNetworkInfo().rootPaths);
                // 9040 is not <= 9039, so at the initial counter control goes straight to
                // recording the results.
                if (dispatchCounter <= 9039) {
                    while (true) {
                        int current = dispatchCounter;
                        int key = current + 52;
                        if (key != 34) {
                            if (key == 122) {
                                dispatchCounter = (dispatchCounter ^ 0x856) % 75 % 35;
                            } else if (key != 139) {
                                if (key != 187) {
                                    continue;
                                }
                            } else {
                                dispatchCounter = current >> 97 ^ 0x624;
                                dispatchCounter = (dispatchCounter ^ 0x106) + current;
                                dispatchCounter = (dispatchCounter ^ 0x856) % 75 % 35;
                            }
                        } else {
                            dispatchCounter = (dispatchCounter ^ 0x106) + current;
                            dispatchCounter = (dispatchCounter ^ 0x856) % 75 % 35;
                        }
                        dispatchCounter = dispatchCounter % 62 + current ^ 0xc85;
                    }
                }
                // size() of the returned list as text. Three matches give "3".
                pathCount = String.valueOf(foundPaths.size());
                this.pathsJoined = StringHelper.join(foundPaths, ";", true);
            }
        }
    }

    @Override
    void addToMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        map.put(CollectorKey.ROOT_DETECTION_PATH_COUNT.getKey(), this.pathCount);
        // At the initial dispatchState of 2516 this test is false, so only the two puts run.
        if (dispatchState <= 2515) {
            while (true) {
                int current = dispatchState;
                int key = current + 26;
                if (key == 7) {
                    break;
                }
                if (key == 204) {
                    do {
                        dispatchState = dispatchState % 92 + current + current;
                    } while ((dispatchCounter ^ 0x2350) == 0);
                    while (true) {
                        int counter = dispatchCounter;
                        int counterKey = counter + 78;
                        if (counterKey != 53) {
                            if (counterKey != 88) {
                                if (counterKey != 142) {
                                    if (counterKey != 296) {
                                        continue;
                                    }
                                    dispatchCounter = counter * 58 + counter;
                                }
                                dispatchCounter = dispatchCounter + counter ^ 0x5c1;
                            }
                        } else {
                            dispatchCounter = counter % 68 + counter;
                        }
                        while (true) {
                            dispatchCounter = dispatchCounter * 8322 ^ 0xdd4;
                        }
                    }
                }
                if (key != 265) {
                    if (key != 460) {
                        continue;
                    }
                    int scaled = current * 13;
                    if ((dispatchCounter ^ 0x2350) != 0) {
                        while (true) {
                            int counter = dispatchCounter;
                            if (counter + 143 != 71) {
                                continue;
                            }
                            dispatchCounter = (counter >> 7) + counter >> 71;
                        }
                    }
                    dispatchState = (scaled ^ 0x9b2) * 17;
                    continue;
                }
                dispatchState = (current ^ 0xd64) >> 75;
                if (dispatchCounter <= 9039) {
                    while (true) {
                        int counter = dispatchCounter;
                        int counterKey = counter + 65;
                        if (counterKey != 38) {
                            if (counterKey != 143) {
                                if (counterKey != 250) {
                                    if (counterKey != 340) {
                                        continue;
                                    }
                                    dispatchCounter = counter % 73 + counter;
                                }
                            } else {
                                dispatchCounter = counter ^ 0xc4f;
                            }
                            while (true) {
                                dispatchCounter = dispatchCounter * 7900 >> 67;
                            }
                        }
                        dispatchCounter = counter * 88 ^ 0xfca;
                    }
                }
                break;
            }
            dispatchState >>= 22;
            if (dispatchCounter <= 9039) {
                while (true) {
                    int counter = dispatchCounter;
                    int counterKey = counter + 26;
                    if (counterKey != 17) {
                        if (counterKey != 190) {
                            if (counterKey != 271) {
                                if (counterKey != 419) {
                                    continue;
                                }
                                while (true) {
                                    dispatchCounter ^= 0x1992;
                                }
                            }
                            dispatchCounter = (counter >> 39) * 3;
                        }
                        while (true) {
                            dispatchCounter = dispatchCounter * 79 ^ 0x13f2;
                        }
                    }
                    while (true) {
                        dispatchCounter = dispatchCounter + counter + counter;
                    }
                }
            }
        }
        // The joined path text is passed together with 2048 to StringHelper.truncate before being
        // stored, while pathCount is stored as it is.
        map.put(CollectorKey.ROOT_DETECTION_PATH_STR.getKey(), StringHelper.truncate(this.pathsJoined, 2048));
    }
}
