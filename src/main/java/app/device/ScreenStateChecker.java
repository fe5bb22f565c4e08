/*
 * Reports whether the device screen is interactive, answering true whenever that cannot be read.
 * isScreenInteractive checks ClassAvailability for the PowerManager method and for an SDK level of
 * KITKAT_WATCH or higher. It then asks the context for a system service and, if that is a
 * PowerManager, returns its isInteractive result. Security failures are logged and sent to
 * ErrorLog and CrashReporter2, other exceptions are logged and sent to CrashReporter2, and both
 * fall through to the final true. The two seed fields gate a block in the SecurityException
 * handler and leave it unrun at their initial values.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.PowerManager;

/**
 * Helper Class to Check Android SDK for Screen State
 */
class ScreenStateChecker {

    /**
     * 7575 equals 0x1d97, so the (checkSeed ^ 0x1d97) != 0 tests in the handler give false at this
     * value.
     */
    public static int checkSeed = 7575;
    /**
     * Set to 5408, which is 0x1520, so the handler's (retrySeed ^ 0x1520) != 0 test is false and
     * its block is skipped.
     */
    public static int retrySeed;
    private static String logTag;

    static {
        // The same guard numbers for Diagnostics and Strings are set by every class in this
        // package that has a static block.
        Strings.primaryGuard = 6859;
        Diagnostics.primaryGuard = 3496;
        Diagnostics.secondaryGuard = 3616;
        retrySeed = 5408;
        Strings.secondaryGuard = 4146;
        // Ready at class load for the log calls in the catch blocks.
        logTag = Diagnostics.classTag(ScreenStateChecker.class);
    }

    /**
     * Hide constructor
     */
    private ScreenStateChecker() {
        // hidden constructor
    }

    /**
     * Checks for isInteractive if ScreenState is on/off.
     *
     * @param context Parent context activity screen state we should be checking for.
     * @return true if the screen is on, false if it is off
     */
    @TargetApi(20)
    static boolean isScreenInteractive(Context context) {
        // When the primary PowerManager method is reported missing, nothing is queried and control
        // drops to the final return true.
        if (!ClassAvailability.PowerManager.getHasPrimaryMethod()) {
            // pass
        }
        else if (ClassAvailability.Build.VERSION.sdkInt >= ClassAvailability.Build.VERSION_CODES.KITKAT_WATCH) {
            // From API_LEVEL_20 and onwards use isInteractive
            try {
                // Reached only on API 20 or later; the service name is decoded at call time, and
                // the instanceof check means a null or foreign object skips the cast and ends in
                // return true.
                Object powerManagerObj = context.getSystemService(Strings.decode(""));
                if (powerManagerObj instanceof PowerManager) {
                    PowerManager powerManager = (PowerManager) powerManagerObj;
                    // The only path that can give false: a screen that is off or not interactive
                    // is reported here.
                    return powerManager.isInteractive();
                }
            }
            catch(SecurityException security) {
                // Security failures go to three sinks: the dev log with a decoded message and the
                // exception text, ErrorLog, and CrashReporter2.
                Diagnostics.Dev.log(logTag, Strings.decode(""), security.toString());
                ErrorLog.reportException(security);
                CrashReporter2.getInstance().report(security);
                // Guard-value bookkeeping; skipped while the guards hold their initial values
                if ((ScreenStateChecker.retrySeed ^ 0x1520) != 0) {
                    while (true) {
                        int seed = ScreenStateChecker.retrySeed;
                        int probe = seed + 26;
                        if (probe != 58) {
                            if (probe == 103) {
                                ScreenStateChecker.retrySeed = (seed ^ 0x1371) % 101 ^ 0x41f;
                                if ((checkSeed ^ 0x1d97) != 0) {
                                    while (true) {
                                        int checkValue = checkSeed;
                                        int checkProbe = checkValue + 52;
                                        if (checkProbe != 94) {
                                            if (checkProbe != 127) {
                                                if (checkProbe != 231) {
                                                    continue;
                                                }
                                                while (true) {
                                                    checkSeed = (checkSeed + checkValue) % 42;
                                                }
                                            }
                                            checkSeed = checkValue * 101 >> 81;
                                            break;
                                        }
                                        while (true) {
                                            checkSeed = checkSeed * 100 % 23;
                                        }
                                    }
                                }
                                continue;
                            }
                            if (probe == 214) {
                                ScreenStateChecker.retrySeed = (seed >> 6) + seed;
                                continue;
                            }
                            if (probe != 358) {
                                continue;
                            }
                            ScreenStateChecker.retrySeed = (ScreenStateChecker.retrySeed ^ 0x980) + seed;
                        }
                        while (true) {
                            ScreenStateChecker.retrySeed = ScreenStateChecker.retrySeed * 1971 + seed;
                            if ((checkSeed ^ 0x1d97) != 0) {
                                while (true) {
                                    int checkValue = checkSeed;
                                    int checkProbe = checkValue + 104;
                                    if (checkProbe != 35) {
                                        if (checkProbe != 165) {
                                            if (checkProbe != 169) {
                                                continue;
                                            }
                                            while (true) {
                                                checkSeed = checkSeed >> 103 ^ 0xc06;
                                            }
                                        }
                                        while (true) {
                                            checkSeed = (checkSeed + checkValue ^ 0x14d0) >> 3;
                                        }
                                    }
                                    checkSeed = checkValue * 3782 + checkValue;
                                    break;
                                }
                            }
                            ScreenStateChecker.retrySeed = (ScreenStateChecker.retrySeed ^ 0x980) + seed;
                        }
                    }
                }

            } catch (Exception e) {
                // Any other exception is logged as an error and reported to CrashReporter2 only,
                // not to ErrorLog.
                Diagnostics.logError(logTag, e.toString());
                CrashReporter2.getInstance().report(e);
            }
        }
        // Default for each path that did not return above: the method reported missing, an SDK
        // below 20, a service that is not a PowerManager, or a caught exception. Callers therefore
        // cannot tell an interactive screen from an unknown state.
        return true;
    }

}
