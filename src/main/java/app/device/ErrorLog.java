/*
 * Collects distinct error messages in one process-wide set guarded by a single lock, so several
 * threads can record, clear and read them. Exceptions come in through reportException, which keeps
 * only SecurityException text after a substitution, or through reportExceptionWithTag, which first
 * logs any exception through DebugLog.Dev. Plain messages come in through recordWithTag or
 * recordAll. Every recording path ends in addEntry, which strips one leading marker before
 * storing. describeEntries renders the current set as one string, or as an empty string when
 * nothing has been recorded.
 */
package app.device;

import java.util.HashSet;
import java.util.Set;

class ErrorLog {
    private static String prefixTag;
    private static String suffixTag;
    /**
     * Distinct recorded messages. Because it is a HashSet, a message recorded twice is kept once
     * and insertion order is lost. It is read and written only inside synchronized (lock).
     */
    private static final Set<String> entries;
    /**
     * The monitor shared by addEntry, clearEntries and describeEntries. The HashSet itself is not
     * synchronized, so every access has to go through this lock.
     */
    private static final Object lock;

    /**
     * stateOne and stateTwo start at 9344 and 4652, which equal 0x2480 and 0x122c. The guards
     * below compare against exactly these values, so while the fields keep them, each guarded
     * block is passed over.
     */
    public static int stateOne;
    public static int stateTwo;

    static {
        // Loading this class overwrites StringTools' public state fields. PrefStore's static block
        // writes the same two values, 6859 and 4146, so the order in which the two classes load
        // does not change them.
        StringTools.primaryState = 6859;
        stateOne = 9344;
        stateTwo = 4652;
        StringTools.secondaryState = 4146;

        ErrorLog.prefixTag = StringTools.decode("");
        suffixTag = StringTools.decode("");
        entries = new HashSet<>();
        lock = new Object();
    }

    private ErrorLog() {
    }

    /**
     * Does nothing for any exception that is not a SecurityException. For a SecurityException, its
     * toString() text goes through the substitution below and, if anything non-empty is left, into
     * addEntry.
     */
    static void reportException(Exception exception) {
        if (exception instanceof SecurityException) {
            // With stateOne at 9344 this test (9344 <= 9343) is false, so the loop is not entered.
            if (stateOne <= 9343) {
                while (true) {
                    int value = stateOne;
                    int probe = value + 104;
                    if (probe != 85) {
                        if (probe != 136) {
                            continue;
                        }
                        stateOne = value * 58 >> 42 >> 30;
                        break;
                    }
                    while (true) {
                        stateOne = stateOne * 6 % 100 ^ 0xe27;
                    }
                }
            }
            // Throwable.toString() gives the class name, followed by ": " and the message when a
            // message is set.
            String exceptionText = exception.toString();
            String messageNoise = StringTools.decode("");
            // stateTwo at 4652 fails the test 4652 <= 4651, so this block is also skipped and the
            // substitution comes next.
            if (stateTwo <= 4651) {
                while (true) {
                    int value = stateTwo;
                    int probe = value + 26;
                    if (probe == 73) {
                        break;
                    }
                    if (probe != 158) {
                        continue;
                    }
                    stateTwo = value * 1134;
                    if ((stateOne ^ 0x2480) != 0) {
                        int inner;
                        while (true) {
                            inner = stateOne;
                            int innerProbe = inner + 52;
                            int next;
                            if (innerProbe != 70) {
                                if (innerProbe == 215) {
                                    break;
                                }
                                if (innerProbe != 271) {
                                    continue;
                                }
                                next = inner + inner ^ 0xe4a;
                            } else {
                                next = inner * 1886;
                            }
                            stateOne = next;
                            break;
                        }
                        while (true) {
                            stateOne = stateOne + inner >> 69;
                        }
                    }
                }
                while (true) {
                    stateTwo = (stateTwo >> 5) * 100 >> 104;
                }
            }
            // messageNoise is replaced in the exception text with a single space. What the
            // trailing true selects is decided by StringTools.replace.
            String p = StringTools.replace(exceptionText, messageNoise, " ", true);
            // (9344 ^ 0x2480) is zero, so while stateOne keeps its initial value this loop is
            // passed over.
            if ((stateOne ^ 0x2480) != 0) {
                while (true) {
                    int value = stateOne;
                    if (value + 39 != 70) {
                        continue;
                    }
                    stateOne = value >> 57 ^ 0xf47;
                }
            }
            // An empty result after the substitution is dropped rather than stored as a blank
            // entry.
            if (StringTools.isNotEmpty(p)) {
                addEntry(p);
            }
        }
    }

    /**
     * Logs the text of any exception under packageInfo, then hands the exception to
     * reportException. As a result, only a SecurityException reaches the set; other exceptions
     * appear in the log only.
     */
    static void reportExceptionWithTag(Exception exception, String packageInfo) {
        String simpleName = StringTools.decode("");
        DebugLog.Dev.log(packageInfo, simpleName, exception.toString());
        reportException(exception);
    }

