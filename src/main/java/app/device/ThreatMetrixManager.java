/*
 * Finds optional modules at runtime through ServiceLoader, wraps each one in a CallbackConfig
 * subtype chosen by its id, initializes them, and then forwards session, activity, profiling and
 * scan calls to whichever module is active. initModules must run first: it fills the modules map,
 * enables or disables each entry and builds enabledFlags. The other instance methods look modules
 * up through getActiveModule and do nothing, or return null, when a module is absent, disabled or
 * of the wrong type. Status text for each module builds up in the static moduleResults map, which
 * collectModuleResults turns into an output map. Service lookup runs on a short-lived worker
 * thread, and package scans run on their own thread, guarded by a LoadGate.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.tortazo.threatmetrix.TMXConfig;
import com.tortazo.threatmetrix.TMXModuleClassLoader;
import com.tortazo.threatmetrix.TMXModuleInitializerInterface;
import com.tortazo.threatmetrix.TMXModuleMetadataProviderInterface;
import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;
import com.tortazo.threatmetrix.TMXScanEndNotifier;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Loads the optional ThreatMetrix modules and routes calls to them.
 */
public class ThreatMetrixManager {
    /**
     * Bits that initModules ORs into enabledFlags for each accepted module, through moduleFlags.
     * They are distinct powers of two, so they combine without overlap: a basic profile module and
     * a sensor module together give 0x1 | 0x8 = 0x9.
     */
    static final long MODULE_FLAG_DEVICE_SECURITY = 0x4L;
    static final long MODULE_FLAG_SENSORS = 0x8L;
    private static final long FLAG_PROFILE_BASIC = 0x1L;
    private static final long FLAG_PROFILE_EXTENDED = 0x2L;
    /**
     * Key and tag constants, each assigned once by the static initializer below.
     */
    private static String KEY_APP_ID;
    private static String KEY_ORG_ID;
    private static String KEY_SESSION_PREFIX;
    private static String KEY_DEVICE_TAG;
    private static String KEY_PROFILE_TAG;
    private static String KEY_SCAN_TAG;
    private static String KEY_NETWORK_TAG;
    private static String KEY_SENSOR_TAG;
    private static String KEY_EXTRA;
    private static String KEY_EVENT_TAG;
    private static String KEY_RESULT_TAG;
    private static String VALUE_EMPTY;
    private static String LOG_TAG;

    /**
     * Maps a module id to the single bit that module adds to enabledFlags once it is accepted.
     */
    private static final Map<String, Long> moduleFlags;
    /**
     * Status text per module id or service class name. It is static, so every instance shares it
     * and it keeps its entries across initModules calls. Writes come from initModules,
     * recordProfilingConnections and, on the lookup worker thread, from collectServices and
     * loadServiceList.
     */
    private static final Map<String, String> moduleResults;
    /**
     * Maps an implementation class name to the key under which collectServices records a rejected
     * module version.
     */
    static final Map<String, String> moduleClassNames;

    /**
     * Bitmask of accepted modules. initModules resets it to zero and rebuilds it, and
     * getEnabledFlags exposes it.
     */
    private long enabledFlags;
    /**
     * At most one wrapper per module id, and the first one registered wins. TreeMap makes every
     * loop over it run in sorted key order, so the version list from initModules and the order of
     * triggerReport calls are stable.
     */
    private final Map<String, CallbackConfig> modules = new TreeMap<>();

