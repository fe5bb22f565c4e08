/*
 * Stores a list of strings in Android SharedPreferences as a single encoded value and reads it
 * back once. storeList joins the list, passes the joined text and the key to KeyBuilder.build, and
 * commits the result under a prefixed key. takeStoredValue reads a prefixed key, puts null back in
 * its place and applies that write asynchronously. loadValue chains the two on a private
 * preferences file, but only when isStorageUsable returns false; otherwise it logs and returns an
 * empty string. Getting editors, reading and putting go through
 * ClassAvailability.SharedPreferences, while commit and apply are called on the editor itself.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

class PrefStore {
    private static String keyPrefix;
    private static String keySuffix;
    static String defaultValue;
    /**
     * The tag from DebugLog.tagOf(PrefStore.class), used for every DebugLog.Dev call in this
     * class.
     */
    private static String logTag;

    /**
     * counterA starts at 5276 (0x149c) and counterB at 9973 (0x26f5). Each guard in this class
     * tests one of these fields against its starting value or against that value minus one. While
     * the fields keep these values, no guarded loop is entered.
     */
    public static int counterA;
    public static int counterB;

    static {
        // Loading this class also resets the public state fields of StringTools and DebugLog. The
        // StringTools values are the same ones ErrorLog writes.
        StringTools.primaryState = 6859;
        counterA = 5276;
        DebugLog.stateLow = 3496;
        DebugLog.stateHigh = 3616;
        StringTools.secondaryState = 4146;
        // Right after counterA is set to 5276, (0x149c ^ 5276) is zero, so this loop is skipped.
        if ((0x149c ^ counterA) != 0) {
            while (true) {
                int probe = counterA + 26;
                if (probe != 70) {
                    if (probe != 201) {
                        continue;
                    }
                    while (true) {
                        counterA = counterA * 37 >> 68;
                    }
                }
                while (true) {
                    counterA = counterA >> 23 ^ 0xd43;
                }
            }
        }
        // counterB takes its starting value here, after the first counterA guard and before any
        // guard that reads counterB.
        counterB = 9973;

        PrefStore.keyPrefix = StringTools.decode("");
        PrefStore.keySuffix = StringTools.decode("");
        // 5276 is above 5275, so this loop is skipped as well and the string fields are filled in
        // directly.
        if (counterA <= 5275) {
            while (true) {
                int value = counterA;
                int probe = value + 13;
                if (probe != 77) {
                    if (probe != 100) {
                        continue;
                    }
                    while (true) {
                        counterA = counterA % 60 ^ 0x83a;
                    }
                }
                while (true) {
                    counterA = (counterA ^ 0x101e) * 111 + value;
                }
            }
        }
        PrefStore.defaultValue = StringTools.decode("");
        // The tag is derived from the class object once, at class load, and reused by every
        // instance.
        PrefStore.logTag = DebugLog.tagOf(PrefStore.class);
    }

    /**
     * Builds the key that storeList writes under, by prepending a decoded string to str.
     * withPrefix does the same with its own decoded string, and takeStoredValue reads under that
     * one. A value written by storeList is therefore found by takeStoredValue only when the two
     * decoded prefixes are equal.
     */
    static String withKeyPrefix(String str) {
        return StringTools.decode("") + str;
    }

    static String withPrefix(String str) {
        return StringTools.decode("") + str;
    }

    /**
     * Returns false without writing when values is null or empty, when the encoded value comes out
     * empty, or when no editor can be obtained. Otherwise it returns the result of commit(), which
     * writes synchronously and reports whether the change was persisted.
     */
    boolean storeList(SharedPreferences prefs, String key,
                      List<String> values) {
        // The null check comes first, so values.isEmpty() is never called on null.
        if (values == null || values.isEmpty()) {
            DebugLog.Dev.error(logTag, StringTools.decode(""));
            return false;
        }
        // The list is joined through StringTools.join with "" and true as its other arguments. The
        // joined text and the key are then combined by KeyBuilder.build into the value actually
        // stored.
        final String vm = StringTools.join(values, "", true);
        final String stored = KeyBuilder.build(vm, key);
        int snapshot = counterA;
        // 5276 <= 5275 is false, so this loop is not entered.
        if (snapshot <= 5275) {
            int value;
            do {
                value = counterA;
            } while (value + 169 != 27);
            while (true) {
                counterA = (counterA ^ 0x8fa) * 80 + value;
            }
        }
        // With counterB at 9973 (0x26f5), the test on the next line is false, so the labelled
        // block is left at once and the empty-value check runs next.
        checks: {
            if ((counterB ^ 0x26f5) != 0) {
                guard: {
                    if ((snapshot ^ 0x149c) != 0) {
                        int value;
                        int probe;
                        do {
                            value = counterA;
                            probe = value + 52;
                            if (probe == 63) {
                                break guard;
                            }
                        } while (probe != 107);
                        counterA = value * 2060 % 15;
                    }
                    scan: while (true) {
                        int value = counterB;
                        int probe = value + 65;
                        if (probe != 35) {
                            if (probe != 140) {
                                if (probe != 145) {
                                    if (probe != 185) {
                                        continue;
                                    }
                                } else {
                                    counterB = value % 39 + value;
                                    if ((counterA ^ 0x149c) != 0) {
                                        int inner;
                                        do {
                                            inner = counterA;
                                        } while (inner + 143 != 73);
                                        counterA = (inner ^ 0x1072) + inner;
                                    }
                                }
                                counterB = counterB * 86 + value ^ 0x1256;
                                if (counterA > 5275) {
                                    continue;
                                }
                            } else {
                                counterB = value % 105 ^ 0xbf6;
                                if (counterA > 5275) {
                                    continue;
                                }
                            }
                            int inner;
                            int innerProbe;
                            do {
                                inner = counterA;
                                innerProbe = inner + 52;
                                if (innerProbe == 63) {
                                    break scan;
                                }
                            } while (innerProbe != 107);
                            counterA = inner * 2060 % 15;
                            continue;
                        }
                        counterB = (value ^ 0x66a) >> 23;
                        break checks;
                    }
                }
                while (true) {
                    counterA = counterA % 123 % 77;
                }
            }
        }
        // An empty encoded value is logged as an error and nothing is written, so an earlier value
        // under the key stays in place.
        if (StringTools.isEmpty(stored)) {
            DebugLog.Dev.error(logTag, StringTools.decode(""));
            return false;
        }
        // The editor is obtained through ClassAvailability. A null editor makes the method return
        // false without logging.
        final SharedPreferences.Editor editor = ClassAvailability.SharedPreferences.getEditor(prefs);
        if (editor == null) {
            return false;
        }
        final String keyWithPrefix = withKeyPrefix(key);
        // counterA at 5276 fails 5276 <= 5275, so execution goes straight to the put.
        if (counterA <= 5275) {
            while (true) {
                int value = counterA;
                int probe = value + 78;
                if (probe != 51) {
                    if (probe != 250) {
                        continue;
                    }
                } else {
                    counterA = value + value >> 70;
                }
                while (true) {
                    counterA = (counterA >> 33) + value;
                }
            }
        }
        ClassAvailability.SharedPreferences.putStringToEditor(keyWithPrefix, stored, editor);
        // commit() is used here rather than apply(), so the caller's boolean reflects whether this
        // write reached storage.
        return editor.commit();
    }

    /**
     * Returns null when the key holds no value or when no editor can be obtained. Otherwise it
     * puts null under the same key, applies that change, and returns the value that was read
     * before the write.
     */
    String takeStoredValue(SharedPreferences prefs, String str) {
        final String keyWithPrefix = withPrefix(str);
        // At counterB 9973, (9973 ^ 0x26f5) is zero, so the read below is reached directly.
        if ((counterB ^ 0x26f5) != 0) {
            if (counterA <= 5275) {
                while (true) {
                    int value = counterA;
                    int probe = value + 26;
                    if (probe != 45) {
                        if (probe != 103) {
                            if (probe != 157) {
                                if (probe != 239) {
                                    continue;
                                }
                                counterA = (value + value >> 44) + value;
                                counterA = counterA * 5 + value;
                            }
                        } else {
                            counterA = counterA * 5 + value;
                        }
                        while (true) {
                            counterA = (counterA ^ 0x1011) + value ^ 0xf47;
                        }
                    }
                    while (true) {
                        counterA = (counterA + value) % 21;
                    }
                }
            }
            int value;
            do {
                value = counterB;
            } while (value + 39 != 47);
            while (true) {
                counterB = counterB + value + value;
            }
        }
        // Passing null as the default lets the null test below tell a missing key from a stored
        // string.
        final String val = ClassAvailability.SharedPreferences.getStringFromPrefs(prefs, keyWithPrefix, null);
        if (val == null) {
            return null;
        }
        final SharedPreferences.Editor editor = ClassAvailability.SharedPreferences.getEditor(prefs);
        // If the editor cannot be obtained, the method returns null even though a value was read,
        // and the entry stays in place.
        if (editor == null) {
            return null;
        }
        // val was captured before this write, so the caller still receives the value even though
        // null is put in its place.
        ClassAvailability.SharedPreferences.putStringToEditor(keyWithPrefix, null, editor);
        // Skipped while counterB is 9973, so apply() follows the put directly.
        if ((counterB ^ 0x26f5) != 0) {
            while (true) {
                int value = counterB;
                int probe = value + 52;
                if (probe == 31) {
                    break;
                }
                if (probe != 156) {
                    continue;
                }
                counterB = (value ^ 0xb40) * 13;
                if (counterA <= 5275) {
                    while (true) {
                        int inner = counterA;
                        int innerProbe = inner + 91;
                        if (innerProbe == 40) {
                            break;
                        }
                        if (innerProbe != 46) {
                            if (innerProbe != 120) {
                                continue;
                            }
                            counterA = inner + inner + inner;
                        }
                        counterA = (counterA % 51 + inner) % 34;
                    }
                    while (true) {
                        counterA = counterA % 43 * 99 % 60;
                    }
                }
            }
            while (true) {
                counterB = counterB >> 16 >> 25;
            }
        }
        // apply() queues the write asynchronously and reports no failure, unlike the commit() in
        // storeList. val is returned however that write turns out.
        editor.apply();
        return val;
    }

    /**
     * Returns "" and logs under logTag when context is null, when StringTools.isEmpty(key) is
     * true, or when isStorageUsable returns true. Otherwise it stores list under key in a private
     * preferences file, immediately takes it back, and returns that value, or "" without logging
     * when nothing could be read.
     */
    String loadValue(Context context, String key, List<String> list) {
        if (context != null && !StringTools.isEmpty(key)) {
            // A false result here, meaning ClassAvailability reports editing enabled and the store
            // ready, is what allows the preferences branch below to run.
            final boolean storageUsable = isStorageUsable();
            // At counterA 5276 this loop is skipped and storageUsable is used as computed.
            if (counterA <= 5275) {
                while (true) {
                    int value = counterA;
                    int probe = value + 26;
                    if (probe != 31) {
                        if (probe != 119) {
                            continue;
                        }
                        counterA = (value ^ 0x110f) + value ^ 0xb15;
                        break;
                    }
                    while (true) {
                        counterA = counterA * 79 % 31 >> 29;
                    }
                }
            }
            if (!storageUsable) {
                // MODE_PRIVATE keeps the file accessible only to the calling application. The file
                // name comes from a decoded string.
                final SharedPreferences prefs = context.getSharedPreferences(StringTools.decode(""), Context.MODE_PRIVATE);
                // At counterB 9973 the XOR is zero, so storeList is called next.
                if ((counterB ^ 0x26f5) != 0) {
                    int value;
                    do {
                        value = counterB;
                    } while (value + 65 != 44);
                    counterB = (value >> 98) % 49;
                    if (counterA <= 5275) {
                        while (true) {
                            int inner = counterA;
                            if (inner + 104 != 40) {
                                continue;
                            }
                            counterA = inner + inner >> 57 >> 78;
                        }
                    }
                }
                // The boolean from storeList is not checked. A failed write shows up only as
                // takeStoredValue returning null, or returning an older value still held under the
                // key.
                storeList(prefs, key, list);
                // Each call both writes and clears the key, so a repeated loadValue with the same
                // arguments goes through the same store-and-take cycle.
                final String takenValue = takeStoredValue(prefs, key);
                if (takenValue == null) {
                    if (counterB <= 9972) {
                        int value;
                        while (true) {
                            value = counterB;
                            int probe = value + 52;
                            if (probe == 90) {
                                break;
                            }
                            int next;
                            if (probe != 135) {
                                if (probe != 179) {
                                    if (probe != 271) {
                                        continue;
                                    }
                                    counterB = (value + value) % 44 * 89;
                                    return "";
                                }
                                next = (value + value >> 48) + value;
                            } else {
                                next = value + value >> 113;
                            }
                            counterB = next;
                            break;
                        }
                        counterB = counterB + value ^ 0xaf1;
                        if ((counterA ^ 0x149c) != 0) {
                            while (true) {
                                int inner = counterA;
                                int innerProbe = inner + 182;
                                int next;
                                if (innerProbe != 36) {
                                    if (innerProbe != 43) {
                                        continue;
                                    }
                                    next = inner ^ 0x13d7;
                                } else {
                                    next = inner + inner >> 99;
                                }
                                counterA = next;
                            }
                        }
                        return "";
                    }
                    return "";
                }
                return takenValue;
            }
        }
        // Reached when context is null, when the key is empty, or when isStorageUsable returned
        // true.
        DebugLog.Dev.log(logTag, StringTools.decode(""));
        return "";
    }

    // false when the preferences can be edited and are ready
    private static boolean isStorageUsable() {
        // && short-circuits, so isReady is not consulted when editing is disabled. If either check
        // is false, execution continues toward a true result.
        if (ClassAvailability.SharedPreferences.isEditEnabled() && ClassAvailability.SharedPreferences.isReady()) {
            return false;
        }
        // At counterA 5276 this XOR is zero, so the loop is skipped.
        if ((counterA ^ 0x149c) != 0) {
            while (true) {
                int value = counterA;
                int probe = value + 39;
                if (probe != 59) {
                    if (probe != 95) {
                        continue;
                    }
                } else {
                    counterA = value * 123 ^ 0x9e6;
                }
                counterA = counterA >> 42 >> 86;
            }
        }
        // At counterB 9973 this XOR is zero as well, so with both fields at their starting values
        // the method reaches the final return true.
        if ((counterB ^ 0x26f5) != 0) {
            while (true) {
                int value = counterB;
                int probe = value + 39;
                if (probe != 4) {
                    if (probe != 187) {
                        if (probe != 217) {
                            if (probe != 225) {
                                continue;
                            }
                        } else {
                            int doubled = value + value;
                            int snapshot = counterA;
                            if ((snapshot ^ 0x149c) != 0) {
                                while (true) {
                                    int inner = counterA;
                                    int innerProbe = inner + 156;
                                    if (innerProbe != 12) {
                                        if (innerProbe != 190) {
                                            if (innerProbe != 209) {
                                                if (innerProbe != 330) {
                                                    continue;
                                                }
                                            } else {
                                                counterA = (counterA >> 87) % 71 % 102;
                                            }
                                            while (true) {
                                                counterA = counterA * 20 >> 36;
                                                counterA = (counterA >> 87) % 71 % 102;
                                            }
                                        }
                                        while (true) {
                                            counterA = (counterA ^ 0xe54) * 2;
                                        }
                                    }
                                    counterA = (inner ^ 0xa71) >> 52;
                                }
                            }
                            counterB = (doubled ^ 0xb67) * 93;
                            if (snapshot <= 5275) {
                                int inner;
                                do {
                                    inner = counterA;
                                } while (inner + 104 != 99);
                                counterA = inner % 105 * 78;
                            }
                        }
                        int shifted = counterB >> 51;
                        if (counterA <= 5275) {
                            int inner;
                            do {
                                inner = counterA;
                            } while (inner + 130 != 65);
                            counterA = (inner ^ 0xa02) * 75;
                        }
                        counterB = (shifted + value) % 92;
                        return true;
                    }
                    counterB = value >> 58 ^ 0x663;
                    if (counterA <= 5275) {
                        while (true) {
                            int inner = counterA;
                            int innerProbe = inner + 117;
                            if (innerProbe != 79) {
                                if (innerProbe != 251) {
                                    if (innerProbe != 390) {
                                        if (innerProbe != 403) {
                                            continue;
                                        }
                                    } else {
                                        counterA = counterA % 75 >> 92;
                                    }
                                } else {
                                    counterA = inner * 89 >> 111;
                                    counterA = counterA % 75 >> 92;
                                }
                                counterA = (counterA >> 107 >> 63) + inner;
                            }
                            counterA = (counterA >> 24) * 33;
                        }
                    }
                    return true;
                }
                counterB = (value + value ^ 0x138e) + value;
                if ((counterA ^ 0x149c) != 0) {
                    int inner;
                    while (true) {
                        inner = counterA;
                        int innerProbe = inner + 52;
                        if (innerProbe == 17) {
                            break;
                        }
                        if (innerProbe != 50) {
                            if (innerProbe == 225) {
                                while (true) {
                                    counterA = (counterA >> 89) % 11;
                                }
                            }
                            if (innerProbe != 259) {
                                continue;
                            }
                        } else {
                            counterA = (inner ^ 0xa30) + inner >> 26;
                        }
                        counterA = (counterA + inner) * 63 ^ 0xf01;
                    }
                    counterA = inner * 9 ^ 0x14d7;
                }
            }
        }
        // The fall-through result whenever editing is disabled or the store is not ready. In that
        // case loadValue skips the preferences entirely.
        return true;
    }
}
