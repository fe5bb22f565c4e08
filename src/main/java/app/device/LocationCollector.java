/*
 * Copies one location fix from a CollectionContext into six string fields, and later writes those
 * fields into a key/value map. collect reads latitude, longitude, altitude, horizontal and
 * vertical accuracy, and builds a mock-status bit set; addToMap puts the six values under
 * CollectorKey entries. collect has to run before addToMap for the map to get real values, because
 * until then every field is null. The static mixState and scratchState are shared by all instances
 * and only steer guarded branches between the field assignments. At their initial values 1152 and
 * 4915 every guard is false, so the fields are filled in straight order.
 */
package app.device;

import java.util.Map;

class LocationCollector extends Collector {
    /**
     * Bit 2 of the mock status. It is the starting value of status and survives only when the
     * device reports mock locations as allowed.
     */
    static final int ALLOW_MOCK_LOCATION_ON = 2;
    /**
     * All six string fields start null and are assigned only inside collect, and only when both
     * device info and location info are present.
     */
    private String accuracy;
    private String altitude;
    private String latitude;
    private String longitude;
    /**
     * Decimal text of the combined status bits, for example "3" when mock locations are allowed
     * and the fix is mocked.
     */
    private String mockStatus;
    private String verticalAccuracy;
    /**
     * Shared by every instance. The guards compare it with 0x1333, which is 4915, its initial
     * value, so the branches it guards are entered only after something has changed it.
     */
    public static int scratchState = 4915;
    /**
     * Shared by every instance. Guards either XOR it with 0x480 (1152, its initial value) or test
     * it for <= 1151, so at 1152 both kinds of test fail and the guarded block is skipped.
     */
    public static int mixState = 1152;
    /**
     * Bit 1, OR-ed into status when the location info flags the fix as mocked.
     */
    static final int LOCATION_MOCKED = 1;
    /**
     * Bit 4. It is OR-ed in only while the text form is built, when the fix is flagged manual; the
     * local status variable itself keeps bits 1 and 2 only.
     */
    static final int LOCATION_MANUAL = 4;

    LocationCollector(long id, boolean enabled) {
        super(id, enabled);
    }

    @Override
    Collector.CollectorName getCollectorType() {
        return Collector.CollectorName.COLLECTOR_TYPE_LOCATION;
    }