    static {
        // Runs once when the class loads, so the maps and tags are ready before any static helper
        // or instance uses them.
        KEY_APP_ID = StringUtil.decode("");
        KEY_ORG_ID = StringUtil.decode("");
        KEY_SESSION_PREFIX = StringUtil.decode("");
        KEY_DEVICE_TAG = StringUtil.decode("");
        KEY_PROFILE_TAG = StringUtil.decode("");
        KEY_SCAN_TAG = StringUtil.decode("");
        KEY_NETWORK_TAG = StringUtil.decode("");
        KEY_SENSOR_TAG = StringUtil.decode("");
        KEY_EXTRA = StringUtil.decode("");
        KEY_EVENT_TAG = StringUtil.decode("");
        KEY_RESULT_TAG = StringUtil.decode("");
        VALUE_EMPTY = "";
        LOG_TAG = LogUtil.getTag(ThreatMetrixManager.class);
        moduleFlags = new HashMap<>();
        moduleResults = new HashMap<>();
        moduleClassNames = new HashMap<>();

        // Four module ids get a flag bit, so only these four can add to enabledFlags.
        moduleFlags.put(StringUtil.decode(""), FLAG_PROFILE_BASIC);
        moduleFlags.put(StringUtil.decode(""), FLAG_PROFILE_EXTENDED);
        moduleFlags.put(StringUtil.decode(""), MODULE_FLAG_DEVICE_SECURITY);
        moduleFlags.put(StringUtil.decode(""), MODULE_FLAG_SENSORS);

        // Six class-name entries used to find the results key for a service whose version check
        // fails.
        moduleClassNames.put(StringUtil.decode(""), StringUtil.decode(""));
        moduleClassNames.put(StringUtil.decode(""), StringUtil.decode(""));
        moduleClassNames.put(StringUtil.decode(""), StringUtil.decode(""));
        moduleClassNames.put(StringUtil.decode(""), StringUtil.decode(""));
        moduleClassNames.put(StringUtil.decode(""), StringUtil.decode(""));
        moduleClassNames.put(StringUtil.decode(""), StringUtil.decode(""));
    }

    /**
     * Holds no state beyond the field initializers, so every module call stays a no-op until
     * initModules has filled the modules map.
     */
    ThreatMetrixManager() {}

    /**
     * Accepts a fixed set of four ids. initModules records any other id it gets from an
     * initializer with an unknown status and creates no wrapper for it. moduleId must be non-null,
     * because equals is called on it.
     */
    private boolean isKnownModule(String moduleId) {
        return moduleId.equals(StringUtil.decode(""))
                || moduleId.equals(StringUtil.decode(""))
                || moduleId.equals(StringUtil.decode(""))
                || moduleId.equals(StringUtil.decode(""));
    }

    /**
     * Turns a module id or results key into its output key for collectModuleResults. It checks six
     * fixed names in order and returns null for anything else.
     */
    static String toModuleKey(String moduleId) {
        if (moduleId.equals(StringUtil.decode(""))) {
            return StringUtil.decode("");
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return StringUtil.decode("");
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return StringUtil.decode("");
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return StringUtil.decode("");
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return StringUtil.decode("");
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return StringUtil.decode("");
        }
        return null;
    }

    /**
     * Builds the init parameters for one module. Three ids get their own set: the first gets app
     * and org ids, the SDK level and package manager availability; the second gets five values
     * copied from the configuration; the third gets the SDK level and three key store capability
     * checks. Any other id gets an empty map, which is still passed to init.
     */
    private Map<String, Object> buildModuleParams(String moduleId, Context context,
                                                  TMXConfig configuration) {
        Map<String, Object> params = new HashMap<>();
        if (moduleId.equals(StringUtil.decode(""))) {
            params.put(StringUtil.decode(""), LogUtil.getAppId());
            params.put(StringUtil.decode(""), LogUtil.getOrgId());
            params.put(StringUtil.decode(""), ClassAvailability.Build.VERSION.sdkInt);
            params.put(StringUtil.decode(""), new ClassAvailability.PackageManager(context).isAvailable());
        } else if (moduleId.equals(StringUtil.decode(""))) {
            params.put(StringUtil.decode(""), configuration.biQxUz());
            params.put(StringUtil.decode(""), configuration.lzRiZk());
            params.put(StringUtil.decode(""), configuration.jdNwdZ());
            params.put(StringUtil.decode(""), configuration.KuTpMB());
            params.put(StringUtil.decode(""), configuration.NzCQEJ());
        } else if (moduleId.equals(StringUtil.decode(""))) {
            params.put(StringUtil.decode(""), ClassAvailability.Build.VERSION.sdkInt);
            params.put(StringUtil.decode(""), ClassAvailability.HardwareStrongID.isKeyStoreSupported());
            params.put(StringUtil.decode(""), ClassAvailability.HardwareStrongID.isKeyGenSupported());
            params.put(StringUtil.decode(""), ClassAvailability.HardwareStrongID.isSigningSupported());
        }
        return params;
    }

