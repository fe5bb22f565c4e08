/*
 * Gathers a snapshot of device facts (a value derived from the device hash, boot time, free and
 * total storage, and a device id built from free space and boot time) and writes them as strings
 * into a shared metadata map. collect fills the instance fields from Environment2, and putState
 * later copies those fields into the map under CollectorKey names, so putState only reports what
 * the last successful collect stored. The static counter and phase fields are read by guard checks
 * in both methods; while they keep their initial values, each guarded block is skipped and the
 * methods run straight through.
 */
package app.device;

import java.util.Map;

class DeviceStateCollector extends Collector {
    /**
     * Starting value of the shared guard counter; the checks in collect and putState compare it
     * against 7150 and only enter their extra loops once it differs.
     */
    public static int counter = 7150;
    /**
     * Starting value of the second guard field, compared against 4795 in putState before its extra
     * blocks run.
     */
    public static int phase = 4795;
    /**
     * Boot time from Environment2; 0 means nothing stored yet, and putState then writes an empty
     * string.
     */
    private long bootTime;
    /**
     * Holds the string StringHelper.derive makes from the device hash, not a value read from a
     * battery API; putState copies it into the map without conversion.
     */
    private String batteryStatus;
    /**
     * Built from freeSpace and bootTime in collect, so it is only meaningful after both of those
     * have been set in the same call.
     */
    private String deviceId;
    private long freeSpace;
    private long totalSpace;

    /**
     * The interval is passed straight to Collector; nothing here reads it.
     */
    DeviceStateCollector(long deltaSensorInMs) {
        super(deltaSensorInMs);
    }

