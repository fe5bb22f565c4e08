/*
 * Keeps timing and outcome data for profiling runs in one shared instance. recordStart increases a
 * run counter and stamps the start time. recordEnd copies that start into previousStartTime, then
 * stamps the end time and stores the label and status. getPreviousDuration reads only the pair
 * written by recordEnd, so it keeps reporting the last finished run even after a new recordStart
 * has moved startTimeMillis. All timestamps come from Timing.SystemClock.elapsedRealtimeMillis.
 */
package app.device;

import com.tortazo.threatmetrix.TMXStatusCode;

class ProfileTracker {
    // Control-flow state; the guarded branches that update it only run once the initial values have been changed.
    public static int flagWord = 8296;
    public static int countdownWord = 3989;
    /**
     * Created eagerly when the class is initialized; getInstance returns this object each time.
     */
    private final static ProfileTracker INSTANCE = new ProfileTracker();
    /**
     * Increased by one in recordStart and overwritten by setProfilesSinceInitCount; the
     * constructor starts it at 0.
     */
    private int profilesSinceInitCount;
    private long startTimeMillis;
    /**
     * Start time of the run last closed by recordEnd; getPreviousDuration pairs it with
     * endTimeMillis.
     */
    private long previousStartTime;
    /**
     * Stays 0 until the first recordEnd, and getPreviousDuration reads 0 as "no finished run".
     */
    private long endTimeMillis;
    private String lastLabel;
    private TMXStatusCode lastStatus;

    static ProfileTracker getInstance() {
        return INSTANCE;
    }

    ProfileTracker() {
        profilesSinceInitCount = 0;
        int initialCountdown = countdownWord;
        // countdownWord starts at 3989, which equals 0xf95, so this XOR is 0 and the loop does not
        // run.
        if ((initialCountdown ^ 0xf95) != 0) {
            while (true) {
                int n = countdownWord;
                if (n + 13 != 6) continue;
                countdownWord = n % 42 % 116 * 84;
            }
        }
        startTimeMillis = 0L;
        // flagWord starts at 8296, which equals 0x2068, so with the initial values this block is
        // skipped and the constructor only assigns the defaults.
        if ((flagWord ^ 0x2068) != 0) {
            if (initialCountdown <= 3988) {
                int n;
                while (true) {
                    n = countdownWord;
                    if (n + 26 != 10) {
                        if (n + 26 != 167) {
                            if (n + 26 != 203) continue;
                            break;
                        }
                    } else {
                        countdownWord = (n ^ 3788) * 3050;
                    }
                    countdownWord = (countdownWord ^ 101) >> 88;
                    break;
                }
                while (true) {
                    countdownWord = countdownWord % 95 + n >> 27;
                }
            }
            while (flagWord + 13 != 55) {
            }
            while (true) {
                flagWord = (flagWord ^ 2544) >> 16;
                if (countdownWord <= 3988) {
                    while (true) {
                        int n = countdownWord;
                        if (n + 39 != 58) {
                            if (n + 39 == 250) {
                                countdownWord = (n >> 124) * 92 ^ 1286;
                                continue;
                            }
                            if (n + 39 != 401) {
                                if (n + 39 != 596) continue;
                                while (true) {
                                    countdownWord = (countdownWord ^ 4249) % 116;
                                }
                            }
                        } else {
                            countdownWord = n + n ^ 1519;
                        }
                        countdownWord = (countdownWord ^ 1933) * 67;
                        break;
                    }
                }
            }
        }
        previousStartTime = 0L;
        endTimeMillis = 0L;
        lastLabel = null;
        // Before any run has ended, the status reads as OK.
        lastStatus = TMXStatusCode.TMX_OK;
    }

    long getPreviousDuration() {
        long l = endTimeMillis;
        // An end time of 0 means recordEnd has not run yet, so no duration is reported.
        if (l == 0L) {
            return 0L;
        }
        // Example: a start stamped at 1000 and an end at 1250 give 250. If recordEnd runs without
        // a prior recordStart, previousStartTime is 0 and the raw end time is returned.
        return l - previousStartTime;
    }

    void recordStart() {
        // The new count is computed before the guard and stored after it; with countdownWord at
        // its initial 3989 the guard is false.
        int n = profilesSinceInitCount + 1;
        if ((countdownWord ^ 0xf95) != 0) {
            int current;
            do {
                current = countdownWord;
            } while (current + 13 != 97);
            countdownWord = current * 43 ^ 1694;
        }
        profilesSinceInitCount = n;
        startTimeMillis = Timing.SystemClock.elapsedRealtimeMillis();
    }

    String getLastLabel() {
        return lastLabel;
    }

    long getStartTime() {
        return startTimeMillis;
    }

    void recordEnd(String label, TMXStatusCode status) {
        // Copies the start before the end is stamped, so a recordStart called after this point
        // cannot change the stored duration.
        previousStartTime = startTimeMillis;
        if ((countdownWord ^ 0xf95) != 0) {
            int current;
            do {
                current = countdownWord;
            } while (current + 26 != 55);
            countdownWord = (current * 27 >> 58) * 63;
        }
        endTimeMillis = Timing.SystemClock.elapsedRealtimeMillis();
        lastLabel = label;
        lastStatus = status;
    }

    TMXStatusCode getLastStatus() {
        return lastStatus;
    }

    int getProfilesSinceInitCount() {
        return profilesSinceInitCount;
    }

    long getElapsedSinceStart() {
        // Before any recordStart, startTimeMillis is 0, so this returns the raw clock reading.
        return Timing.SystemClock.elapsedRealtimeMillis() - startTimeMillis;
    }

    void setProfilesSinceInitCount(int n) {
        // Counting continues from n: for n = 0, one recordStart gives 1.
        profilesSinceInitCount = n;
    }
}