    /**
     * Confirms that the wrapper class fits the id before any caller casts it or calls into it. It
     * returns false for a null wrapper and for any id outside the four checked here.
     */
    static boolean isModuleOfType(String moduleId, CallbackConfig callbackConfig) {
        if (callbackConfig == null) {
            return false;
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return callbackConfig instanceof StrongAuthBridge;
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return callbackConfig instanceof MethodCollector;
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return callbackConfig instanceof ReflectiveProbe;
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return callbackConfig instanceof MethodProbe;
        }
        return false;
    }

    /**
     * Chooses the wrapper class for a module id and hands it the native handle and library prefix
     * from the initializer. It returns null for other ids, and initModules records that as a
     * failure.
     */
    static CallbackConfig createModule(String moduleId, Object nativeFn, String libPrefix) {
        if (moduleId.equals(StringUtil.decode(""))) {
            return new StrongAuthBridge(nativeFn, libPrefix);
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return new MethodCollector(nativeFn, libPrefix);
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return new ReflectiveProbe(nativeFn, libPrefix);
        }
        if (moduleId.equals(StringUtil.decode(""))) {
            return new MethodProbe(nativeFn, libPrefix);
        }
        return null;
    }

    /**
     * Keeps only services that implement TMXModuleMetadataProviderInterface and whose reported
     * version passes versionMatches against a fixed baseline. Other services are dropped with no
     * record. Errors thrown by next() are caught inside the loop, so one broken provider does not
     * stop the rest. It returns null, not an empty list, for a null iterator or when nothing
     * passes, and callers test for null.
     */
    static <T> ArrayList<T> collectServices(Iterator<T> iter, Class<T> svcClass) {
        if (iter == null) {
            return null;
        }
        ArrayList<T> topServices = new ArrayList<>();
        while (iter.hasNext()) {
            try {
                T service = iter.next();
                if (service instanceof TMXModuleMetadataProviderInterface) {
                    TMXModuleMetadataProviderInterface metaProvider =
                            (TMXModuleMetadataProviderInterface) service;
                    String version = metaProvider.getModuleVersion();
                    if (versionMatches(StringUtil.decode(""), version)) {
                        topServices.add(service);
                    } else {
                        // A rejected version is stored under the results key for its class, if
                        // that class is mapped. The concatenation turns a null version into the
                        // text "null", and such a version always ends up here because
                        // versionMatches rejects empty input.
                        String mapKey = moduleClassNames.get(service.getClass().getName());
                        if (mapKey != null) {
                            moduleResults.put(mapKey, "" + version);
                        }
                        String attempted = StringUtil.decode("");
                        String baseline = StringUtil.decode("");
                        LogUtil.error(LOG_TAG, attempted,
                                service.getClass().getSimpleName(), baseline, version);
                    }
                }
            } catch (ServiceConfigurationError | SecurityException e) {
                // Logs and reports this one provider's failure, then goes on with the next
                // service.
                String err = StringUtil.decode("");
                LogUtil.debug(LOG_TAG, err, svcClass.getSimpleName(),
                        e.toString());
                ErrorReporter.getInstance().report(e);
            }
        }
        return topServices.isEmpty() ? null : topServices;
    }

