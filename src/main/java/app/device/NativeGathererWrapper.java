/*
 * Wraps a native helper library in a lazily created singleton, so native calls go through one
 * shared instance and one readiness flag. loadLibraryFromApp or loadLibrary must succeed first: it
 * sets ready under a lock, and the wrapper methods check that flag before touching the helper. The
 * wrappers catch any Throwable from the native side, log it, report it to CrashReporter2 and
 * return a neutral default such as null, -1, 0 or an empty string. Several long native calls then
 * check the thread's interrupt status and throw InterruptedException, so cancellation still
 * reaches callers. finit releases the native side and clears ready.
 */
package app.device;

import com.tortazo.threatmetrix.NativeGathererHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class NativeGathererWrapper {

    /**
     * Log tag passed to every LogHelper call in this class.
     */
    private static final String MY_CLASS = LogHelper.tagOf(NativeGathererWrapper.class);
    private static String FIRST_DECODED = TextHelper.decode("");
    private static String SECOND_DECODED = TextHelper.decode("");
    /**
     * Serialises native initialisation so the helper's load routine runs at most once at a time.
     */
    private final Lock initLock = new ReentrantLock();
    /**
     * Set when loading failed but a file matching the library name was found in the native library
     * directory. It lets callers tell a library that is present but broken from one that is
     * missing. Nothing here resets it to false.
     */
    private boolean filePresent = false;
    /**
     * Gates every wrapper below: while false they skip the native helper and return their default.
     * It becomes true only through loadLibrary, and finit sets it back to false.
     */
    boolean ready = false;
    private final NativeGathererHelper helper;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private NativeGathererWrapper() {
        helper = new NativeGathererHelper();
    }

    /**
     * Returns the same ready value that loadLibrary leaves behind. The directory scan only runs
     * after a failed load and only affects isFilePresent, never the result.
     */
    boolean loadLibraryFromApp(ContextHolder context, final String libName,
                                     final boolean useLookupKey, final boolean useSecondaryKey) {
        final ClassAvailability.ApplicationInfo applicationInfo = new ClassAvailability.ApplicationInfo(context);
        final String filesDir = applicationInfo.getNativeLibraryDir();
        try {

            // loadLibrary returns true at once when already loaded, so repeat calls do no scan.
            if (!loadLibrary(libName, useLookupKey, useSecondaryKey)) {
                final java.io.FilenameFilter filterSeed = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String fileName) {
                        // Matches by substring, so a libName of "x" also matches a file such as
                        // "libx.so".
                        return fileName.contains(libName);
                    }
                };
                // File.list returns null when the path is not a readable directory, which the next
                // check treats as no file found.
                String[] files = new File(filesDir).list(filterSeed);
                if (files != null && files.length != 0) {
                    filePresent = true;
                }
            }
        } catch (SecurityException exc) {
            LogHelper.debug(MY_CLASS, TextHelper.decode("") + exc.toString());
            CrashReporter2.getInstance().report(exc);
        }
        return ready;
    }

    boolean loadLibrary(String path, boolean useLookupKey, boolean useSecondaryKey) {
        // Fast path without taking the lock once loading has succeeded.
        if(ready) {
            return true;
        }
        try {
            initLock.lock();
            // Checked again under the lock: another thread may have finished loading while this
            // one waited, and the helper's load routine must not run twice.
            if (ready) {
                return ready;
            }
            try {
                // The result of bIYQgQ becomes the shared flag directly, so a false return leaves
                // every wrapper disabled.
                ready = helper.bIYQgQ(path, useLookupKey, useSecondaryKey);
                LogHelper.debug(MY_CLASS, ready?TextHelper.decode(""):TextHelper.decode(""));
            } catch (UnsatisfiedLinkError | SecurityException | NullPointerException exc) {
                LogHelper.error(MY_CLASS, TextHelper.decode("") + exc.getMessage());
                CrashReporter2.getInstance().report(exc);
                ready = false;
            } catch (Throwable exc) {
                LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
                ready = false;
                CrashReporter2.getInstance().report(exc);
            }
        } finally {
            initLock.unlock();
        }
        return ready;
    }

    /**
     * Static entry point through the singleton. It returns null when the helper is not ready or
     * the native call fails.
     */
    static NetworkInfo2.InterfaceInfo[] getInterfaceAddresses() {
        try {
            if (NativeGathererWrapper.getInstance().isReady()) {
                return NativeGathererWrapper.getInstance().getHelper().getAddresses(NetworkInfo2.InterfaceInfo.class);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return null;
    } 

    static NativeGathererWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Lazy Loading Singleton Holder.
     *
     */
    private static class InstanceHolder {
        /**
         * Built on the first getInstance call. Class initialisation in the JVM runs once and is
         * thread-safe, so no extra locking is needed.
         */
        private static final NativeGathererWrapper INSTANCE = new NativeGathererWrapper();
    }

    String sha256Hex(byte[] data) {
        String tmp = null;
        try {
            // A null array is skipped and gives null. An empty array is still passed to the native
            // hash.
            if (ready && data != null) {
                tmp = helper.sha256HexEncode(data);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    String sha1Hex(byte[] data) {
        String tmp = null;
        try {
            if (ready && data != null) {
                tmp = helper.sha1HexEncode(data);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * Returns -1 when not ready or when the native call fails. Otherwise it returns whatever
     * helper.waitUntilCancelled yields.
     */
    int waitForCancel() {
        int cn = -1;
        try {
            if (ready) {
                cn = helper.waitUntilCancelled();
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return cn;
    }

    /**
     * Unlike the other interrupt-aware methods, this one declares InterruptedException, so callers
     * must handle it.
     */
    String[] checkUrls(String[] urls) throws InterruptedException {
        String[] tmpStrings = null;
        try {
            LogHelper.debug(MY_CLASS, TextHelper.decode(ready?"":""));
            if (ready && urls != null) {
                tmpStrings = helper.checkURLs(urls);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        // re-check for interruption after the native call
        if (Thread.interrupted()) {
            LogHelper.debug(MY_CLASS, TextHelper.decode(""));
            throw new InterruptedException();
        }
        return tmpStrings;
    }

    String urlEncode(String str) {
        String tmp = null;
        try {
            if (ready && str != null) {
                tmp = helper.urlEncode(str);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * Returns null on API level 29 and above without calling native code, as well as when not
     * ready.
     */
    String getConnections(ContextHolder context) {
        String tmp = null;
        try {
            if (ready && ClassAvailability.Build.VERSION.sdkInt < ClassAvailability.Build.VERSION_CODES.API_LEVEL_29) {
                tmp = helper.getConnections(context.context);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * Returns 0 when not ready or when the native call fails, so a 0 result does not prove the
     * native side ran.
     */
    long getTamperCode(int dl) {
        long tmp = 0;
        try {
            if (ready) {
                tmp = helper.getTamperCode(dl);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    String[] getNetworkInfo() {
        String[] tmp = null;
        try {
            if (ready && ClassAvailability.Build.VERSION.sdkInt < ClassAvailability.Build.VERSION_CODES.API_LEVEL_29) {
                tmp = helper.getNetworkInfo();
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        // re-check for interruption after the native call
        if (Thread.interrupted()) {
            LogHelper.debug(MY_CLASS, TextHelper.decode(""));
            // sneakyThrow lets this checked exception leave a method that does not declare it.
            // Callers catching only RuntimeException will not see it.
            throw sneakyThrow(new InterruptedException());
        }
        return tmp;
    }

    String md5Hex(final String data) {
        String tmp = null;
        try {
            if (ready && data != null) {
                tmp = helper.md5(data);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    long getAppTime(String str, boolean sd) {
        long tmp = 0;
        try {
            if (ready) {
                tmp = helper.getAppTime(str, sd);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * Unlike the hex digests, this also rejects an empty array and returns null without calling
     * native code.
     */
    String sha1Base32(byte[] data) {
        String tmp = null;
        try {
            if (ready && data != null && data.length > 0) {
                tmp = helper.sha1Base32Encode(data);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * A len of 0 or less returns null without calling native code.
     */
    String getRandomString(int len) {
        String tmp = null;
        try {
            if (ready && len > 0) {
                tmp = helper.getRandomString(len);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /* helper methods */

    NativeGathererHelper getHelper() {
        return helper;
    }

    /**
     * -1 means not ready or failed. Any other value comes from helper.cancel.
     */
    int cancel() {
        int tmp = -1;
        try {
            if (ready) {
                tmp = helper.cancel();
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    String validatePackage(String pkg) {
        String tmp = null;
        try {
            if (ready) {
                tmp = helper.validatePackage(pkg);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * Maps the native int to text: -1 (not ready or failed) gives "", 0 gives "false", and 3 gives
     * "true", since any positive value counts.
     */
    String getDebugStatus(String str) {
        int contader=-1;
        try {
            if (ready) {
                contader = helper.jniDetectedDebugStatus(str);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return contader == -1 ? "" : String.valueOf(contader>0);
    }

    SelinuxMode getSelinuxMode() {
        SelinuxMode tmp = null;
        try {
            if (ready) {
                int selinuxModeInt = helper.getSelinuxMode();
                // Codes outside 0 to 4 leave the result null. In-range codes pick the constant at
                // that position in SelinuxMode's declaration order, so reordering that enum
                // changes the mapping.
                if (selinuxModeInt >= 0 && selinuxModeInt <= 4) {
                    tmp = SelinuxMode.values()[selinuxModeInt];
                }
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        // re-check for interruption after the native call
        if (Thread.interrupted()) {
            LogHelper.debug(MY_CLASS, TextHelper.decode(""));
            throw sneakyThrow(new InterruptedException());
        }
        return tmp;
    }

    String xorStrings(String a, String b) {
        String tmp = null;
        try {
            // Both strings must pass TextHelper.notEmpty, or the result is null without calling
            // native code.
            if (ready && TextHelper.notEmpty(b) && TextHelper.notEmpty(a)) {
                tmp = helper.xor(a, b);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    String getTextSectionHash(String pkg) {
        // Defaults to an empty string rather than null when not ready or on failure.
        String tmp = "";
        try {
            if (ready) {
                tmp = helper.getTextSectionHash(pkg);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    /**
     * Calls the native finit only if loading had succeeded. Afterwards every wrapper returns its
     * default until loadLibrary succeeds again.
     */
    void finit() {
        if (ready) {
            helper.finit();
        }
        ready = false;
    }

    boolean isFilePresent() {
        return filePresent;
    }

    public static int phase=9453;

    public static int stage=1719;

    String getBinaryArch() {
        String tmp = null;
        try {
            if (ready) {
                tmp = helper.getBinaryArch();
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        return tmp;
    }

    boolean isReady() {
        return ready;
    }

    List<String> getFontList(String dir) {
        List<String> rlist = null;
        try {
            if (ready && dir != null) {
                String[] tmpStrings = helper.getFontList(dir);
                if (tmpStrings != null) {
                    // Arrays.asList gives a fixed-size list backed by the array, so add and remove
                    // on the result throw.
                    rlist = Arrays.asList(tmpStrings);
                }
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        // re-check for interruption after the native call
        if (Thread.interrupted()) {
            LogHelper.debug(MY_CLASS, TextHelper.decode(""));
            throw sneakyThrow(new InterruptedException());
        }
        return rlist;
    }

    void setLogLevel(int level) {
        try {
            if (ready) {
                helper.setInfoLogging(level);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
    }


    int getCpuCores() {
        try {
            if (ready) {
                return helper.getCpuCores();
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        // 0 stands for not ready or failed, not a real core count.
        return 0;
    }

    String hashFile(String absoluteNativeFilePath, HashOptions options) {
        String tmp = null;
        try {
            if (ready && TextHelper.notEmpty(absoluteNativeFilePath)) {
                // options is read only when ready and the path is non-empty. A null options then
                // throws inside the try and yields null.
                tmp = helper.hashFile(absoluteNativeFilePath, options.code);
            }
        } catch (Throwable exc) {
            LogHelper.error(MY_CLASS, TextHelper.decode(""), exc);
            CrashReporter2.getInstance().report(exc);
        }
        // re-check for interruption after the native call
        if (Thread.interrupted()) {
            LogHelper.debug(MY_CLASS, TextHelper.decode(""));
            throw sneakyThrow(new InterruptedException());
        }
        return tmp;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
