/*
 * Builds two fingerprint strings from values read off the device. deviceInfo joins HashUtils.hash
 * of 39 readings: telephony properties, build fields, global, system and secure settings, bonded
 * Bluetooth addresses, installed non-system package names and the web user agent. systemInfo joins
 * hashes of five readings: OS version, locale, time zone offset, Bluetooth name and Wi-Fi IP
 * address. The constructor starts a background thread that fills both strings and sets their
 * volatile flags. The synchronized getters fall back to computing a string on the caller's thread
 * when its flag is unset or the string is still null. Readers wrap their platform calls in
 * try/catch, and when permission is missing, a value is absent or a call throws they return a
 * decoded fallback.
 */
package app.dorlabex.connect;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

/**
 * Each instance starts its own background collection from the constructor, so creating several
 * instances repeats every read on a separate thread for each one.
 */
public class DeviceInfoCollector {

    // Values tested by branches that never run while these keep their initial values.
    public static int guardA = 3011;
    /**
     * Tests on this value compare it with 6230 or XOR it with 0x1857, which is 6231. At the
     * initial value they are false or zero, just as for guardA.
     */
    public static int guardB = 6231;
    private static final String TAG = DeviceInfoCollector.class.toString();
    /**
     * The application context lives as long as the process, so the background threads that read
     * through it do not hold on to an Activity.
     */
    private final Context context;
    /**
     * Can be null if the service lookup returns null. Every telephony reader checks for null
     * before using it, and a null here makes those readers return their fallback.
     */
    private final TelephonyManager telephonyManager;
    /**
     * Volatile, so the value written by the background thread in collectAsync is visible to
     * getSystemInfo on other threads. It is boxed, and conditions unbox it.
     */
    private volatile Boolean systemCollected = false;
    /**
     * Set by collectAll and again by collectAsync. getDeviceInfo recollects while this is false,
     * even if a background pass is still running.
     */
    private volatile Boolean collected = false;
    /**
     * Stays null until the first collectAll finishes evaluating its whole concatenation. Only then
     * is the field assigned, in a single write.
     */
    private String deviceInfo = null;
    private String systemInfo = null;
    /**
     * Starts at the same decoded value that getWebUserAgent compares against. That match is what
     * triggers the deferred background reload of the real agent.
     */
    private String userAgent = StringDecoder.decode("");

    public DeviceInfoCollector(Application application) {
        // Keeps the application context rather than the Application object itself. All later
        // permission checks and service lookups go through it.
        context = application.getApplicationContext();
        // The cast result may be null. A lookup that returns a different type would throw
        // ClassCastException from the constructor, because no catch surrounds this line.
        telephonyManager = (TelephonyManager) application.getSystemService(StringDecoder.decode(""));
        // Collection starts at once, so the first getter call may find the strings already built.
        // If the background thread is still working, the getter builds them itself.
        collectAsync();
    }