    /**
     * Records one of two status strings, depending on whether the service's class name equals one
     * fixed name. A null service counts as not matching.
     */
    static void recordProfilingConnections(TMXProfilingConnectionsInterface svc) {
        boolean hasPro = svc != null && svc.getClass().getName().equals(StringUtil.decode(""));
        moduleResults.put(StringUtil.decode(""), hasPro
                ? StringUtil.decode("") : StringUtil.decode(""));
    }

    /**
     * Compares the part of base before its first dash with the start of reported. For base
     * "4.2-10" the dash is at 3, so "4.2.7" matches, "4.3-1" does not, and "4." is too short for a
     * match. Empty input fails, and so does a base with no dash or a leading dash (index -1 or 0).
     */
    static boolean versionMatches(String base, String reported) {
        boolean isNull = StringUtil.isEmpty(base) || StringUtil.isEmpty(reported);
        if (isNull) {
            return false;
        }
        int dash = base.indexOf('-');
        if (dash <= 0) {
            return false;
        }
        return base.regionMatches(0, reported, 0, dash);
    }

    /**
     * Returns the first profiling-connections service that passes the version filter, or null when
     * there is none.
     */
    static TMXProfilingConnectionsInterface findProfilingConnections() {
        ArrayList<TMXProfilingConnectionsInterface> all =
                loadServiceList(TMXProfilingConnectionsInterface.class);
        return (all == null || all.isEmpty()) ? null : all.get(0);
    }

    /**
     * Blocks the caller on get() until the worker finishes, so the result comes back on the
     * calling thread. Any failure, on either thread, ends in null instead of an exception.
     */
    private static <T> ArrayList<T> loadServiceList(final Class<T> type) {
        try {
            // services are looked up on a separate thread
            Callable<ArrayList<T>> callable = new Callable<ArrayList<T>>() {
                @Override
                public ArrayList<T> call() {
                    try {
                        // A null class loader means the type came from the bootstrap loader. There
                        // is then no loader to wrap in TMXModuleClassLoader, so the code throws,
                        // and the catch below records the failure.
                        ClassLoader svcCl = type.getClassLoader();
                        if (svcCl == null) {
                            throw new ClassNotFoundException(StringUtil.decode("") + type.getSimpleName()
                                    + StringUtil.decode(""));
                        }
                        return collectServices(
                                ServiceLoader.load(type, new TMXModuleClassLoader(svcCl)).iterator(),
                                type);
                    } catch (ServiceConfigurationError | SecurityException | ClassNotFoundException e) {
                        // The failure is recorded under the interface's full name, not under a
                        // module id.
                        moduleResults.put(type.getName(), StringUtil.decode(""));
                        String report = StringUtil.decode("");
                        LogUtil.error(LOG_TAG, report,
                                type.getSimpleName(), e.toString());
                        ErrorReporter.getInstance().report(e);
                        return null;
                    }
                }
            };
            ExecutorService executor = Executors.newSingleThreadExecutor();
            ArrayList<T> result = executor.submit(callable).get();
            // Shutdown after get() lets the single worker thread exit, because its only task is
            // already done.
            executor.shutdown();
            return result;
        } catch (InterruptedException | ExecutionException | CancellationException |
                RejectedExecutionException | NullPointerException e) {
            String pre = StringUtil.decode("");
            LogUtil.debug(LOG_TAG, pre,
                    type.getSimpleName(), e.toString());
            return null;
        }
    }

