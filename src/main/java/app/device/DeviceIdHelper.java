/*
 * Validates, normalizes and stores device identifiers. normalizeId screens an id with isBadId and
 * brings an accepted one to 32 characters through padTo32. loadOrCreateId reads a stored id from
 * PrefSyncState, and when that is empty it creates and saves a random UUID-based id. readSystemId
 * reads a secure setting through the context's content resolver.
 */
package app.device;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

class DeviceIdHelper {
    private static String logTag = LogHelper.tagFor(DeviceIdHelper.class);

    /**
     * Compiled once at class load; any match found in an id makes isBadId reject it.
     */
    private static final Pattern idPattern = Pattern.compile(TextUtil.decode(""));

    private DeviceIdHelper() {
    }

    // Logs and returns true when the id is empty, equals a rejected value, is shorter than 15 characters or matches idPattern.
    private static boolean isBadId(String id) {
        if (!TextUtil.isEmpty(id) && !id.equals(TextUtil.decode("")) && id.length() >= 15
                && !idPattern.matcher(id).find()) {
            return false;
        }
        LogHelper.Dev.log(logTag, TextUtil.decode("") + id);
        return true;
    }

    /**
     * Returns null for rejected ids; an accepted id can still come back null if padTo32's hash
     * fails.
     */
    static String normalizeId(String id) {
        if (!isBadId(id)) {
            LogHelper.Dev.log(logTag, TextUtil.decode("") + id);
            return padTo32(id);
        }
        return null;
    }

    static String loadOrCreateId(PrefSyncState state) {
        try {
            String id;
            // Without SharedPreferences editing, nothing is read or written and null is returned.
            if (!ClassAvailability.SharedPreferences.isEditEnabled()) {
                LogHelper.Dev.log(logTag, TextUtil.decode(""));
                return null;
            }
            try {
                id = state.getValue(TextUtil.decode(""));
                // Thread.interrupted clears the interrupt flag, and the resulting
                // InterruptedException reaches the outer catch.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            } catch (ClassCastException e) {
                LogHelper.Dev.log(logTag, TextUtil.decode(""));
                CrashReporter2.getInstance().report(e);
                id = null;
            }
            if (TextUtil.isEmpty(id)) {
                LogHelper.Dev.log(logTag, TextUtil.decode(""));
                id = UUID.randomUUID().toString().replace("", "").toLowerCase(Locale.US);
                // The new id is written back, so later calls return the same value.
                state.setValue(TextUtil.decode(""), id);
            }
            return id;
        } catch (Throwable thrown) {
            // The throw keeps the compiler satisfied, because sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    static String readSystemId(ContextHolder contextHolder) {
        return ClassAvailability.Settings.getSecureSetting(contextHolder.context.getContentResolver(), TextUtil.decode(""));
    }

    // Ids shorter than 32 characters are padded with their hash; longer ones are replaced by the hash.
    static String padTo32(String partial) {
        if (partial == null || partial.length() == 0) {
            return null;
        }
        if (partial.length() == 32) {
            return partial;
        }
        if (partial.length() < 32) {
            String fill = TextUtil.hash(partial);
            if (fill == null) {
                return null;
            }
            // For a 20-character id, 12 hash characters are appended to make 32; a hash shorter
            // than the gap leaves the result under 32.
            int paddingLength = 32 - partial.length();
            if (paddingLength > fill.length()) {
                paddingLength = fill.length();
            }
            return partial + fill.substring(0, paddingLength);
        }
        // The result's length is whatever TextUtil.hash produces.
        return TextUtil.hash(partial);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
