/*
 * A device-type collector that reports operating system, locale, hardware and process details
 * through two callbacks. collectAppInfo caches an app description, this process id and, on API 21
 * and later, the parent process id. collectSystemInfo writes those cached values, along with build
 * and locale fields, into the caller's map under CollectorKey keys. If collectSystemInfo runs
 * before collectAppInfo has filled the cache, it writes a null app info and a process id of 0.
 */
package app.device;

import android.system.Os;

import java.util.Locale;
import java.util.Map;

class DeviceInfoCollector extends Collector {
    public static int collectorSeed = 3182;

    private static String TAG;

    /**
     * Stays 0 until collectAppInfo runs with device info present.
     */
    private int processId;
    private String appInfo;
    /**
     * Written only on API 21 and later; below that it stays 0, and collectSystemInfo omits it on
     * those levels too.
     */
    private int parentProcessId;

    static {
        Strings.stateSeed = 6859;
        LogUtil.stateSeed = 3496;
        Strings.controlSeed = 4146;
        LogUtil.controlSeed = 3616;
        TAG = LogUtil.tagFor(DeviceInfoCollector.class);
    }

    DeviceInfoCollector(final long value) {
        super(value);
    }

    @Override
    Collector.CollectorName collectorType() {
        return Collector.CollectorName.COLLECTOR_TYPE_DEVICE;
    }

    @Override
    void collectAppInfo(final CollectorInput collectorInput, final Map<String, String> appData) {
        // Without device info the method returns at once and the cached fields stay unset.
        if (collectorInput.getDeviceInfo() == null) {
            return;
        }

        // App info and process ids are resolved only once.
        if (appInfo == null) {
            // A null appInfo marks the first run. If describeApp returns null, this block runs
            // again on the next call.
            appInfo = Environment2.describeApp(collectorInput.getDeviceInfo());
            LogUtil.Dev.debug(TAG, Strings.decode("") + appInfo);

            processId = android.os.Process.myPid();
            // Os.getppid comes from android.system.Os, which exists only from API 21, so it is
            // called only on those levels.
            if (Platform.Build.VERSION.sdkInt >= Platform.Build.VERSION_CODES.API_LEVEL_21) {
                parentProcessId = Os.getppid();
            }
        }
    }

    @Override
    void collectSystemInfo(final Map<String, String> result) {
        // A null map is ignored and nothing is written.
        if (result != null) {
            result.put(CollectorKey.AGENT_OS_VERSION.key(), Strings.sanitize(Platform.Build.VERSION.release));
            // The security patch field is added only when revision is non-null.
            if (Platform.Build.VERSION.revision != null) {
                result.put(CollectorKey.AGENT_SECURITY_PATCH_LEVEL.key(), Strings.sanitize(Platform.Build.VERSION.revision));
            }

            result.put(CollectorKey.AGENT_LANGUAGE.key(), Strings.sanitize(Locale.getDefault().getLanguage()));
            result.put(CollectorKey.AGENT_BRAND.key(), Strings.sanitize(Platform.Build.buildBrand + Strings.decode("") + Platform.Build.buildManufacturer));
            result.put(CollectorKey.AGENT_DEVICE.key(), Strings.sanitize(Platform.Build.buildDevice));
            result.put(CollectorKey.AGENT_MODEL.key(), Strings.sanitize(Platform.Build.buildModel));
            result.put(CollectorKey.AGENT_OS.key(), Strings.sanitize(Environment2.osName()));
            result.put(CollectorKey.AGENT_CONF_OS.key(), Environment2.osConfig());
            result.put(CollectorKey.AGENT_TYPE.key(), Strings.decode(""));
            result.put(CollectorKey.AGENT_VERSION.key(), Strings.decode(""));
            result.put(CollectorKey.AGENT_APP_INFO.key(), appInfo);
            // Release, brand and device are joined after a decoded prefix. Brand and device are
            // concatenated with an empty string between them.
            result.put(CollectorKey.DEVICE_VERSION_BRAND.key(), Strings.decode("") + Platform.Build.VERSION.release + " " + Platform.Build.buildBrand + "" + Platform.Build.buildDevice);
            // processId is written as decimal text: for example 0 becomes "0" if collectAppInfo
            // never filled it.
            result.put(CollectorKey.AGENT_PROCESS_ID.key(), Integer.toString(processId));
            if (Platform.Build.VERSION.sdkInt >= Platform.Build.VERSION_CODES.API_LEVEL_21) {
                result.put(CollectorKey.AGENT_PARENT_PID.key(), Integer.toString(parentProcessId));
            }
        }
    }
}