    /**
     * Like the other MethodCollector forwarders, it logs and returns when the module is not ready.
     * The cast relies on isReady having accepted cb.
     */
    void startSession(String orgId, String sessionId, Activity activity) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokePrimary(orgId, sessionId, activity);
    }

    /**
     * Same guard as startSession, ending in the secondary call.
     */
    void stopSession(String orgId, String sessionId, Activity activity) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokeSecondary(orgId, sessionId, activity);
    }

    /**
     * Acts only on an active wrapper that can collect, is enabled and fits the id; otherwise it
     * returns silently. The flag goes to setBlocked, so the module's enabled state does not
     * change.
     */
    void setModuleEnabled(String moduleId, boolean enabled) {
        CallbackConfig cb = getActiveModule(moduleId);
        if (cb == null || !cb.canCollect() || !cb.isEnabled()
                || !isModuleOfType(moduleId, cb)) {
            return;
        }
        cb.setBlocked(enabled);
    }

    /**
     * Sends the token to the module as a single-entry map. It returns null when that module is not
     * active.
     */
    Map<String, String> collectDeviceData(long token) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!isModuleOfType(StringUtil.decode(""), cb)) {
            return null;
        }
        Map<String, Object> m = new HashMap<>();
        m.put(StringUtil.decode(""), token);
        return cb.collectProperties(m);
    }

    /**
     * Forwards three strings and the activity to the collector module when it is ready.
     */
    void submitEvent(String orgId, String sessionId, String flags, Activity activity) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokeThreeStrings(orgId, sessionId, flags, activity);
    }

    /**
     * Passes the resumed activity to the collector module when it is ready.
     */
    void onActivityResume(Activity activity) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokeActivity(activity);
    }

    /**
     * Returns true only when a scan thread was started. INIT and PROFILE sources always try to
     * scan. Other sources need bit 0x1000 or 0x2000 of strategy: 0x1004 masks to 0x1000 and scans,
     * while 0x0004 masks to 0 and returns false.
     */
    boolean runScan(final ContextHolder contextHolder, final LoadGate loadGate, final RequestType.PackageScanCallSource callSource,
                    final long strategy, final int rawStrategy,
                    final TMXScanEndNotifier endNotifier) {
        final CallbackConfig probe = getActiveModule(StringUtil.decode(""));
        if (!(probe instanceof ReflectiveProbe)) {
            LogUtil.Dev.info(LOG_TAG, StringUtil.decode(""));
            return false;
        }
        boolean blocking = callSource == RequestType.PackageScanCallSource.INIT
                || callSource == RequestType.PackageScanCallSource.PROFILE;
        if (!blocking) {
            // other call sources only scan when a package scan flag is set
            long sfaFlags = strategy & 0x3000L;
            if (sfaFlags == 0) {
                LogUtil.Dev.info(LOG_TAG, StringUtil.decode(""));
                return false;
            }
        }
        final boolean finalBlocking = blocking;
        // beginLoad decides whether a scan may start now, and a false result means no thread is
        // created.
        if (loadGate.beginLoad(finalBlocking)) {
            Thread scanThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String scn = StringUtil.decode("");
                        LogUtil.debug(LOG_TAG,
                                scn, callSource.toString());
                        ((ReflectiveProbe) probe).scanPackages(contextHolder.context,
                                finalBlocking, strategy, rawStrategy);
                    } catch (Throwable t) {
                        // Catching Throwable keeps any scan failure from escaping the thread
                        // unlogged and unreported.
                        String err = StringUtil.decode("");
                        LogUtil.Dev.error(LOG_TAG,
                                err + t.toString());
                        ErrorReporter.getInstance().report(t);
                    } finally {
                        String s = StringUtil.decode(""), p = StringUtil.decode("");
                        LogUtil.Dev.info(LOG_TAG,
                                s + callSource + p);
                        // The gate is released in finally, before the notifier runs, so a failed
                        // scan or a throwing notifier never leaves it held.
                        loadGate.finishLoad();
                        if (endNotifier != null) {
                            try {
                                // Notifier failures are caught on their own, so they cannot stop
                                // the gate release above.
                                endNotifier.complete();
                            } catch (Throwable nt) {
                                String msg = StringUtil.decode("");
                                LogUtil.error(LOG_TAG,
                                        msg + nt.toString());
                                ErrorReporter.getInstance().report(nt);
                            }
                        }
                    }
                }
            });
            // The caller returns at once, while the scan goes on in the background.
            scanThread.start();
            return true;
        } else {
            String alt = StringUtil.decode("");
            LogUtil.Dev.info(LOG_TAG, alt);
            return false;
        }
    }

    /**
     * Passes the activity and tag to the collector module when it is ready.
     */
    void onActivityStart(Activity activity, String tag) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokeActivityString(activity, tag);
    }

    /**
     * Calls the collector module with no arguments when it is ready.
     */
    void onActivityPause() {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokeNoArgs();
    }

    /**
     * Calls triggerReport on each enabled module, in key order.
     */
    void stopModules() {
        for (Map.Entry<String, CallbackConfig> pair : modules.entrySet()) {
            CallbackConfig cb = pair.getValue();
            if (cb != null && cb.isEnabled()) {
                cb.triggerReport();
            }
        }
    }

    /**
     * Passes the tag, flag and activity to the collector module when it is ready.
     */
    void sendActivityEvent(String tag, boolean val, Activity activity) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            LogUtil.debug(LOG_TAG, StringUtil.decode(""));
            return;
        }
        ((MethodCollector) cb).invokeWithFlag(tag, val, activity);
    }

    /**
     * Returns the module's source string, or null when the module is inactive or its type does not
     * fit the id.
     */
    String getModuleToken(String moduleId) {
        CallbackConfig cb = getActiveModule(moduleId);
        return (isModuleOfType(moduleId, cb)) ? cb.getSource() : null;
    }

    /**
     * The central lookup: it returns a wrapper only if the id is present, its class fits the id
     * and it is enabled. Nearly every call path in this class depends on this check.
     */
    CallbackConfig getActiveModule(String moduleId) {
        return modules.containsKey(moduleId)
                && isModuleOfType(moduleId, modules.get(moduleId))
                && modules.get(moduleId).isEnabled()
                ? modules.get(moduleId) : null;
    }

    /**
     * Sends an empty parameter map to the module and discards the result.
     */
    void clearModuleData() {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (isModuleOfType(StringUtil.decode(""), cb)) {
            cb.collectProperties(new HashMap<String, Object>());
        }
    }

    /**
     * Returns 0L when the module is inactive, so an inactive module and a real zero look the same
     * to the caller.
     */
    Long getModuleLong(String moduleId, int param) {
        CallbackConfig cb = getActiveModule(moduleId);
        if (isModuleOfType(moduleId, cb)) {
            return cb.queryLong(param);
        }
        return 0L;
    }

    /**
     * Returns the matching active module cast to StrongAuthBridge, or null.
     */
    StrongAuthBridge getProfileModule() {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        return cb != null && cb.isEnabled() ? (StrongAuthBridge) cb : null;
    }

    /**
     * Union of the keys from all enabled modules. Keys shared by more than one module appear once.
     */
    Set<String> getModuleNames() {
        Set<String> names = new HashSet<>();
        for (Map.Entry<String, CallbackConfig> entry : modules.entrySet()) {
            CallbackConfig cb = entry.getValue();
            if (cb != null && cb.isEnabled()) {
                names.addAll(cb.collectKeys());
            }
        }
        return names;
    }

    /**
     * Headers from the MethodProbe module, or null when it is inactive.
     */
    Map<String, String> getJsbToken() {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        return isModuleOfType(StringUtil.decode(""), cb)
                ? ((MethodProbe) cb).collectHeaders() : null;
    }

    /**
     * Triggers a report for a single module, but only if it is active, can collect and fits the
     * id.
     */
    void cleanupModule(String moduleId) {
        CallbackConfig cb = getActiveModule(moduleId);
        if (cb != null && cb.canCollect() && cb.isEnabled()
                && isModuleOfType(moduleId, cb)) {
            cb.triggerReport();
        }
    }

    /**
     * Works in two passes. The first pass loads initializers, each returning a pair of module id
     * and native handle, and wraps every known id. The second pass initializes each wrapper with
     * buildModuleParams output, then enables or disables it. It returns null when no initializer
     * service was found, and otherwise returns the versions of accepted modules in key order,
     * which may be an empty list.
     */
    public List<String> initModules(TMXConfig configuration)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        Context context = configuration.dfnqNU().context;

        ArrayList<TMXModuleInitializerInterface> initializers =
                loadServiceList(TMXModuleInitializerInterface.class);

        if (initializers == null) {
            String msg = StringUtil.decode("");
            LogUtil.Dev.debug(LOG_TAG, msg);
            return null;
        }

        for (TMXModuleInitializerInterface initializer : initializers) {
            String dbg = StringUtil.decode("");
            LogUtil.Dev.debug(LOG_TAG,
                    dbg + initializer);
            Pair initPair = initializer.initialize();
            if (initPair != null) {
                String moduleId = (String) initPair.first;
                // An initializer that returns a null pair is skipped with no status recorded.
                if (isKnownModule(moduleId)) {
                    Object nativeFn = initPair.second;
                    String libPrefix = initializer.getNativeLibName();

                    CallbackConfig cb = createModule(moduleId, nativeFn, libPrefix);
                    // A wrapper that cannot collect is not stored, so later passes and lookups
                    // never see it.
                    if (cb == null || !cb.canCollect()) {
                        String fail = StringUtil.decode("");
                        moduleResults.put(moduleId, fail);
                    } else if (!modules.containsKey(moduleId)) {
                        modules.put(moduleId, cb);
                    }
                } else {
                    String unk = StringUtil.decode("");
                    moduleResults.put(moduleId, unk);
                }
            }
        }

        List<String> versions = new ArrayList<>();
        // Resetting here means a repeat call rebuilds the mask from the current map. The map keeps
        // its wrappers across calls, so those wrappers are initialized again.
        enabledFlags = 0L;

        for (Map.Entry<String, CallbackConfig> entry : modules.entrySet()) {
            CallbackConfig cb = entry.getValue();
            if (cb == null) {
                String ign = StringUtil.decode("");
                moduleResults.put(entry.getKey(), ign);
            } else {
                Map<String, Object> params = buildModuleParams(entry.getKey(), context, configuration);
                // Each module gets its own parameter map; init decides whether the module is
                // accepted.
                boolean accepted = cb.init(context, params);

                if (accepted) {
                    String ver = cb.fetchVersion();
                    versions.add(ver);

                    // An accepted module adds its version in every case, but it is enabled only
                    // when its id has a flag entry. With bit 0x4 it adds 0x4 to enabledFlags and
                    // becomes enabled and blocked.
                    if (moduleFlags.containsKey(entry.getKey())) {
                        Long bit = moduleFlags.get(entry.getKey());
                        if (bit != null) {
                            enabledFlags |= bit;
                        }
                        modules.get(entry.getKey()).setEnabled(true);
                        modules.get(entry.getKey()).setBlocked(true);
                        String ok = StringUtil.decode("");
                        moduleResults.put(entry.getKey(), ok);
                    }
                } else {
                    // A rejected module is disabled, so getActiveModule will no longer return it,
                    // and its version is logged with the failure.
                    modules.get(entry.getKey()).setEnabled(false);
                    String fail = StringUtil.decode("");
                    moduleResults.put(entry.getKey(), fail);
                    String hdr = StringUtil.decode("");
                    LogUtil.error(LOG_TAG, hdr,
                            cb.fetchVersion());
                }
            }
        }

        return versions;
    }

    /**
     * Packs the protocol and twenty-one ProfileOptions values into one map for the collector
     * module, and returns null when that module is not ready.
     */
    Map<String, String> collectModuleParams(ProfileOptions configuration, long protocol, Map<String, Object> extra) {
        CallbackConfig cb = getActiveModule(StringUtil.decode(""));
        if (!MethodCollector.isReady(cb)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>(20);
        String protoKey = StringUtil.decode(""), flatKey = StringUtil.decode("");
        params.put(protoKey, protocol);
        params.put(flatKey, configuration.timeoutMillis);
        String connKey = StringUtil.decode(""), poolKey = StringUtil.decode("");
        params.put(connKey, configuration.maxConnections);
        params.put(poolKey, configuration.pollInterval);
        String bufKey = StringUtil.decode(""), threadKey = StringUtil.decode("");
        params.put(bufKey, configuration.bufferLimit);
        params.put(threadKey, configuration.threadCount);
        String keepKey = StringUtil.decode(""), portKey = StringUtil.decode("");
        params.put(keepKey, configuration.keepAliveSeconds);
        params.put(portKey, configuration.portNumber);
        String queueKey = StringUtil.decode(""), priorityKey = StringUtil.decode("");
        params.put(queueKey, configuration.queueSize);
        params.put(priorityKey, configuration.priorityLevel);
        String retryKey = StringUtil.decode(""), sampleKey = StringUtil.decode("");
        params.put(retryKey, configuration.maxRetries);
        params.put(sampleKey, configuration.sampleRate);
        String batchKey = StringUtil.decode(""), modeKey = StringUtil.decode("");
        params.put(batchKey, configuration.batchSize);
        params.put(modeKey, configuration.mode);
        String capKey = StringUtil.decode(""), rateKey = StringUtil.decode("");
        params.put(capKey, configuration.limitValue);
        params.put(rateKey, configuration.setOne);
        String limitKey = StringUtil.decode(""), floorKey = StringUtil.decode("");
        params.put(limitKey, configuration.setTwo);
        params.put(floorKey, configuration.strictFlag);
        String toggleKey = StringUtil.decode(""), checkKey = StringUtil.decode("");
        params.put(toggleKey, configuration.cacheFlag);
        params.put(checkKey, configuration.debugFlag);
        String alphaKey = StringUtil.decode(""), betaKey = StringUtil.decode("");
        params.put(alphaKey, configuration.hostName);
        params.put(betaKey, configuration.secureFlag);
        // The extra entries go in last, so any of them with the same key replaces the value built
        // above.
        if (extra != null) {
            params.putAll(extra);
        }
        return cb.collectProperties(params);
    }

    /**
     * Starts with one fixed entry and copies one specific status, then translates every
     * moduleResults entry through toModuleKey. An entry holding one marker value is replaced by
     * one of two strings, chosen by isBlocked on the live module, and is dropped if that module is
     * missing or disabled. moduleResults is a HashMap, so when two entries share an output key,
     * the one written last in hash order wins.
     */
    Map<String, String> collectModuleResults() {
        Map<String, String> out = new HashMap<>();
        out.put(toModuleKey(StringUtil.decode("")), StringUtil.decode(""));
        String devStatus = moduleResults.get(StringUtil.decode(""));
        if (devStatus != null) {
            out.put(toModuleKey(StringUtil.decode("")), devStatus);
        }
        for (Map.Entry<String, String> entry : moduleResults.entrySet()) {
            String key = toModuleKey(entry.getKey());
            String val = entry.getValue();
            if (val.equals(StringUtil.decode(""))) {
                CallbackConfig cb = modules.get(entry.getKey());
                if (cb != null && cb.isEnabled()) {
                    out.put(key, cb.isBlocked()
                            ? StringUtil.decode("") : StringUtil.decode(""));
                }
            } else {
                out.put(key, val);
            }
        }
        return out;
    }

    /**
     * Bitmask from the most recent initModules call, and zero before the first one.
     */
    long getEnabledFlags() {
        return enabledFlags;
    }

    /**
     * True as soon as any stored wrapper reports a blank result. This check does not look at
     * isEnabled, so disabled modules count too.
     */
    boolean hasActiveModules() {
        for (Map.Entry<String, CallbackConfig> entry : modules.entrySet()) {
            CallbackConfig cb = entry.getValue();
            if (cb == null) {
                continue;
            }
            if (cb.hasBlankResult()) {
                return true;
            }
        }
        return false;
    }
}