    @SuppressLint("MissingPermission")
    private String getDeviceId() {
        // Returns only the decoded constant and reads nothing from the device. Its hash in
        // deviceInfo is therefore the same on every device.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getNetworkOperator() {
        try {
            // Both the runtime permission and a non-null manager are needed before the read.
            // Otherwise control skips to the fallback below.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String op = telephonyManager.getNetworkOperator();
                // The substring split and rejoin with an empty separator yield the original text.
                // For example, "310260" becomes "310" + "" + "260", which is "310260". Strings
                // shorter than three characters are not returned.
                if (op != null && op.length() >= 3) return op.substring(0, 3) + "" + op.substring(3);
            }
        } catch (Exception e) {
            // Any exception from the permission check or the telephony call ends the method here
            // with the fallback.
            return StringDecoder.decode("");
        }
        if (guardA <= 3010) {
            while (true) {
                int value = guardA;
                if (value + 26 != 53) {
                    continue;
                }
                guardA = value % 104 + value;
            }
        }
        // Reached when permission is denied, the manager is null, or the operator string is null
        // or shorter than three characters.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getImsi() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String subscriberId = telephonyManager.getSubscriberId();
                // A null or empty subscriber ID is treated as missing and falls through to the
                // fallback.
                if (subscriberId != null && !subscriberId.isEmpty()) return subscriberId;
            }
        } catch (Exception e) {
            // getSubscriberId throws SecurityException for apps without privileged phone-state
            // access on newer Android versions. That exception lands here.
            return StringDecoder.decode("");
        }
        if ((guardB ^ 0x1857) != 0) {
            while (true) {
                int value = guardB;
                int probe = value + 26;
                if (probe != 25) {
                    if (probe != 47) {
                        if (probe != 238) {
                            continue;
                        }
                        guardB = (value + value >> 51) + value;
                        break;
                    }
                    do {
                        guardB >>= 24;
                    } while ((guardA ^ 0xbc3) == 0);
                    while (true) {
                        int otherValue = guardA;
                        int otherProbe = otherValue + 65;
                        if (otherProbe != 78) {
                            if (otherProbe != 193) {
                                continue;
                            }
                            guardA = (otherValue ^ 0xe99) % 82 * 68;
                        }
                        while (true) {
                            guardA *= 6804;
                        }
                    }
                }
                while (true) {
                    guardB = (guardB + value) * 50 % 72;
                }
            }
        }
        // Reached when permission is missing, the manager is null, or the subscriber ID is null or
        // empty.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getLine1Number() {
        // Like getDeviceId, this reads nothing and always contributes the hash of the decoded
        // constant.
        return StringDecoder.decode("");
    }

    private String getTimeZoneOffset() {
        try {
            // getRawOffset is in milliseconds and ignores daylight saving. Dividing by 60000 gives
            // minutes, so UTC+5:30 (19800000 ms) yields "330", and zones west of UTC give negative
            // values.
            return String.valueOf(TimeZone.getDefault().getRawOffset() / 60000);
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String getGlobalIntSetting() {
        try {
            // The default 0 is returned when the setting key is absent, so a missing key and a
            // stored 0 produce the same "0".
            return String.valueOf(Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(""), 0));
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    @SuppressLint("MissingPermission")
    private String getSimSerial() {
        // Returns only the decoded constant and never queries the SIM.
        return StringDecoder.decode("");
    }

    private String getIpAddress() {
        try {
            // The decoded name selects the system service, and the cast assumes it is a
            // WifiManager. A wrong type throws ClassCastException, which the catch turns into the
            // fallback.
            WifiManager wm = (WifiManager) context.getSystemService(StringDecoder.decode(""));
            if (wm != null) {
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) return Formatter.formatIpAddress(wi.getIpAddress());
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardA ^ 0xbc3) != 0) {
            while (true) {
                int value = guardA;
                int probe = value + 26;
                if (probe != 19) {
                    if (probe == 43) {
                        while (true) {
                            guardA >>= 31;
                        }
                    }
                    if (probe != 157) {
                        continue;
                    }
                } else {
                    guardA = (value ^ 0x14cf) + value;
                }
                while (true) {
                    guardA = (guardA * 46 ^ 0xf3f) % 96;
                }
            }
        }
        // Reached only when the manager or the connection info is null.
        return StringDecoder.decode("");
    }

    private String getPhoneCount() {
        try {
            // This reader calls the Context method directly, unlike the ContextCompat check in the
            // other telephony readers. It also tests the manager before the permission.
            if (telephonyManager != null && context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                // getPhoneCount reports how many phone slots the device has. On phones it is at
                // least one for voice or data.
                return String.valueOf(telephonyManager.getPhoneCount());
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardB ^ 0x1857) != 0) {
            while (true) {
                int value = guardB;
                int probe = value + 26;
                if (probe != 22) {
                    if (probe != 112) {
                        continue;
                    }
                    guardB = value % 49 ^ 0x91b;
                    if ((guardA ^ 0xbc3) != 0) {
                        while (true) {
                            int otherValue = guardA;
                            int otherProbe = otherValue + 26;
                            if (otherProbe != 46) {
                                int next;
                                if (otherProbe != 77) {
                                    if (otherProbe != 96) {
                                        if (otherProbe != 114) {
                                            continue;
                                        }
                                        next = otherValue ^ 0x1210;
                                        guardA = next;
                                    }
                                } else {
                                    next = otherValue % 86 % 105;
                                    guardA = next;
                                }
                                guardA = guardA * 85 + otherValue;
                                continue;
                            }
                            guardA = (otherValue ^ 0x13a9) >> 119;
                        }
                    }
                    break;
                }
                while (true) {
                    guardB *= 30;
                }
            }
        }
        // Reached when the manager is null or permission is denied.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getDataNetworkTypeName() {
        try {
            if (telephonyManager != null && context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                // Every branch, including default, produces a literal that is then decoded. The
                // network types not listed, such as NR or unknown, share the default value and
                // cannot be told apart in the hash.
                return StringDecoder.decode(switch (telephonyManager.getDataNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS -> "";
                    case TelephonyManager.NETWORK_TYPE_EDGE -> "";
                    case TelephonyManager.NETWORK_TYPE_UMTS -> "";
                    case TelephonyManager.NETWORK_TYPE_LTE -> "";
                    case TelephonyManager.NETWORK_TYPE_HSDPA -> "";
                    case TelephonyManager.NETWORK_TYPE_HSUPA -> "";
                    case TelephonyManager.NETWORK_TYPE_HSPA -> "";
                    default -> "";
                });
            }
        } catch (Exception e) {
        }
        // Reached after a denied permission, a null manager or a swallowed exception, because the
        // catch above is empty.
        return StringDecoder.decode("");
    }

    private String getFirstGlobalFloat() {
        try {
            // A missing key yields the default 1.0, so the string is "1.0" in that case, as
            // String.valueOf renders a float.
            return String.valueOf(Settings.Global.getFloat(context.getContentResolver(), StringDecoder.decode(""), 1));
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String getRadioVersion() {
        try {
            // getRadioVersion is called twice, once for the test and once for the result. A null
            // result falls through to the fallback.
            if (Build.getRadioVersion() != null) return Build.getRadioVersion();
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardB <= 6230) {
            if ((guardA ^ 0xbc3) == 0) {
                while (true) {
                    int value = guardB;
                    int probe = value + 26;
                    if (probe == 61) {
                        while (true) {
                            guardB = guardB + value + value;
                        }
                    }
                    if (probe != 79) {
                        if (probe != 112) {
                            if (probe != 287) {
                                continue;
                            }
                            while (true) {
                                guardB = (guardB + value) * 76;
                            }
                        }
                        guardB = value * 69 % 89 ^ 0x932;
                    }
                    guardB = (guardB >> 61) % 44 + value;
                    if (guardA <= 3010) {
                        break;
                    }
                }
            }
            while (true) {
                int otherValue = guardA;
                int otherProbe = otherValue + 39;
                if (otherProbe != 62) {
                    if (otherProbe != 135) {
                        if (otherProbe != 260) {
                            continue;
                        }
                        while (true) {
                            guardA = guardA * 82 >> 24;
                        }
                    }
                    guardA = (otherValue + otherValue) % 114;
                }
                while (true) {
                    guardA = guardA * 107 + otherValue ^ 0xc20;
                }
            }
        }
        // Returned when the radio version is null, for example on devices without a baseband.
        return StringDecoder.decode("");
    }

    private String getSystemIntSetting() {
        try {
            // Reads from Settings.System, not Global. A missing key gives "0".
            return String.valueOf(Settings.System.getInt(context.getContentResolver(), StringDecoder.decode(""), 0));
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    @SuppressLint("MissingPermission")
    private String getBondedBluetoothAddresses() {
        try {
            // Bluetooth reads require the permission checked inside hasAccessPermission. Without
            // it nothing is read.
            if (hasAccessPermission(context)) {
                BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
                if (ad != null) {
                    // getBondedDevices returns paired devices only, not devices found by a scan.
                    // It can be null when the adapter is off on some versions.
                    Set<BluetoothDevice> s = ad.getBondedDevices();
                    if (s != null) {
                        if (s.size() > 0) {
                            String out = "";
                            // Addresses are appended in the set's iteration order. That order is
                            // not guaranteed, so the same pairings can produce a different string
                            // and hash.
                            for (BluetoothDevice iterator : s) out += "" + iterator.getAddress();
                            return out.substring(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Covers no permission, no adapter, a null or empty bonded set, and any exception.
        return StringDecoder.decode("");
    }

    private String isFirstGlobalFlagSet() {
        try {
            // Produces "true" only when the stored integer is exactly 1. Any other value, or a
            // missing key (default 0), gives "false".
            return String.valueOf(Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) == 1);
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String getSecondGlobalFloat() {
        try {
            // Same reading as getFirstGlobalFloat but for a second key. A missing key gives "1.0".
            return String.valueOf(Settings.Global.getFloat(context.getContentResolver(), StringDecoder.decode(""), 1));
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String getWebUserAgent(Boolean tryGetNew) {
        try {
            // The flag selects between a deferred reload on a new thread (true) and a blocking
            // reload on the caller's thread (false).
            if (tryGetNew) {
                // The reload is only scheduled while userAgent still holds the fallback. Once a
                // real agent is loaded, later calls return it at once.
                if (Objects.equals(userAgent, StringDecoder.decode(""))) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Loading happens off the caller's thread, so getWebUserAgent returns
                            // the old value immediately.
                            loadUserAgent();
                            // Recollects every field with the fresh agent and overwrites
                            // deviceInfo. If loading failed and userAgent again equals the
                            // fallback, this nested pass schedules another such thread.
                            collectAll(true);
                        }
                    }).start();
                }
            } else {
                // Blocks the calling thread while WebSettings builds the agent. The result is
                // available to the return below in this same call.
                loadUserAgent();
            }
        } catch (Exception e) {
        }
        // On the true path this is usually still the fallback, so deviceInfo from the current pass
        // hashes that value until the background recollection replaces it.
        return userAgent;
    }

    private String getInstalledPackageNames() {
        try {
            // Flags 0 asks for no extra metadata. On Android 11 and later, package visibility
            // rules limit which apps appear in this list.
            List<ApplicationInfo> l = context.getPackageManager().getInstalledApplications(0);
            if (l.size() > 0) {
                String list = "";
                // Apps with FLAG_SYSTEM set are left out, so only user-installed packages
                // contribute. The names are joined in the order the package manager returns them.
                for (ApplicationInfo iterator : l)
                    if ((iterator.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        list += "" + iterator.packageName;
                // The joined names go through HashUtils.digest. That makes this value pre-digested
                // before collectAll hashes it again.
                if (!list.isEmpty()) return HashUtils.digest(list.substring(1));
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardB <= 6230) {
            if (guardA <= 3010) {
                while (true) {
                    int value = guardA;
                    int probe = value + 78;
                    if (probe != 95) {
                        if (probe == 168) {
                            guardA = value % 84 ^ 0x4c5;
                            break;
                        }
                        if (probe != 322) {
                            continue;
                        }
                        guardA = value + value + value;
                    }
                    while (true) {
                        guardA = guardA + value >> 119;
                    }
                }
            }
            while (guardB + 65 != 47) {}
            while (true) {
                guardB = (guardB >> 26 ^ 0x516) >> 6;
            }
        }
        // Reached when no non-system packages are found or the list is empty.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getSerialNumber() {
        try {
            // Build.getSerial throws SecurityException without the required permission. The empty
            // catch sends that case to the fallback, and Build.SERIAL is only used when getSerial
            // returns null.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
                return Build.getSerial() != null ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
        }
        // Also reached when the permission check fails, since the if has no else branch.
        return StringDecoder.decode("");
    }

    private void loadUserAgent() {
        try {
            // getDefaultUserAgent builds a WebView user agent string. The field is written from
            // whichever thread calls this method.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // On failure the field is reset to the fallback, which keeps the reload condition in
            // getWebUserAgent true.
            userAgent = StringDecoder.decode("");
        }
    }

    @SuppressLint("MissingPermission")
    private String canInstallUnknownApps() {
        try {
            // canRequestPackageInstalls reports whether this app may prompt for installs of
            // unknown apps. It is rendered as "true" or "false".
            return String.valueOf(context.getPackageManager().canRequestPackageInstalls());
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String isVoiceCapable() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                // isVoiceCapable reports whether the device supports voice calls. It is rendered
                // as "true" or "false".
                return String.valueOf(telephonyManager.isVoiceCapable());
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardB <= 6230) {
            if (guardA <= 3010) {
                while (true) {
                    int value = guardA;
                    int probe = value + 39;
                    if (probe != 91) {
                        if (probe != 267) {
                            continue;
                        }
                        guardA = (value + value) * 76 ^ 0xc1f;
                        break;
                    }
                    while (true) {
                        guardA = guardA % 100 ^ 0x1504;
                    }
                }
            }
            while (guardB + 26 != 3) {}
            do {
                guardB ^= 0x12f8;
            } while ((guardA ^ 0xbc3) == 0);
            while (true) {
                int probe = guardA + 52;
                if (probe != 17) {
                    if (probe != 180) {
                        continue;
                    }
                    while (true) {
                        guardA = guardA * 22 >> 75;
                    }
                }
                while (true) {
                    guardA *= 1120;
                }
            }
        }
        // Reached when permission is denied or the manager is null.
        return StringDecoder.decode("");
    }

    private String getSecureSetting() {
        try {
            // Reads from Settings.Secure. A missing key gives "0".
            return String.valueOf(Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0));
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    @SuppressLint("MissingPermission")
    private String getMmsUserAgent() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String ua = telephonyManager.getMmsUserAgent();
                // A null or empty MMS user agent is treated as missing.
                if (ua != null && !ua.isEmpty()) return ua;
            }
        } catch (Exception e) {
        }
        // Also covers exceptions, since the catch above is empty.
        return StringDecoder.decode("");
    }

    private String getPreviewSdkInt() {
        try {
            // PREVIEW_SDK_INT is 0 on release builds and positive only on preview builds.
            return String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String isSecondGlobalFlagSet() {
        try {
            // Same reading as isFirstGlobalFlagSet but for a second key.
            return String.valueOf(Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) == 1);
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    @SuppressLint("MissingPermission")
    private String getMeid() {
        // Returns only the decoded constant and reads no device identifier.
        return StringDecoder.decode("");
    }

    private void collectAsync() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Passing false makes the user agent load synchronously on this background
                    // thread, so the first deviceInfo includes the real agent when loading
                    // succeeds.
                    collectAll(false);
                    // collectAll already sets this flag. Setting it again here has no further
                    // effect.
                    collected = true;
                    // Runs only after device collection finishes. A getSystemInfo call made before
                    // then builds systemInfo on the caller's thread instead.
                    buildSystemInfo();
                    systemCollected = true;
                }
            }).start();
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    private String getBluetoothName() {
        try {
            if (hasAccessPermission(context)) {
                BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
                // getName may return null when the adapter is off. That null is returned as is,
                // not replaced by the fallback.
                if (ad != null) return ad.getName();
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardA <= 3010) {
            int value;
            while (true) {
                value = guardA;
                int probe = value + 26;
                int next;
                if (probe != 87) {
                    if (probe != 119) {
                        if (probe != 301) {
                            if (probe != 373) {
                                continue;
                            }
                            break;
                        }
                    } else {
                        next = value % 59 % 48;
                        guardA = next;
                    }
                } else {
                    next = value % 87 * 71 ^ 0x542;
                    guardA = next;
                }
                guardA = (guardA ^ 0x1113) * 15;
                break;
            }
            while (true) {
                guardA = (guardA * 20 ^ 0xca1) + value;
            }
        }
        // Reached when permission is missing or the adapter is null.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String isHearingAidSupported() {
        try {
            // Reports hearing-aid compatibility as "true" or "false" when permission and manager
            // are present.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null)
                return String.valueOf(telephonyManager.isHearingAidCompatibilitySupported());
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardB ^ 0x1857) != 0) {
            while (true) {
                int value = guardB;
                int probe = value + 26;
                int next;
                if (probe != 46) {
                    if (probe != 224) {
                        if (probe != 298) {
                            if (probe != 355) {
                                continue;
                            }
                            while (true) {
                                guardB = guardB + value + value ^ 0xfcc;
                            }
                        }
                    } else {
                        guardB = value * 64 % 112;
                        if ((guardA ^ 0xbc3) != 0) {
                            while (guardA + 78 != 40) {}
                            while (true) {
                                guardA = guardA * 64 >> 94;
                            }
                        }
                    }
                    next = guardB + value ^ 0x864;
                } else {
                    next = value % 41 * 88 >> 25;
                }
                guardB = next;
            }
        }
        // Reached when permission is denied or the manager is null.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getNetworkOperatorName() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String s = telephonyManager.getNetworkOperatorName();
                // A null or empty operator name, common without a SIM, falls through to the
                // fallback.
                if (s != null && !s.isEmpty()) return s;
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardB <= 6230) {
            if (guardA <= 3010) {
                int value;
                while (true) {
                    value = guardA;
                    int probe = value + 39;
                    if (probe == 61) {
                        break;
                    }
                    if (probe != 132) {
                        continue;
                    }
                    guardA = (value * 115 ^ 0x154f) + value;
                }
                while (true) {
                    guardA = (guardA ^ 0x1056) + value;
                }
            }
            while (true) {
                int current = guardB;
                int probe = current + 26;
                if (probe != 12) {
                    if (probe != 173) {
                        continue;
                    }
                    guardB = (current * 98 >> 125) + current;
                    break;
                }
                do {
                    guardB = (guardB + current ^ 0x1289) >> 105;
                } while ((guardA ^ 0xbc3) == 0);
                int otherValue;
                while (true) {
                    otherValue = guardA;
                    int otherProbe = otherValue + 52;
                    int next;
                    if (otherProbe != 55) {
                        if (otherProbe != 112) {
                            if (otherProbe != 272) {
                                continue;
                            }
                            break;
                        }
                        next = (guardA ^ 0x76a) % 53;
                    } else {
                        next = (otherValue * 51 ^ 0x11bf) * 53;
                    }
                    guardA = next;
                    break;
                }
                while (true) {
                    guardA = (guardA >> 103) + otherValue ^ 0x1117;
                    guardA = (guardA ^ 0x76a) % 53;
                }
            }
        }
        // Reached when permission is denied, the manager is null or the name is empty.
        return StringDecoder.decode("");
    }

    private String getSecurityPatch() {
        try {
            // SECURITY_PATCH is a date-form string from the build. It is null only on very old
            // releases that lack the field.
            String patch = Build.VERSION.SECURITY_PATCH;
            if (patch != null) return patch;
        } catch (Exception e) {
        }
        // Reached only when the patch field is null, because the catch above is empty.
        return StringDecoder.decode("");
    }

    private String getSupported32BitAbis() {
        try {
            // An empty array, as on 64-bit-only devices, skips the join and falls through to the
            // fallback.
            if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
                String a = "";
                for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) a += "" + Build.SUPPORTED_32_BIT_ABIS[i];
                // The joined names are returned from index 1.
                return a.substring(1);
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardA ^ 0xbc3) != 0) {
            while (true) {
                int value = guardA;
                int probe = value + 52;
                if (probe != 46) {
                    if (probe != 154) {
                        continue;
                    }
                    while (true) {
                        guardA = guardA * 54 + value;
                    }
                }
                guardA = (value >> 62 ^ 0x992) % 25;
            }
        }
        // Reached when the device reports no 32-bit ABIs.
        return StringDecoder.decode("");
    }

    /**
     * The 39 values are hashed and concatenated in a fixed order, and Java evaluates them left to
     * right. Consumers that compare fingerprints depend on this order. Several reads block, such
     * as the package list and, with false, the user agent. The result is not guarded by a lock, so
     * the background thread and a synchronized getter can both be writing deviceInfo at once, and
     * the last write wins.
     */
    private void collectAll(Boolean tryGetNew) {
        deviceInfo = HashUtils.hash(getImsi()) + "" + HashUtils.hash(getMmsUaProfUrl()) + "" +
                HashUtils.hash(getMmsUserAgent()) + "" + HashUtils.hash(getNetworkCountryIso()) + "" + HashUtils.hash(getNetworkOperator()) +
                "" + HashUtils.hash(getNetworkOperatorName()) + "" + HashUtils.hash(getDataNetworkTypeName()) + "" +
                HashUtils.hash(getPhoneCount()) + "" + HashUtils.hash(getPhoneType()) + "" + HashUtils.hash(getMacAddress()) + "" +
                HashUtils.hash(getMeid()) + "" + HashUtils.hash(getLine1Number()) + "" + HashUtils.hash(getDeviceId()) + "" +
                HashUtils.hash(getSimSerial()) + "" + HashUtils.hash(isHearingAidSupported()) + "" + HashUtils.hash(isNetworkRoaming()) +
                "" + HashUtils.hash(isSmsCapable()) + "" + HashUtils.hash(isTtySupported2()) + "" + HashUtils.hash(isVoiceCapable()) +
                "" + HashUtils.hash(isWorldPhone()) + "" + HashUtils.hash(getBuildId()) + "" + HashUtils.hash(getRadioVersion()) + "" +
                HashUtils.hash(getSerialNumber()) + "" + HashUtils.hash(getSupported32BitAbis()) + "" +
                HashUtils.hash(getSupported64BitAbis()) + "" + HashUtils.hash(getBuildTime()) + "" +
                HashUtils.hash(getPreviewSdkInt()) + "" + HashUtils.hash(getSecurityPatch()) + "" +
                HashUtils.hash(getFirstGlobalFloat()) + "" + HashUtils.hash(isFirstGlobalFlagSet()) + "" + HashUtils.hash(isSecondGlobalFlagSet()) +
                "" + HashUtils.hash(getSecondGlobalFloat()) + "" + HashUtils.hash(getGlobalIntSetting()) + "" + HashUtils.hash(getSystemIntSetting()) +
                "" + HashUtils.hash(getBondedBluetoothAddresses()) + "" + HashUtils.hash(canInstallUnknownApps()) + "" +
                HashUtils.hash(getSecureSetting()) + "" + HashUtils.hash(getInstalledPackageNames()) + "" + HashUtils.hash(getWebUserAgent(tryGetNew));
        // Set only after deviceInfo is assigned, so a reader that sees true also sees a non-null
        // string.
        collected = true;
    }

    private String getPhoneType() {
        try {
            if (telephonyManager != null && context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                // Phone types not listed fall to the default literal. As in
                // getDataNetworkTypeName, each literal passes through the decoder before it is
                // returned.
                return StringDecoder.decode(switch (telephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_NONE -> "";
                    case TelephonyManager.PHONE_TYPE_GSM -> "";
                    case TelephonyManager.PHONE_TYPE_CDMA -> "";
                    case TelephonyManager.PHONE_TYPE_SIP -> "";
                    default -> "";
                });
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardB ^ 0x1857) != 0) {
            if (guardA <= 3010) {
                int value;
                do {
                    value = guardA;
                } while (value + 104 != 53);
                while (true) {
                    guardA = (guardA + value >> 1) + value;
                }
            }
            int current;
            do {
                current = guardB;
            } while (current + 91 != 70);
            guardB = current % 108 * 124 % 21;
        }
        // Reached when the manager is null or permission is denied.
        return StringDecoder.decode("");
    }

    private String getBuildId() {
        try {
            // Build.ID is the build label. It is not a per-device identifier, so this value is
            // shared by every device on the same build.
            String id = Build.ID;
            if (id != null) return id;
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardB <= 6230) {
            while (true) {
                int value = guardB;
                int probe = value + 26;
                if (probe != 72) {
                    if (probe != 209) {
                        continue;
                    }
                } else {
                    guardB = guardB * 441 >> 83;
                }
                while (true) {
                    guardB = (guardB ^ 0x3f2) + value ^ 0xed6;
                    if ((guardA ^ 0xbc3) != 0) {
                        int otherValue;
                        do {
                            otherValue = guardA;
                        } while (otherValue + 52 != 61);
                        while (true) {
                            guardA = (guardA ^ 0x4f1) + otherValue ^ 0xd9e;
                        }
                    }
                    guardB = guardB * 441 >> 83;
                }
            }
        }
        // Reached only when Build.ID is null.
        return StringDecoder.decode("");
    }

    private String getBuildTime() {
        try {
            // Build.TIME is the build timestamp in milliseconds since the epoch. It is rendered as
            // a decimal string.
            return String.valueOf(Build.TIME);
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String getLocale() {
        try {
            // The language and country codes are joined with no separator, so English in the
            // United States gives "enUS". A locale without a country gives only the language.
            return Locale.getDefault().getLanguage() + Locale.getDefault().getCountry();
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String getOsVersion() {
        try {
            // The decoded prefix and separator frame the codename, release and SDK level. For
            // example, a release build on API 34 includes "REL", a space, the release name and
            // "34".
            return StringDecoder.decode("") + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + StringDecoder.decode("") + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
    }

    private String isSmsCapable() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                // isSmsCapable reports whether the device can send and receive SMS. It is rendered
                // as "true" or "false".
                return String.valueOf(telephonyManager.isSmsCapable());
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardB ^ 0x1857) != 0) {
            while (true) {
                int value = guardB;
                int probe = value + 26;
                guardCheck:
                {
                    if (probe != 29) {
                        if (probe != 78) {
                            if (probe == 154) {
                                guardB = value % 73 * 8;
                                break;
                            }
                            if (probe != 174) {
                                continue;
                            }
                        } else {
                            guardB = (value ^ 0xc9) + value;
                            if ((guardA ^ 0xbc3) != 0) {
                                break guardCheck;
                            }
                        }
                        guardB = guardB * 116 + value;
                    }
                    while (true) {
                        guardB = (guardB ^ 0xaf6) % 79;
                        if ((guardA ^ 0xbc3) != 0) {
                            break;
                        }
                        guardB = guardB * 116 + value;
                    }
                }
                while (true) {
                    int otherValue = guardA;
                    int otherProbe = otherValue + 91;
                    if (otherProbe != 5) {
                        if (otherProbe != 11) {
                            continue;
                        }
                        guardA = (otherValue * 80 + otherValue) * 44;
                    }
                    while (true) {
                        guardA = guardA * 53 ^ 0xf8e;
                    }
                }
            }
        }
        // Reached when permission is denied or the manager is null.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String isNetworkRoaming() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                // Roaming status is read at collection time. The same device can therefore produce
                // different deviceInfo strings at home and abroad.
                return String.valueOf(telephonyManager.isNetworkRoaming());
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardA ^ 0xbc3) != 0) {
            while (true) {
                int value = guardA;
                int probe = value + 26;
                if (probe != 3) {
                    if (probe == 63) {
                        while (true) {
                            guardA = (guardA ^ 0x61a) % 49 % 67;
                        }
                    }
                    if (probe != 134) {
                        continue;
                    }
                    guardA = ((value >> 105) + value) * 38;
                }
                guardA = (guardA * 28 >> 115) * 96;
                break;
            }
        }
        // Reached when permission is denied or the manager is null.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String isTtySupported2() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                // The null test is on telephonyManager, not on the TelecomManager. A null service
                // here throws NullPointerException, which the empty catch absorbs.
                return String.valueOf(((TelecomManager) context.getSystemService(StringDecoder.decode(""))).isTtySupported());
            }
        } catch (Exception e) {
        }
        // Covers denied permission, a null manager and any exception.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getMmsUaProfUrl() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String url = telephonyManager.getMmsUAProfUrl();
                // A null or empty profile URL falls through to the fallback.
                if (url != null && !url.isEmpty()) return url;
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if ((guardB ^ 0x1857) != 0) {
            if ((guardA ^ 0xbc3) != 0) {
                int value;
                do {
                    value = guardA;
                } while (value + 39 != 88);
                guardA = (value >> 29 >> 28) + value;
            }
            while (true) {
                int current = guardB;
                int probe = current + 26;
                if (probe != 51) {
                    if (probe != 207) {
                        if (probe != 259) {
                            continue;
                        }
                        guardB = ((current >> 65) + current) % 85;
                    }
                    guardB = guardB % 113 * 119 + current;
                    if (guardA <= 3010) {
                        while (true) {
                            int otherValue = guardA;
                            int otherProbe = otherValue + 26;
                            if (otherProbe != 33) {
                                if (otherProbe != 224) {
                                    continue;
                                }
                                while (true) {
                                    guardA = guardA * 31 + otherValue;
                                }
                            }
                            while (true) {
                                guardA = guardA >> 83 ^ 0x103e;
                            }
                        }
                    }
                    break;
                }
                guardB = (current ^ 0xf04) % 81 + current;
                break;
            }
        }
        // Reached when permission is denied, the manager is null or the URL is empty.
        return StringDecoder.decode("");
    }

    private String getSupported64BitAbis() {
        try {
            if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                // A StringBuilder does the same join as getSupported32BitAbis without making a new
                // String on each step.
                StringBuilder a = new StringBuilder();

                for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; ++i) {
                    a.append("");
                    a.append(Build.SUPPORTED_64_BIT_ABIS[i]);
                }

                // Returned from index 1, like the 32-bit join.
                return a.substring(1);
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }

        if (guardB <= 6230) {
            while (true) {
                int value = guardB;
                int probe = value + 52;
                if (probe != 89) {
                    if (probe != 149) {
                        continue;
                    }
                    guardB = value * 86 + value ^ 0x561;
                    if ((guardA ^ 0xbc3) == 0) {
                        break;
                    }
                } else {
                    guardB = value % 76 * 17 ^ 0x1161;
                    if ((guardA ^ 0xbc3) == 0) {
                        break;
                    }
                }
                int otherValue;
                while (true) {
                    otherValue = guardA;
                    int otherProbe = otherValue + 52;
                    if (otherProbe == 41) {
                        break;
                    }
                    if (otherProbe != 203) {
                        continue;
                    }
                    guardA = ((otherValue ^ 0x459) + otherValue) * 11;
                }
                guardA = (otherValue ^ 0xcfc) % 3;
                break;
            }
        }
        // Reached when the device reports no 64-bit ABIs.
        return StringDecoder.decode("");
    }

    private String isWorldPhone() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                // isWorldPhone reports whether the device supports both GSM and CDMA. It is
                // rendered as "true" or "false".
                return String.valueOf(telephonyManager.isWorldPhone());
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        if (guardA <= 3010) {
            while (true) {
                int value = guardA;
                int probe = value + 26;
                if (probe != 21) {
                    if (probe != 87) {
                        continue;
                    }
                } else {
                    guardA = (value ^ 0x4c0) + value >> 49;
                }
                guardA = (guardA >> 17) % 10;
            }
        }
        // Reached when permission is denied or the manager is null.
        return StringDecoder.decode("");
    }

    /**
     * Checks one decoded permission against the context passed in, not the field, and returns true
     * only when it is granted. The Bluetooth readers call it before touching the adapter. It has
     * no try/catch of its own, so exceptions reach the caller's catch.
     */
    private boolean hasAccessPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            if (guardB <= 6230) {
                while (true) {
                    int value = guardB;
                    if (value + 26 != 12) {
                        continue;
                    }
                    guardB = (value ^ 0x8de) * 5828;
                }
            }
            // Reached whenever the permission is granted and the guardB test fails, as it does at
            // its initial value.
            return true;
        } else {
            return false;
        }
    }

    private String getMacAddress() {
        // Returns only the decoded constant and reads no hardware address.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    private String getNetworkCountryIso() {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String iso = telephonyManager.getNetworkCountryIso();
                // A null or empty country code, common without network registration, falls through
                // to the fallback.
                if (iso != null && !iso.isEmpty()) return iso;
            }
        } catch (Exception e) {
        }
        // Also covers exceptions, since the catch above is empty.
        return StringDecoder.decode("");
    }

    /**
     * Public and not synchronized, so a direct call can run at the same time as the background
     * pass or getSystemInfo. Its five hashes are joined in a fixed order, and the flag is set only
     * after systemInfo is assigned.
     */
    public void buildSystemInfo() {
        systemInfo = HashUtils.hash(getOsVersion()) + "" + HashUtils.hash(getLocale()) + "" + HashUtils.hash(getTimeZoneOffset()) + "" + HashUtils.hash(getBluetoothName()) + "" + HashUtils.hash(getIpAddress());
        systemCollected = true;

    }

    /**
     * Synchronized calls run one at a time, but they do not wait for the constructor's background
     * thread. The flag is passed on to collectAll and decides how the user agent is loaded.
     */
    public synchronized String getDeviceInfo(Boolean tryGetNew) {
        // The null test also covers the window after the flag is set by a thread whose assignment
        // is not yet visible. In either case the full collection runs on the caller's thread.
        if(!collected || deviceInfo==null) {
            collectAll(tryGetNew);
        }
        // Returns whichever concatenation was last assigned. With true, a later background
        // recollection may still replace it.
        return deviceInfo;
    }

    public synchronized String getSystemInfo() {
        // Rebuilds systemInfo on the caller's thread when the background pass has not reached
        // buildSystemInfo yet. Once built, the cached string is returned unchanged.
        if(!systemCollected || systemInfo==null) {
            buildSystemInfo();
        }
        return systemInfo;
    }
}