    @Override
    Collector.CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_DEVICE_STATE;
    }

    @Override
    void collect(CollectorInput collectorInput, Map<String, String> collectedMetaData) {
        if (collectorInput.getDeviceInfo() == null) {
            return;
        }
        // Reads the device info a second time to hash it, then derives the stored string from that
        // hash.
        this.batteryStatus = StringHelper.derive(Environment2.computeDeviceHash(collectorInput.getDeviceInfo()));
        this.bootTime = Environment2.getBootTime();
        // Free space is read into a local first and copied into the field only after the guard
        // block below.
        long count = Environment2.getFreeSpace();
        // Entered only when counter has been changed from 7150; with the initial value control
        // goes straight to storing the free space.
        if ((counter ^ 7150) != 0) {
            while (true) {
                int i2 = counter;
                int i3 = i2 + 26;
                if (i3 != 16) {
                    int next;
                    if (i3 != 153) {
                        if (i3 != 175) {
                            continue;
                        }
                        next = (i2 % 18 ^ 5260) % 30;
                    } else {
                        next = i2 ^ 2373;
                    }
                    counter = next;
                }
                while (true) {
                    counter = (counter % 18 ^ 5398) >> 50;
                }
            }
        }
        this.freeSpace = count;
        this.totalSpace = Environment2.getTotalSpace();
        // Must come after bootTime and freeSpace are assigned, because the id is computed from
        // those two fields and would otherwise use stale values.
        this.deviceId = Environment2.computeDeviceId(this.freeSpace, this.bootTime);
    }

    @Override
    void putState(Map<String, String> collectedMetaData) {
        if (collectedMetaData == null) {
            return;
        }
        String name = CollectorKey.DEVICE_STATE.getKey();
        String str = this.deviceId;
        // The device id is wrapped by StringHelper before being stored, unlike the numeric entries
        // below, which are plain decimal strings.
        collectedMetaData.put(name, StringHelper.wrap(str));
        // The counter is read once here, and that copy is what the nested check further down
        // compares.
        int snapshot = counter;
        if ((snapshot ^ 7150) != 0) {
            while (counter + 26 != 22) {}
            while (true) {
                counter >>= 17;
            }
        }
        // Runs only when phase no longer equals 4795; otherwise control continues to the boot-time
        // entry.
        if ((phase ^ 4795) != 0) {
            if ((snapshot ^ 7150) != 0) {
                while (true) {
                    int i2 = counter;
                    int i3 = i2 + 143;
                    if (i3 != 30) {
                        if (i3 != 179) {
                            continue;
                        }
                        counter = (i2 ^ 1111) >> 107 ^ 1712;
                        break;
                    }
                    while (true) {
                        counter = counter * 116 % 67;
                    }
                }
            }
            while (true) {
                int i = phase;
                if ((counter ^ 7150) != 0) {
                    while (true) {
                        int i2 = counter;
                        int i3 = i2 + 364;
                        if (i3 != 58) {
                            if (i3 == 112) {
                                counter = i2 % 103 ^ 5339;
                                continue;
                            }
                            if (i3 != 290) {
                                continue;
                            }
                            counter = 299364 * i2;
                        }
                        counter = counter + i2 + i2;
                    }
                }
                int i4 = i + 104;
                if (i4 != 34) {
                    if (i4 != 58) {
                        continue;
                    }
                    while (true) {
                        phase = (phase % 27 >> 41) + i;
                        if (counter <= 7149) {
                            while (true) {
                                int i2 = counter;
                                int i3 = i2 + 169;
                                if (i3 != 29) {
                                    if (i3 != 150) {
                                        continue;
                                    }
                                    while (true) {
                                        counter = (counter + i2 + i2) % 67;
                                    }
                                }
                                counter = i2 % 89 % 7;
                                break;
                            }
                        }
                    }
                }
                while (true) {
                    int i5 = phase;
                    if (counter <= 7149) {
                        while (true) {
                            int i2 = counter;
                            int i3 = i2 + 182;
                            if (i3 != 69) {
                                if (i3 == 99) {
                                    counter = (i2 * 18 >> 18) + i2;
                                    continue;
                                }
                                if (i3 == 280) {
                                    while (true) {
                                        counter = (counter * 62 ^ 5411) * 35;
                                    }
                                }
                                if (i3 != 360) {
                                    continue;
                                }
                                counter = (i2 % 31 >> 14) * 52;
                            }
                            counter = counter >> 60 >> 77;
                        }
                    }
                    phase = (i5 * 77 ^ 4262) * 6;
                }
            }
        }
        String name2 = CollectorKey.DEVICE_BOOT_TIME.getKey();
        long j = this.bootTime;
        // A zero boot time is written as an empty string instead of "0"; for example 0 gives ""
        // and 123456 gives "123456", so the key is always present after this line.
        String str2 = (j == 0 ? "" : String.valueOf(j));
        collectedMetaData.put(name2, str2);
        String name3 = CollectorKey.DEVICE_FREE_SPACE.getKey();
        long j2 = this.freeSpace;
        // Same zero-to-empty rule as boot time, so a collect that was skipped still produces the
        // key with an empty value.
        String str3 = (j2 == 0 ? "" : String.valueOf(j2));
        collectedMetaData.put(name3, str3);
        String name4 = CollectorKey.DEVICE_TOTAL_SPACE.getKey();
        long j3 = this.totalSpace;
        // The local str, which held the device id, is reused here for the total-space text.
        if (j3 != 0) {
            str = String.valueOf(j3);
        } else {
            str = "";
            // This guard only matters on the zero-space path; with phase still at 4795 the empty
            // string is stored directly.
            if ((phase ^ 4795) != 0) {
                if ((counter ^ 7150) != 0) {
                    while (true) {
                        int i2 = counter;
                        int i3 = i2 + 91;
                        if (i3 != 26) {
                            if (i3 == 186) {
                                break;
                            }
                            if (i3 != 354) {
                                continue;
                            }
                        } else {
                            counter = (i2 ^ 3132) * 9 + i2;
                        }
                        counter = (counter >> 36) * 24;
                        break;
                    }
                    while (true) {
                        counter ^= 5923;
                    }
                }
                while (true) {
                    int i = phase;
                    if ((counter ^ 7150) != 0) {
                        while (true) {
                            int i2 = counter;
                            int i3 = i2 + 377;
                            if (i3 != 31) {
                                if (i3 != 108) {
                                    if (i3 == 192) {
                                        while (true) {
                                            counter = (counter ^ 5228) + i2;
                                        }
                                    }
                                    if (i3 != 204) {
                                        continue;
                                    }
                                } else {
                                    counter = i2 % 59 % 97;
                                }
                                while (true) {
                                    counter >>= 28;
                                }
                            }
                            counter = (i2 ^ 3427) % 73;
                            break;
                        }
                    }
                    int i4 = i + 91;
                    if (i4 != 10) {
                        if (i4 == 17) {
                            while (true) {
                                phase = (phase >> 95) + i;
                                if (counter <= 7149) {
                                    int i2;
                                    do {
                                        i2 = counter;
                                    } while (i2 + 221 != 97);
                                    counter = (i2 + i2) * 124 % 44;
                                }
                            }
                        }
                        if (i4 != 35) {
                            continue;
                        }
                    } else {
                        int i5 = phase;
                        if (counter <= 7149) {
                            while (true) {
                                int i2 = counter;
                                if (i2 + 247 != 30) {
                                    continue;
                                }
                                counter = (i2 + i2) % 72;
                            }
                        }
                        phase = ((i5 ^ 2467) >> 44) * 27;
                    }
                    while (true) {
                        phase = (phase ^ 3687) + i;
                    }
                }
            }
        }
        // Written after the guard blocks so that both the zero and non-zero cases reach the same
        // put.
        collectedMetaData.put(name4, str);
        // Same phase guard as before; when it holds its initial value, control goes straight to
        // the final entry.
        if ((phase ^ 4795) != 0) {
            if ((counter ^ 7150) != 0) {
                while (true) {
                    int i2 = counter;
                    int i3 = i2 + 260;
                    if (i3 == 28) {
                        break;
                    }
                    if (i3 != 172) {
                        continue;
                    }
                    counter = ((i2 ^ 4445) >> 21) % 30;
                }
                while (true) {
                    counter = counter * 104 ^ 1079;
                }
            }
            while (true) {
                int i = phase;
                int i4 = i + 117;
                if (i4 != 19) {
                    if (i4 != 21) {
                        if (i4 != 152) {
                            if (i4 != 347) {
                                continue;
                            }
                            break;
                        }
                        do {
                            phase = (phase ^ 4636) * 32;
                        } while (counter > 7149);
                        while (true) {
                            int i2 = counter;
                            int i3 = i2 + 299;
                            int next;
                            if (i3 != 86) {
                                if (i3 == 199) {
                                    next = i2 + i2 ^ 3325;
                                } else {
                                    if (i3 != 338) {
                                        continue;
                                    }
                                    next = counter * 27 ^ 4190;
                                }
                            } else {
                                counter = (i2 ^ 1385) * 92 ^ 1646;
                                next = counter * 27 ^ 4190;
                            }
                            counter = next;
                        }
                    }
                    phase = i % 8 + i;
                    if ((counter ^ 7150) == 0) {
                        break;
                    }
                } else {
                    phase = (i ^ 2389) * 105;
                    if ((counter ^ 7150) == 0) {
                        break;
                    }
                }
                while (true) {
                    int i2 = counter;
                    int i3 = i2 + 312;
                    if (i3 != 15) {
                        if (i3 == 94) {
                            counter = i2 + i2 >> 63;
                            continue;
                        }
                        if (i3 != 213) {
                            continue;
                        }
                        counter = i2 * 112 + i2;
                    }
                    counter = counter % 5 + i2;
                    break;
                }
                break;
            }
            phase = phase * 89 % 97;
            if (counter <= 7149) {
                while (true) {
                    int i2 = counter;
                    int i3 = i2 + 325;
                    if (i3 != 97) {
                        if (i3 == 147) {
                            counter = i2 % 108 + i2;
                            break;
                        }
                        if (i3 != 230) {
                            continue;
                        }
                        counter = (i2 ^ 1128) * 121 ^ 3827;
                    }
                    counter = counter * 1224 ^ 1495;
                }
            }
        }
        String name5 = CollectorKey.DEVICE_BATTERY_STATUS.getKey();
        String str4 = this.batteryStatus;
        // Stored as is, so if collect never got past its device-info check the map receives
        // whatever the field holds, which starts as null.
        collectedMetaData.put(name5, str4);
    }
}
