/*
 * Reads a properties asset into a typed option map and copies those options onto a TMXConfig. Each
 * key must appear in expectedTypes, which decides whether its text is parsed as an Integer, Long,
 * Boolean, Set or kept as a String, and an unknown key throws IllegalArgumentException. The
 * one-argument constructor loads the default asset at once, the two-argument one a named asset,
 * and the parsed results are kept in values. buildConfig then creates a TMXConfig bound to the
 * same context and passes values to applyConfig, which checks each value's type, sends it to its
 * setter through applyOption and finally requires two non-empty String entries.
 */
package app.device;

import android.content.Context;
import android.content.res.AssetManager;

import com.tortazo.threatmetrix.TMXConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class ThreatMetrixConfigLoader {

    public static int controlState = 5107;
    public static int phase;
    private static String TAG;
    /**
     * Maps each accepted option key to the Java type its value must have; loadProperties uses it
     * to pick a parser and applyConfig to check instances, and both reject keys absent from it.
     */
    static final Map<String, Class<?>> expectedTypes;
    /**
     * Parsed options keyed like expectedTypes; a file's entries are copied here only after the
     * whole file has parsed, so a failing file adds nothing.
     */
    private final Map<String, Object> values = new HashMap<>();
    private final Context context;

    static {
        // Initial state values shared with the other classes of this package
        LogUtil.controlState = 3496;
        StringCodec.controlState = 6859;
        StringCodec.phase = 4146;
        phase = 4954;
        LogUtil.phase = 3616;
        // Tag passed to every log call in this class.
        TAG = LogUtil.tagFor(ThreatMetrixConfigLoader.class);
        expectedTypes = new HashMap<>();
        expectedTypes.put(StringCodec.decode(""), Integer.class);
        expectedTypes.put(StringCodec.decode(""), Integer.class);
        expectedTypes.put(StringCodec.decode(""), Integer.class);
        expectedTypes.put(StringCodec.decode(""), Integer.class);
        expectedTypes.put(StringCodec.decode(""), Integer.class);
        expectedTypes.put(StringCodec.decode(""), Long.class);
        expectedTypes.put(StringCodec.decode(""), Long.class);
        expectedTypes.put(StringCodec.decode(""), Long.class);
        expectedTypes.put(StringCodec.decode(""), Long.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), Boolean.class);
        expectedTypes.put(StringCodec.decode(""), String.class);
        expectedTypes.put(StringCodec.decode(""), String.class);
        expectedTypes.put(StringCodec.decode(""), String.class);
        expectedTypes.put(StringCodec.decode(""), String.class);
        expectedTypes.put(StringCodec.decode(""), Set.class);
        expectedTypes.put(StringCodec.decode(""), Set.class);
    }

    /**
     * Leaves context null and loads nothing.
     */
    private ThreatMetrixConfigLoader() {
        this.context = null;
    }

    /**
     * Loads the default asset; a further call merges again, overwriting entries that already
     * exist.
     */
    void loadDefaults() {
        loadProperties(StringCodec.decode(""));
    }

    ThreatMetrixConfigLoader(Context context) {
        this.context = context;
        loadDefaults();
    }

    /**
     * Parses the named asset from the context's AssetManager into a local map and merges it into
     * values only after the loop ends, so a bad key or a NumberFormatException aborts the whole
     * file without partial updates. Any IOException, whether the asset is missing or a read fails,
     * is logged and rethrown unchecked as a FileNotFoundException carrying the file name.
     */
    private void loadProperties(String propertyFile) {
        InputStream inputStream = null;
        try {
            Properties props = new Properties();
            Map<String, Object> propsMap = new HashMap<>();
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(propertyFile);
            props.load(inputStream);
            for (String key : props.stringPropertyNames()) {
                if (!expectedTypes.containsKey(key)) {
                    // Unknown keys fail at once rather than being skipped, so one mistyped key
                    // stops the whole load.
                    throw new IllegalArgumentException(StringCodec.decode("") + key);
                }
                Object value = null;
                if (expectedTypes.get(key) == Integer.class) {
                    // Non-numeric or out-of-range text throws NumberFormatException, which is not
                    // an IOException and so passes the catch below unchanged.
                    value = Integer.parseInt(props.getProperty(key));
                } else if (expectedTypes.get(key) == Boolean.class) {
                    // parseBoolean never throws: any text other than true, ignoring case, becomes
                    // false.
                    value = Boolean.parseBoolean(props.getProperty(key));
                } else if (expectedTypes.get(key) == Long.class) {
                    value = Long.parseLong(props.getProperty(key));
                } else if (expectedTypes.get(key) == Set.class) {
                    String[] data = props.getProperty(key).split("");
                    Set<String> set = null;
                    if (data != null && data.length > 0) {
                        set = new HashSet<String>(Arrays.asList(data));
                    }
                    if (null != set) {
                        propsMap.put(key, set);
                    }
                    // Sets are stored in the branch above, and continue skips the shared put below
                    // so the value stays out of propsMap when no set was built.
                    continue;
                } else {
                    // Every other declared type is String, which keeps the raw property text.
                    value = props.getProperty(key);
                }
                propsMap.put(key, value);
            }
            inputStream.close();
            // putAll overwrites entries that an earlier load already set.
            values.putAll(propsMap);
        } catch (IOException e) {
            FileNotFoundException exception = new FileNotFoundException(propertyFile);
            LogUtil.logError(TAG, (StringCodec.decode("") + exception));
            // Nothing follows this line, since sneakyThrow always throws; writing throw only marks
            // the path as ending.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Loads a caller-chosen asset instead of the default; loadDefaults is not called, so values
     * hold only this file's options.
     */
    ThreatMetrixConfigLoader(Context context, String propertyFile) {
        this.context = context;
        loadProperties(propertyFile);
    }

    /**
     * Validates configOptions against expectedTypes and applies each entry to config in map
     * iteration order. A null config or a null or empty map does nothing, which also skips the
     * required-key check. Each value must be an instance of its declared type: a Long under an
     * Integer key fails. The required keys are checked only after every option was applied, so
     * that failure leaves config partly set.
     */
    static void applyConfig(TMXConfig config, Map<String, Object> configOptions, Map<String, Class<?>> expectedTypes) {
        if (config != null) {
            if (null != configOptions && !configOptions.isEmpty()) {
                for (Map.Entry<String, Object> entry : configOptions.entrySet()) {
                    String key = entry.getKey();
                    if (!expectedTypes.containsKey(key)) {
                        throw new IllegalArgumentException(StringCodec.decode("") + key);
                    }
                    Object value = entry.getValue();
                    boolean isInstance = false;
                    Class<?> expectedType = expectedTypes.get(key);
                    // isInstance is false for null, so a null value is rejected like a wrong type.
                    if (expectedType != null && expectedType.isInstance(value)) {
                        isInstance = true;
                    }
                    if (!isInstance) {
                        // Logs key, value and expected type to the developer log before rejecting
                        // the entry.
                        LogUtil.Dev.log(TAG, StringCodec.decode("") + key + StringCodec.decode("") + value + StringCodec.decode("") + expectedType);
                        throw new IllegalArgumentException(StringCodec.decode("") + key + StringCodec.decode(""));
                    }

                    applyOption(config, key, value);
                }
                if (!hasRequiredKeys(configOptions)) {
                    throw new IllegalArgumentException(StringCodec.decode(""));
                }
            }
        }
    }

    /**
     * True only when both required entries are present as non-empty Strings; a missing entry, a
     * value of another type or an empty String gives false.
     */
    private static boolean hasRequiredKeys(Map<String, Object> configOptions) {
        if (null == configOptions || configOptions.isEmpty()) {
            return false;
        }
        Object orgId = configOptions.get(StringCodec.decode(""));
        Object apiKey = configOptions.get(StringCodec.decode(""));
        if (!(orgId instanceof String) || !(apiKey instanceof String) || ((String) orgId).isEmpty() || ((String) apiKey).isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Sends one validated option to its TMXConfig setter by comparing key with each decoded name
     * in turn. The casts rely on applyConfig having checked the value against expectedTypes; a map
     * that disagrees with them would throw ClassCastException. Any key that no branch matches
     * throws IllegalStateException.
     */
    private static void applyOption(TMXConfig config, String key, Object value) {
        if (key.equals(StringCodec.decode(""))) {
            boolean disableProfilePackageScan = (Boolean) value;
            config.setDisableProfilePackageScan(disableProfilePackageScan);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean disableAuthModule = (Boolean) value;
            config.setDisableAuthenticationModule(disableAuthModule);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean disableLocSer = (Boolean) value;
            config.setDisableLocSerOnBatteryLow(disableLocSer);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean enableJSCollector = (Boolean) value;
            config.setTMXBehavioSecInjectJavascriptCollector(enableJSCollector);
        } else if (key.equals(StringCodec.decode(""))) {
            String fieldIdMode = (String) value;
            config.setTMXBehavioSecWebFieldIdentifierAttribute(fieldIdMode);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean idFromTag = (Boolean) value;
            config.setTMXBehavioSecIdFromTag(idFromTag);
        } else if (key.equals(StringCodec.decode(""))) {
            String fpserver = (String) value;
            config.setFPServer(fpserver);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean disableDMS = (Boolean) value;
            config.setDisableInitPackageScan(disableDMS);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean disableAppHashing = (Boolean) value;
            config.setDisableAppHashing(disableAppHashing);
        } else if (key.equals(StringCodec.decode(""))) {
            String orgId = (String) value;
            config.setOrgId(orgId);
        } else if (key.equals(StringCodec.decode(""))) {
            String apiKey = (String) value;
            config.setApiKey(apiKey);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean advertisingId = (Boolean) value;
            config.setAdvertisingIdCollection(advertisingId);
        } else if (key.equals(StringCodec.decode(""))) {
            int dmsTimeout = (Integer) value;
            // Timeouts are whole seconds: a value of 30 is passed as 30 with TimeUnit.SECONDS.
            config.setInitPackageScanTimeLimit(dmsTimeout, TimeUnit.SECONDS);
        } else if (key.equals(StringCodec.decode(""))) {
            int pmsTimeout = (Integer) value;
            config.setPackageScanTimeLimit(pmsTimeout, TimeUnit.SECONDS);
        } else if (key.equals(StringCodec.decode(""))) {
            int profileTimeout = (Integer) value;
            config.setProfileTimeout(profileTimeout, TimeUnit.SECONDS);
        } else if (key.equals(StringCodec.decode(""))) {
            // Only the Set type was checked, not its elements, so this cast is unchecked.
            config.setTMXBehavioSecMaskedFields((Set<String>) value);
        } else if (key.equals(StringCodec.decode(""))) {
            config.setTMXBehavioSecIncludedActivities((Set<String>) value);
        } else if (key.equals(StringCodec.decode(""))) {
            int locationAccuracy = (Integer) value;
            config.setLocationAccuracy(locationAccuracy);
        } else if (key.equals(StringCodec.decode(""))) {
            boolean configurableRegService = (Boolean) value;
            config.setRegisterForLocationServices(configurableRegService);
        } else if (key.equals(StringCodec.decode(""))) {
            int screenOffTimeout = (Integer) value;
            config.setScreenOffTimeout(screenOffTimeout, TimeUnit.SECONDS);
        } else if (key.equals(StringCodec.decode(""))) {
            long highPowerUpdateTime = (Long) value;
            config.setHighPowerUpdateTime(highPowerUpdateTime, TimeUnit.SECONDS);
        } else if (key.equals(StringCodec.decode(""))) {
            long lowPowerUpdateTime = (Long) value;
            config.setLowPowerUpdateTime(lowPowerUpdateTime, TimeUnit.SECONDS);
        } else if (key.equals(StringCodec.decode(""))) {
            long disable = (Long) value;
            // disableOption and enableOption receive the Long unchanged, with no unit attached.
            config.disableOption(disable);
        } else if (key.equals(StringCodec.decode(""))) {
            long enable = (Long) value;
            config.enableOption(enable);
        } else if (key.equals(StringCodec.decode(""))) {
            // The value is ignored: the entry's presence alone disables nonfatal logs, whatever it
            // holds.
            config.disableNonfatalLogs();
        } else {
            throw new IllegalStateException(StringCodec.decode("") + key);
        }
    }

    /**
     * Creates a new TMXConfig on each call and applies every loaded value; it throws
     * IllegalArgumentException when a non-empty values map lacks the required entries.
     */
    TMXConfig buildConfig() {
        TMXConfig config = new TMXConfig().setContext(context);
        applyConfig(config, values, expectedTypes);
        return config;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so any Throwable passes through as it is, and the method never returns normally.
        throw (T) thrown;
    }
}