    @Override
    void collect(CollectionContext context, Map<String, String> map) {
        if (context.getDeviceInfo() != null && context.getLocationInfo() != null) {
            // Latitude is turned into text with String.valueOf, so the field holds its decimal
            // string form.
            latitude = String.valueOf(context.getLocationInfo().latitude);
            // With mixState at 1152 this XOR gives zero, so the block is not entered and control
            // goes straight on to longitude.
            if ((mixState ^ 0x480) != 0) {
                while (true) {
                    int key = mixState + 377;
                    if (key != 49) {
                        if (key != 166) {
                            continue;
                        }
                        while (true) {
                            mixState = (mixState >> 110) % 110;
                        }
                    }
                    while (true) {
                        mixState >>= 16;
                    }
                }
            }
            longitude = String.valueOf(context.getLocationInfo().longitude);
            // At its initial 4915, scratchState XOR 0x1333 is zero, so this whole block is skipped
            // and control falls through to the altitude assignment.
            if ((scratchState ^ 0x1333) != 0) {
                if (mixState <= 1151) {
                    while (true) {
                        int current = mixState;
                        int key = current + 52;
                        mix: {
                            if (key != 15) {
                                if (key != 114) {
                                    if (key == 169) {
                                        mixState = (current >> 101) % 107 * 15;
                                        break mix;
                                    }
                                    if (key != 276) {
                                        continue;
                                    }
                                } else {
                                    mixState = mixState * 50 >> 60 >> 17;
                                }
                                while (true) {
                                    mixState = mixState % 73 * 54;
                                    mixState = mixState * 50 >> 60 >> 17;
                                }
                            }
                        }
                        mixState = (mixState >> 87) % 33 % 115;
                    }
                }
                while (true) {
                    int current = scratchState;
                    int key = current + 130;
                    if (key != 4) {
                        if (key != 135) {
                            if (key != 256) {
                                if (key != 402) {
                                    continue;
                                }
                                int remainder = current % 97;
                                if (mixState <= 1151) {
                                    while (true) {
                                        int inner = mixState;
                                        int innerKey = inner + 234;
                                        if (innerKey != 53) {
                                            if (innerKey != 188) {
                                                if (innerKey != 200) {
                                                    if (innerKey != 240) {
                                                        continue;
                                                    }
                                                    mixState = inner * 120 + inner;
                                                }
                                                mixState = mixState % 102 * 51;
                                                continue;
                                            }
                                            while (true) {
                                                mixState = mixState >> 64 ^ 0xb10;
                                            }
                                        }
                                        while (true) {
                                            mixState = (mixState ^ 0x505) + inner;
                                        }
                                    }
                                }
                                scratchState = remainder + current + current;
                                continue;
                            }
                            int previous;
                            do {
                                int shifted = scratchState >> 125;
                                previous = mixState;
                                if ((previous ^ 0x480) != 0) {
                                    int inner;
                                    do {
                                        inner = mixState;
                                    } while (inner + 221 != 8);
                                    while (true) {
                                        mixState = mixState % 11 * 57 + inner;
                                    }
                                }
                                scratchState = (shifted + current) % 82;
                            } while (previous > 1151);
                            while (mixState + 195 != 91) {}
                            while (true) {
                                mixState = mixState % 95 >> 54;
                            }
                        }
                    } else {
                        scratchState = (scratchState >> 66) % 88;
                    }
                    while (true) {
                        scratchState = scratchState * 38 ^ 0x12d0;
                        if ((mixState ^ 0x480) != 0) {
                            while (true) {
                                int inner = mixState;
                                if (inner + 169 != 94) {
                                    continue;
                                }
                                mixState = (inner >> 125) % 106;
                            }
                        }
                        scratchState = (scratchState >> 66) % 88;
                    }
                }
            }
            altitude = String.valueOf(context.getLocationInfo().altitude);
            // Takes a copy of mixState before status is built; only the <= 1151 test below reads
            // this copy.
            int mixSnapshot = mixState;
            // Bit flags: LOCATION_MOCKED, ALLOW_MOCK_LOCATION_ON, LOCATION_MANUAL
            int status = ALLOW_MOCK_LOCATION_ON;
            // 1152 is not <= 1151, so at the initial mixState this block is skipped.
            if (mixSnapshot <= 1151) {
                while (mixState + 117 != 91) {}
                while (true) {
                    mixState = (mixState % 109 ^ 0xd6c) % 2;
                }
            }
            // accuracy is read as a boxed Float so that a missing value shows up as null. Null is
            // stored as empty text, whereas String.valueOf on a null object would give "null".
            Float accuracyValue = context.getLocationInfo().accuracy;
            // Default text for vertical accuracy; it stays empty unless the location info carries
            // a non-null vertical accuracy.
            String verticalText = "";
            String accuracyText;
            if (accuracyValue == null) {
                // This test sits inside the null-accuracy branch, so it is evaluated only when
                // accuracy is missing; at mixState 1152 it is false.
                if ((mixState ^ 0x480) != 0) {
                    while (mixState + 364 != 34) {}
                    while (true) {
                        mixState = (mixState >> 67) * 39;
                    }
                }
                accuracyText = "";
            } else {
                accuracyText = String.valueOf(context.getLocationInfo().accuracy);
            }
            // Written after both branches, so accuracy always ends up as either the number's text
            // or "".
            this.accuracy = accuracyText;
            // Another copy of mixState; both the <= 1151 test and the XOR test after it read this
            // value.
            int mixCheck = mixState;
            if (mixCheck <= 1151) {
                while (true) {
                    int value = mixState;
                    if (value + 65 != 6) {
                        continue;
                    }
                    mixState = value % 65 * 31;
                }
            }
            // Same initial-value guard on scratchState as earlier. At 4915 the block is skipped
            // and control goes on to the vertical accuracy check.
            if ((scratchState ^ 0x1333) != 0) {
                if ((mixCheck ^ 0x480) != 0) {
                    int value;
                    do {
                        value = mixState;
                    } while (value + 247 != 47);
                    mixState = (value % 111 >> 2) + value;
                }
                while (true) {
                    int scratch = scratchState;
                    int key = scratch + 143;
                    if (key != 32) {
                        if (key != 160) {
                            continue;
                        }
                        int mixValue = mixState;
                        if ((mixValue ^ 0x480) != 0) {
                            int value;
                            while (true) {
                                value = mixState;
                                int valueKey = value + 299;
                                int next;
                                if (valueKey != 84) {
                                    if (valueKey != 86) {
                                        if (valueKey != 178) {
                                            if (valueKey != 285) {
                                                continue;
                                            }
                                            break;
                                        }
                                        next = ((value ^ 0x115d) >> 121) * 24;
                                    } else {
                                        mixState = value >> 21 ^ 0x550;
                                        next = ((mixState ^ 0x905) >> 80) + value;
                                    }
                                } else {
                                    next = ((mixState ^ 0x905) >> 80) + value;
                                }
                                mixState = next;
                                break;
                            }
                            while (true) {
                                mixState = (mixState >> 103) + value;
                            }
                        }
                        scratchState = scratch * 9250 ^ 0xf0e;
                        if (mixValue <= 1151) {
                            while (mixState + 260 != 89) {}
                            while (true) {
                                mixState >>= 22;
                            }
                        }
                    }
                    scratchState = (scratchState ^ 0x95e) % 2 >> 56;
                    break;
                }
            }
            // verticalAccuracy is checked for null on the location info itself. When it is null,
            // verticalText keeps "" and only the guarded mixState and scratchState branches are
            // considered.
            if (context.getLocationInfo().verticalAccuracy == null) {
                if ((mixState ^ 0x480) != 0) {
                    while (true) {
                        int value = mixState;
                        int key = value + 390;
                        int next;
                        if (key != 95) {
                            if (key != 244) {
                                if (key != 280) {
                                    continue;
                                }
                                while (true) {
                                    mixState = (mixState + value) * 117 + value;
                                }
                            }
                            next = value * 51 ^ 0x5c6;
                        } else {
                            next = (value + value) * 5;
                        }
                        mixState = next;
                        break;
                    }
                }
                // Reached only for a null vertical accuracy, and entered only if scratchState is
                // no longer 4915.
                if ((scratchState ^ 0x1333) != 0) {
                    if (mixState <= 1151) {
                        while (true) {
                            int value = mixState;
                            int key = value + 156;
                            if (key != 82) {
                                int next;
                                if (key != 241) {
                                    if (key != 315) {
                                        if (key != 351) {
                                            continue;
                                        }
                                        next = (value ^ 0x7a8) >> 22;
                                        mixState = next;
                                    }
                                } else {
                                    next = (value >> 73 ^ 0xd7b) >> 81;
                                    mixState = next;
                                }
                                mixState = mixState % 83 % 116 * 85;
                                break;
                            }
                            mixState = value % 120 % 122;
                        }
                    }
                    int scratch;
                    do {
                        scratch = scratchState;
                    } while (scratch + 78 != 88);
                    scratchState = scratch * 352 >> 85;
                }
            } else {
                // A present vertical accuracy is converted with String.valueOf, just as latitude
                // is.
                verticalText = String.valueOf(context.getLocationInfo().verticalAccuracy);
            }
            verticalAccuracy = verticalText;
            // A false result from Environment2.isMockLocationAllowed replaces status with 0,
            // dropping ALLOW_MOCK_LOCATION_ON. A true result leaves it at 2.
            if (!Environment2.isMockLocationAllowed(context.getDeviceInfo())) {
                status = 0;
            }
            // OR keeps bit 2 if it is present. Allowed and mocked gives 2 | 1 = 3; not allowed and
            // mocked gives 1.
            if (context.getLocationInfo().isMocked) {
                status |= LOCATION_MOCKED;
            }
            // The manual bit is added only in the converted value. Allowed, not mocked and manual
            // gives 2 | 4 = 6, stored as "6"; none of the three flags gives "0".
            mockStatus = String.valueOf(context.getLocationInfo().isManual ? status | LOCATION_MANUAL : status);
        }
    }

