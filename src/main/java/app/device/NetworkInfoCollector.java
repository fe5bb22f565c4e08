/*
 * Collects the current network's BSSID, SSID, signal strength and type from several Android
 * sources and merges them into a NetworkInfo2. getNetworkInfo tries a shared provider first, then
 * the WifiManager connection info, then the last sticky Wi‑Fi broadcast, then the last
 * connectivity broadcast. If these give no type, it falls back to the telephony data state. It
 * then adds level and name from Wi‑Fi scan results. The source helpers share one five-slot String
 * array layout: [0] uppercase BSSID, [1] unquoted SSID, [2] RSSI as a decimal string, [3] network
 * type value, [4] an extra value set only for VPN.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class NetworkInfoCollector {
    
    /**
     * Tag used by every log, error record and crash report call in this class; it and the key
     * fields below are set once by the static initializer when the class loads.
     */
    private static String logTag;
    private static String connectivityKey;
    private static String wifiStateKey;
    private static String ssidExtraKey;
    private static String scanResultKey;
    private static String bssidExtraKey;
    private static String levelExtraKey;

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private NetworkInfoCollector() {}

    static {
        logTag = AppLog.tagOf(NetworkInfoCollector.class);
        connectivityKey = StringCodec.decode("");
        wifiStateKey = StringCodec.decode("");
        ssidExtraKey = StringCodec.decode("");
        scanResultKey = StringCodec.decode("");
        bssidExtraKey = StringCodec.decode("");
        levelExtraKey = StringCodec.decode("");
    }

    /**
     * Reads the last sticky connectivity broadcast and turns it into the five-slot array. It
     * returns null when the guard fails, no broadcast or extras exist, the network is not
     * CONNECTED, or the type cannot be named.
     */
    static String[] getConnectivityChangeInfo(Context ctx) {
        if (!SystemApi.NetworkManager.isFeatureDelta()) {
            return null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCodec.decode(""));

        // Registering a null receiver only returns the current sticky Intent for the filter;
        // nothing stays registered, so no unregister call is needed.
        Intent rcvIntent = ctx.registerReceiver(null, filter);
        if (rcvIntent == null) {
            return null;
        }

        final String[] arrStr = new String[5];

        // -99 marks a missing type extra; it is later replaced by NetworkInfo.getType(), and if it
        // is still -99, networkTypeName returns null and this method gives up.
        int networkType = rcvIntent.getIntExtra(StringCodec.decode(""), -99);

        final BaseBundle extras = rcvIntent.getExtras();
        if (extras == null) {
            return null;
        }

        // When NetworkInfo is absent, the connected-state check is skipped and the type comes only
        // from the intent extra.
        final NetworkInfo networkInfo = (NetworkInfo) extras.get(StringCodec.decode(""));
        if (null != networkInfo) {
            if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                return null;
            }

            if (networkType == -99) {
                try {
                    networkType = networkInfo.getType();
                } catch (SecurityException ex) {
                    ErrorLog.reportExceptionWithTag(ex, logTag);
                    CrashReporter2.getInstance().report(ex);
                    return null;
                } catch (Exception ex) {
                    AppLog.logError(logTag, ex.toString());
                    CrashReporter2.getInstance().report(ex);
                    return null;
                }
            }
        }

        // Slot 3 holds the readable type name; an unnamed type throws the whole result away rather
        // than returning a partial array.
        arrStr[3] = networkTypeName(networkType);
        if (arrStr[3] == null) {
            return null;
        }

        // The Wi‑Fi branch fills only BSSID and SSID; slot 2 (RSSI) stays null because this
        // broadcast carries no signal level.
        if (arrStr[3].equals(NetworkInfo2.NetworkType.WIFI.getValue())) {
            String ssid = null;
            if (networkInfo != null) {
                ssid = NetworkInfoCollector.cleanSsid(networkInfo.getExtraInfo());
            }

            String bssid = NetworkInfoCollector.normalizeBssid((String) extras.get(StringCodec.decode("")));
            if (bssid != null) {
                arrStr[0] = bssid;
            }
            if (ssid != null) {
                arrStr[1] = ssid;
            }
        } else {
            if (arrStr[3].equals(NetworkInfo2.NetworkType.VPN.getValue())) {
                arrStr[4] = StringCodec.decode("");
            }
        }
        return arrStr;
    }

    /**
     * Uppercases with Locale.US so that comparisons against scan-result BSSIDs do not depend on
     * the device locale, e.g. "aa:bb:cc:0d:1e:2f" becomes "AA:BB:CC:0D:1E:2F"; an empty or null
     * input gives null.
     */
    static String normalizeBssid(String bssid) {
        if (StringCodec.isEmpty(bssid)) {
            return null;
        }

        return bssid.toUpperCase(Locale.US);
    }

    // 启动扫描
    static void startWifiScan(Context ctx) {
        SystemApi.PackageManager pm = new SystemApi.PackageManager(ctx);
        if (SystemApi.NetworkManager.isFeatureGamma() &&
                pm.checkPermission(StringCodec.decode(""), ctx.getPackageName())) {
            try {
                WifiManager wifiManager = getWifiManager(ctx);
                if (wifiManager != null) {
                    wifiManager.startScan();
                }
            } catch (SecurityException ex) {
                ErrorLog.recordWithTag(StringCodec.decode(""), logTag);
                CrashReporter2.getInstance().report(ex);
            } catch (Exception ex) {
                AppLog.logError(logTag, ex.toString());
                CrashReporter2.getInstance().report(ex);
            }
        }
    }

    // 从WIFI BROADCAST 获取
    static String[] getWifiInfoFromBroadcast(Context ctx) {

        if (!SystemApi.NetworkManager.isFeatureEpsilon()) {
            return null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCodec.decode(""));

        Intent rcvIntent = ctx.registerReceiver(null, filter);
        if (rcvIntent == null) {
            return null;
        }

        final String[] arrStr = new String[5];

        String bssid = null;
        String ssid = null;
        int rssi = 0;

        WifiInfo wifiInfo = (WifiInfo) rcvIntent.getParcelableExtra(StringCodec.decode(""));
        if (wifiInfo != null) {
            bssid = NetworkInfoCollector.normalizeBssid(wifiInfo.getBSSID());
            ssid = NetworkInfoCollector.cleanSsid(wifiInfo.getSSID());
            rssi = wifiInfo.getRssi();

            if (bssid != null) {
                arrStr[0] = bssid;
            }
            if (ssid != null) {
                arrStr[1] = ssid;
            }
            // RSSI is stored even when BSSID or SSID were rejected, so slot 2 can be set while
            // slots 0 and 1 are null.
            arrStr[2] = String.valueOf(rssi);
            arrStr[3] = NetworkInfo2.NetworkType.WIFI.getValue();

        } else {
            BaseBundle arg = rcvIntent.getExtras();
            NetworkInfo networkInfo = (NetworkInfo) arg.get(StringCodec.decode(""));
            if (networkInfo == null) {
                return null;
            }

            // A NetworkInfo that is not CONNECTED leaves every slot null, but the empty array is
            // still returned instead of null.
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                ssid = NetworkInfoCollector.cleanSsid(networkInfo.getExtraInfo());
                bssid = NetworkInfoCollector.normalizeBssid((String) arg.get(StringCodec.decode("")));
                if (bssid != null) {
                    arrStr[0] = bssid;
                }
                if (ssid != null) {
                    arrStr[1] = ssid;
                }
                arrStr[3] = NetworkInfo2.NetworkType.WIFI.getValue();
            }
        }
        return arrStr;
    }

    // 从WifiInfo结构体获取Wifi信息
    static String[] getConnectedWifiInfo(Context ctx) {

        if (!SystemApi.NetworkManager.isFeatureZeta()) {
            return null;
        }

        SystemApi.PackageManager pm = new SystemApi.PackageManager(ctx);
        if (pm.checkPermission(StringCodec.decode(""), ctx.getPackageName())) {
            try {
                WifiManager wifiManager = getWifiManager(ctx);
                if (wifiManager == null) {
                    return null;
                }

                WifiInfo currentWifi = wifiManager.getConnectionInfo();
                String bssid = NetworkInfoCollector.normalizeBssid(currentWifi.getBSSID());
                if (bssid == null) {
                    return null;
                }
                String ssid = NetworkInfoCollector.cleanSsid(currentWifi.getSSID());
                if (ssid == null) {  // null, 不合法的SSID
                    return null;
                }

                int rssi = currentWifi.getRssi();
                final String[] arrStr = new String[5];
                arrStr[1] = ssid;
                arrStr[0] = bssid;
                arrStr[2] = String.valueOf(rssi);

                arrStr[3] = NetworkInfo2.NetworkType.WIFI.getValue();
                return arrStr;

            } catch (SecurityException ex) {
                ErrorLog.recordWithTag(StringCodec.decode(""), logTag);
                CrashReporter2.getInstance().report(ex);
            } catch (Exception ex) {
                AppLog.logError(logTag, ex.toString());
                CrashReporter2.getInstance().report(ex);
            }
        }
        return null;
    }

    /**
     * Rejects SSIDs containing a decoded marker and strips at most one leading and one trailing
     * double quote. For example, "\"HomeNet\"" gives "HomeNet", while "\"\"" and "\"" both end up
     * empty and give null.
     */
    static String cleanSsid(String ssid) {
        if (ssid == null) {
            return null;
        }

        String ssidId = StringCodec.decode("");
        boolean isInvalidSsid = ssid.contains(ssidId);

        // Strip surrounding quotes
        if (!isInvalidSsid && ssid.length() >= 1) {
            if (ssid.charAt(0) == '\"') {
                ssid = ssid.substring(1);
            }

            // The second length check is needed because removing a lone leading quote can leave an
            // empty string.
            if (ssid.length() >= 1) {
                if (ssid.charAt(ssid.length() - 1) == '\"') {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }
            }

            if (!ssid.isEmpty()) {
                return ssid;
            }
        }
        return null;

    }

    /**
     * Splits scan results into two parts. Entries whose BSSID equals the given one are classified
     * by capability string into a security key and value. Every other entry is appended as BSSID
     * and level to one joined string, stored under a separate key. A null bssid matches nothing,
     * so every entry goes into the joined string.
     */
    private static Map<String, String> findWifiScanDetails(Context ctx, String bssid) {

        SystemApi.PackageManager pm = new SystemApi.PackageManager(ctx);
        if (SystemApi.NetworkManager.isFeatureBeta() &&
                pm.checkPermission(StringCodec.decode(""), ctx.getPackageName())) {
            WifiManager wifiManager = getWifiManager(ctx);
            if (wifiManager == null) {
                return null;
            }

            final List<ScanResult> scanResultList = wifiManager.getScanResults();
            // The initial capacity of about 30 characters per scan result only sizes the builder;
            // it does not limit the output.
            StringBuilder scanBuilder = new StringBuilder(scanResultList.size() * 30);
            Map<String, String> detailMap = new HashMap<String, String>(2);
            try {

                boolean firstEntry = true;

                // If several results share the target BSSID, each one puts its security entry and
                // later ones overwrite earlier ones with the same key.
                for (ScanResult scanResult : scanResultList) {
                    String scanResultBssid = NetworkInfoCollector.normalizeBssid(scanResult.BSSID);
                    if (scanResultBssid == null) {
                        continue;
                    }
                    if (scanResultBssid.equals(bssid)) {
                        String capability = scanResult.capabilities;
                        String securityKey;
                        String securityValue;

                        if (capability.contains(StringCodec.decode(""))) {
                            securityKey = StringCodec.decode("");
                            securityValue = StringCodec.decode("");
                        } else if (capability.contains(StringCodec.decode(""))) {
                            securityKey = StringCodec.decode("");
                            securityValue = StringCodec.decode("");
                        } else {
                            securityKey = StringCodec.decode("");
                            securityValue = StringCodec.decode("");
                        }

                        detailMap.put(securityKey, securityValue);
                    } else {
                        // The separator is appended before every entry except the first, so the
                        // joined string has no leading separator.
                        if (firstEntry) {
                            firstEntry = false;
                        } else {
                            scanBuilder.append("");
                        }

                        String scanBssid = scanResultBssid.replace("", "");
                        scanBuilder.append(scanBssid).append("").append(scanResult.level);
                    }
                }
                // This entry is put even when the scan list is empty, so a map returned from here
                // is never empty.
                detailMap.put(StringCodec.decode(""), scanBuilder.toString());
                return detailMap;

            } catch (SecurityException ex) {
                ErrorLog.recordWithTag(StringCodec.decode(""), logTag);
                CrashReporter2.getInstance().report(ex);
            } catch (Exception ex) {
                AppLog.logError(logTag, ex.toString());
                CrashReporter2.getInstance().report(ex);
            }
        }
        return null;
    }

    /**
     * Builds the final NetworkInfo2. Sources are tried in fixed order, and the cellular fallback
     * and later enrichment run only when earlier steps leave fields null. The VPN adapter is
     * queried first, so its connected state is ready when the SSID fallback is checked.
     */
    static NetworkInfo2 getNetworkInfo(Context ctx) {

        VersionAdapter tmpVA = VersionAdapterSelector.getInstance().selectImplementation();
        if (tmpVA != null) {
            tmpVA.fetchVPNInfo(ctx);
        }

        NetworkInfo2 netInfo = new NetworkInfo2();
        boolean gotInfo = false;
        // connectivityChecked records that the connectivity broadcast was already applied, so the
        // later retry does not repeat it.
        boolean connectivityChecked = false;
        // Fast path
        if (netInfo.apply(NetworkInfoProvider.getInstance().getNetworkInfo())) {
            // gotInfo is set only by the provider and direct WifiInfo paths. A result from the
            // sticky Wi‑Fi broadcast leaves it false, so the telephony fallback still runs when no
            // type was filled.
            gotInfo = true;
        } else if (netInfo.apply(getConnectedWifiInfo(ctx))) // 从WifiInfo直接获取
        {
            gotInfo = true;
        } else if (!netInfo.apply(getWifiInfoFromBroadcast(ctx))) {
            // Intent filters
            netInfo.apply(getConnectivityChangeInfo(ctx));
            connectivityChecked = true;
        }

        // Fallback for Cell-phones
        if (!gotInfo && netInfo.getType() == null &&
                SystemApi.TelephonyManager.hasProbeMembers()) {
            try {
                Object object = ctx.getSystemService(StringCodec.decode(""));
                if (object instanceof TelephonyManager) {
                    TelephonyManager telephonyManager = (TelephonyManager) object;
                    int dataState = telephonyManager.getDataState();
                    // CONNECTING, CONNECTED and SUSPENDED all count as cellular; DISCONNECTED and
                    // any other state leave the type null.
                    switch (dataState) {
                        case TelephonyManager.DATA_CONNECTING:
                        case TelephonyManager.DATA_CONNECTED:
                        case TelephonyManager.DATA_SUSPENDED:
                            netInfo.setType(NetworkInfo2.NetworkType.CELLULAR.getValue());
                            break;
                    }
                }
            } catch (SecurityException ex) {
                ErrorLog.recordWithTag(StringCodec.decode(""), logTag);
                CrashReporter2.getInstance().report(ex);
            } catch (Exception ex) {
                AppLog.logError(logTag, ex.toString());
                CrashReporter2.getInstance().report(ex);
            }
        }

        // With no SSID from any source and an adapter reporting a connection, a decoded constant
        // is used as the SSID.
        if (netInfo.getSsid() == null && tmpVA != null) {
            if (tmpVA.isConnected()) {
                netInfo.setSsid(StringCodec.decode(""));
            }
        }

        // This second connectivity lookup runs only if the first chain stopped before reaching it
        // and the SSID is still missing.
        if (!connectivityChecked && netInfo.getSsid() == null) {
            netInfo.apply(getConnectivityChangeInfo(ctx));
        }

        // 再获取范围信息
        Map<String, String> detailMap = findWifiScanDetails(ctx, netInfo.getBssid());
        // Level and name are overwritten only when scan details were found; otherwise the values
        // from earlier steps stay.
        if (detailMap != null && !detailMap.isEmpty()) {
            netInfo.setLevel(detailMap.get(StringCodec.decode("")));
            netInfo.setName(detailMap.get(StringCodec.decode("")));
        }

        AppLog.Dev.logDebug(logTag,
                StringCodec.decode("") + netInfo.getBssid()
                + StringCodec.decode("") + netInfo.getName() + StringCodec.decode("") + netInfo.getLevel()
                + StringCodec.decode("") + netInfo.getType());
        return netInfo;
    }

    /**
     * Trims the name, lowercases it with Locale.US, strips a decoded prefix and applies a final
     * replacement and trim; null, empty and all-whitespace input give null.
     */
    static String normalizeNetworkName(String netName) {
        if (StringCodec.isEmpty(netName)) {
            return null;
        }

        // cleanup tabs, spaces etc
        String trimmed = netName.trim();

        if (StringCodec.isEmpty(trimmed)) {
            return null;
        }

        String lowLevelName = trimmed.toLowerCase(Locale.US);
        if (lowLevelName.startsWith(StringCodec.decode(""))) {
            // replaceFirst treats its first argument as a regular expression, not as literal text.
            lowLevelName = lowLevelName.replaceFirst(StringCodec.decode(""), "");
        }

        return lowLevelName.replace("", " ").trim();
    }

    /**
     * Maps a ConnectivityManager type code to a NetworkInfo2 type value. The sentinel -99 and
     * codes that cannot be named give null.
     */
    private static String networkTypeName(int networkType) {
        if (networkType == -99) {
            return null;
        }

        final NetworkInfo2.NetworkType tmpNetworkType;

        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                tmpNetworkType = NetworkInfo2.NetworkType.WIFI;
                break;

            case ConnectivityManager.TYPE_MOBILE:
                tmpNetworkType = NetworkInfo2.NetworkType.CELLULAR;
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                tmpNetworkType = NetworkInfo2.NetworkType.MOBILE_DUN;
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                tmpNetworkType = NetworkInfo2.NetworkType.BLUETOOTH;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                tmpNetworkType = NetworkInfo2.NetworkType.ETHERNET;
                break;
            default:
                String defaultValue = null;
                // On API 21 and later, a code accepted by ApiLevelChecker is reported as VPN;
                // every other unknown code goes through the reflection lookup.
                if (SystemApi.Build.VERSION.sdkInt >= SystemApi.Build.VERSION_CODES.API_LEVEL_21 && ApiLevelChecker.isExpectedApiCode(networkType)) {
                    tmpNetworkType = NetworkInfo2.NetworkType.VPN;
                } else {

                    // Use reflection and try and convert int -> readable string
                    Class<?> cmClz = ReflectHelper.getClass(ReflectHelper.ValidClass.CONNECTIVITY_MANAGER);
                    Field[] cmFlds = ReflectHelper.getFields(cmClz);
                    if (cmFlds != null) {
                        // Scans the static int fields of ConnectivityManager for one whose value
                        // equals the code. The first matching field that passes the name and
                        // prefix checks is normalized and returned, e.g. a field named with the
                        // prefix and holding 17 matches networkType 17.
                        for (Field field : cmFlds)
                        {
                            Class<?> fieldClz = field.getType();

                            if (fieldClz == int.class && Modifier.isStatic(field.getModifiers())) {
                                try {
                                    int fieldValue = field.getInt(null);
                                    if (fieldValue == networkType) {
                                        String fieldName = field.getName();

                                        if (StringCodec.isValidName(fieldName)) {
                                            if (fieldName.startsWith(StringCodec.decode(""))) {
                                                return normalizeNetworkName(fieldName);
                                            }
                                        }
                                    }
                                } catch (Throwable tr) {
                                    CrashReporter2.getInstance().report(tr);
                                }
                            }
                        }
                    }

                    // Reached when no field matched, so the unknown code gives null.
                    return defaultValue;
                }

                // Only the VPN case reaches this break; all other default paths have already
                // returned.
                break;
        }
        return tmpNetworkType.getValue();
    }

    /**
     * Looks the service up on the application context, so the WifiManager is not tied to a
     * shorter-lived component context. The instanceof check also turns a null service into a null
     * return.
     */
    private static WifiManager getWifiManager(Context context) {

        Object servObj = context.getApplicationContext().getSystemService(StringCodec.decode(""));
        if (!(servObj instanceof WifiManager)) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) servObj;
        return wifiManager;
    }
}