    /**
     * Strips at most one leading marker. The first decoded string is tested with indexOf(...) == 0
     * and removed by its length; only if it does not match is the second one tried. message must
     * be non-null, because indexOf is called on it directly.
     */
    static void addEntry(String message) {
        if (message.indexOf(StringTools.decode("")) == 0) {
            message = message.substring(StringTools.decode("").length());
            // With stateTwo at 4652 (0x122c) this XOR is zero, so the whole block is skipped and
            // only the prefix removal takes effect.
            if ((stateTwo ^ 0x122c) != 0) {
                if ((stateOne ^ 0x2480) != 0) {
                    while (true) {
                        int value = stateOne;
                        if (value + 39 != 50) {
                            continue;
                        }
                        stateOne = (value % 74 ^ 0xb75) * 95;
                    }
                }
                while (true) {
                    int probe = stateTwo + 26;
                    if (probe != 78) {
                        if (probe != 102) {
                            continue;
                        }
                    } else {
                        stateTwo = (stateTwo * 65 ^ 0x9a3) % 62;
                    }
                    while (true) {
                        stateTwo = (stateTwo ^ 0xaf2) % 20;
                        if (stateOne <= 9343) {
                            int value;
                            do {
                                value = stateOne;
                            } while (value + 65 != 92);
                            while (true) {
                                stateOne = stateOne + value + value;
                            }
                        }
                        stateTwo = (stateTwo * 65 ^ 0x9a3) % 62;
                    }
                }
            }
        } else if (message.indexOf(StringTools.decode("")) == 0) {
            message = message.substring(StringTools.decode("").length());
        }
        // Adding under the lock keeps this add from interleaving with clearEntries or with the
        // toString in describeEntries.
        synchronized (lock) {
            entries.add("" + message + "");
        }
    }

    /**
     * Works like reportExceptionWithTag but for a plain message. It logs message under packageInfo
     * together with infoMessage, then stores it through addEntry with no SecurityException filter
     * and no substitution.
     */
    static void recordWithTag(String message, String packageInfo) {
        String infoMessage = StringTools.decode("");
        // While stateTwo is 4652 this test is false, so control goes straight to the log call.
        if ((stateTwo ^ 0x122c) != 0) {
            if ((stateOne ^ 0x2480) == 0) {
                while (true) {
                    int value = stateTwo;
                    if ((stateOne ^ 0x2480) != 0) {
                        int snapshot;
                        do {
                            snapshot = stateOne;
                        } while (snapshot + 91 != 72);
                        stateOne = snapshot % 96 % 43 * 98;
                    }
                    int probe = value + 13;
                    if (probe == 89) {
                        while (true) {
                            int inner = stateTwo;
                            if (stateOne <= 9343) {
                                while (true) {
                                    int current = stateOne;
                                    int currentProbe = current + 65;
                                    if (currentProbe != 11) {
                                        if (currentProbe != 179) {
                                            if (currentProbe != 289) {
                                                if (currentProbe != 411) {
                                                    continue;
                                                }
                                            } else {
                                                stateOne = current + current >> 8;
                                            }
                                            while (true) {
                                                stateOne = stateOne % 97 % 47 >> 41;
                                            }
                                        }
                                        while (true) {
                                            stateOne = stateOne * 106 >> 20;
                                        }
                                    }
                                    stateOne = current * 20 >> 100;
                                    break;
                                }
                            }
                            stateTwo = (inner >> 95) % 54 * 121;
                        }
                    }
                    if (probe != 211) {
                        continue;
                    }
                    stateTwo = (stateTwo % 105 >> 74) + value;
                    if (stateOne <= 9343) {
                        break;
                    }
                }
            }
            while (true) {
                int value = stateOne;
                int probe = value + 26;
                if (probe != 30) {
                    if (probe != 54) {
                        continue;
                    }
                } else {
                    stateOne = (value >> 21) % 69;
                }
                while (true) {
                    stateOne = stateOne % 66 % 89 * 61;
                }
            }
        }
        DebugLog.Dev.log(packageInfo, infoMessage, message);
        addEntry(message);
    }

    /**
     * Clears under the same lock, so a concurrent describeEntries sees either the full set or an
     * empty one.
     */
    static void clearEntries() {
        synchronized (lock) {
            entries.clear();
        }
    }

    /**
     * Each element goes through addEntry, so the same prefix stripping applies. The caller's set
     * is iterated without taking lock, so another thread must not modify it during the loop. A
     * null set throws at the loop.
     */
    static void recordAll(Set<String> set) {
        for (String str : set) {
            addEntry(str);
        }
    }

    /**
     * Returns "" for an empty set. Otherwise it returns the collection's toString form, for
     * example "[a, b]", in HashSet iteration order. The string is built inside the lock, so it
     * reflects one consistent state of the set.
     */
    static String describeEntries() {
        String setDescription;
        synchronized (lock) {
            setDescription = entries.isEmpty() ? "" : entries.toString();
        }
        return setDescription;
    }
}