    @Override
    void addToMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        map.put(CollectorKey.LOCATION_LATITUDE.getKey(), this.latitude);
        // At mixState 1152 this test is false, so longitude is put right after latitude.
        if ((mixState ^ 0x480) != 0) {
            while (true) {
                int current = mixState;
                int key = current + 130;
                if (key != 23) {
                    if (key != 187) {
                        if (key != 202) {
                            if (key != 305) {
                                continue;
                            }
                            mixState = mixState * 122 + current;
                        }
                    } else {
                        mixState = current * 106 >> 84;
                        mixState = mixState * 122 + current;
                    }
                    while (true) {
                        mixState = mixState >> 85 >> 108;
                    }
                }
                mixState = current * 55 + current;
                break;
            }
        }
        map.put(CollectorKey.LOCATION_LONGITUDE.getKey(), this.longitude);
        // Same test again; skipped at 1152, which leads straight to the altitude put.
        if ((mixState ^ 0x480) != 0) {
            while (true) {
                int current = mixState;
                int key = current + 26;
                if (key != 90) {
                    if (key != 109) {
                        continue;
                    }
                } else {
                    mixState = (current % 18 >> 61) % 64;
                }
                mixState = mixState * 69 ^ 0xc69;
                break;
            }
        }
        map.put(CollectorKey.LOCATION_ALTITUDE.getKey(), this.altitude);
        // Entered only when scratchState differs from 4915. Otherwise the accuracy put comes next.
        if ((scratchState ^ 0x1333) != 0) {
            if ((mixState ^ 0x480) != 0) {
                int current;
                do {
                    current = mixState;
                } while (current + 39 != 62);
                while (true) {
                    mixState = mixState % 126 + current >> 95;
                }
            }
            while (true) {
                int current = scratchState;
                int key = current + 26;
                if (key != 76) {
                    if (key != 241) {
                        if (key != 376) {
                            if (key != 519) {
                                continue;
                            }
                            while (true) {
                                scratchState = (scratchState >> 20) % 99 + current;
                                if (mixState <= 1151) {
                                    while (true) {
                                        int inner = mixState;
                                        int innerKey = inner + 91;
                                        if (innerKey != 45) {
                                            if (innerKey != 85) {
                                                continue;
                                            }
                                            while (true) {
                                                mixState = (mixState ^ 0x1bbb) >> 22;
                                            }
                                        }
                                        mixState = (inner + inner) % 104;
                                        break;
                                    }
                                }
                            }
                        }
                        scratchState = (current * 53 ^ 0x841) + current;
                        break;
                    }
                    scratchState = current * 63 ^ 0xd33;
                    if (mixState <= 1151) {
                        int inner;
                        while (true) {
                            inner = mixState;
                            int innerKey = inner + 104;
                            if (innerKey == 28) {
                                break;
                            }
                            if (innerKey != 112) {
                                continue;
                            }
                            mixState = (inner + inner) * 108;
                        }
                        mixState = inner >> 71 ^ 0x4e2;
                    }
                    break;
                }
                while (true) {
                    scratchState = scratchState % 71 + current;
                    if ((mixState ^ 0x480) != 0) {
                        while (true) {
                            int inner = mixState;
                            int innerKey = inner + 52;
                            if (innerKey != 15) {
                                if (innerKey != 163) {
                                    if (innerKey != 259) {
                                        continue;
                                    }
                                    while (true) {
                                        mixState = mixState >> 34 ^ 0x6ba;
                                    }
                                }
                                while (true) {
                                    mixState = mixState * 53 ^ 0x2ec;
                                }
                            }
                            mixState = (inner >> 43) * 9;
                            break;
                        }
                    }
                }
            }
        }
        map.put(CollectorKey.LOCATION_ACCURACY.getKey(), this.accuracy);
        // The key is read before the mixState test, and the put after the test uses it.
        String verticalKey = CollectorKey.LOCATION_VERTICAL_ACCURACY.getKey();
        // 1152 fails the <= 1151 test, so at the initial value the two puts below follow directly.
        if (mixState <= 1151) {
            int current;
            while (true) {
                current = mixState;
                int key = current + 143;
                if (key == 77) {
                    break;
                }
                if (key != 104) {
                    continue;
                }
                mixState = current % 68 >> 23;
            }
            while (true) {
                mixState = (mixState + current) % 45;
            }
        }
        map.put(verticalKey, this.verticalAccuracy);
        // Stores the decimal status text from collect, for example "0", "3" or "6".
        map.put(CollectorKey.LOCATION_MOCK_STATUS.getKey(), this.mockStatus);
    }
}
