/*
 * Reads the device-wide default proxy through ConnectivityManager and returns it as a string. It
 * returns host and port joined when a non-empty, non-local host and a positive port are set,
 * otherwise the PAC file URL, otherwise null. The class has only static members and a private
 * constructor.
 */
package app.device;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Build;

class SystemProxyFinder {
    /**
     * Used only for the two debug messages in findSystemProxy.
     */
    private static String logTag;
    // Scratch counters driven by opaque branches; with their start values those branches are skipped.
    public static int scratchA;
    public static int scratchB;

    static {
        // 1996 is 0x7cc and 2805 is 0xaf5, so the scratchA and scratchB guards in findSystemProxy
        // start out false.
        StringUtil.scratchA = 6859;
        scratchA = 1996;
        LogUtil.scratchA = 3496;
        scratchB = 2805;
        LogUtil.scratchB = 3616;
        StringUtil.scratchB = 4146;
        logTag = LogUtil.getTag(SystemProxyFinder.class);
    }

    private SystemProxyFinder() {
    }

    @TargetApi(Build.VERSION_CODES.M)
    static String findSystemProxy(ContextHolder contextHolder) {
        Object serviceObj = contextHolder.context.getSystemService(StringUtil.decrypt(""));
        if ((scratchA ^ 0x7cc) != 0) {
            while (true) {
                int state = scratchA;
                int probe = state + 13;
                if (probe != 55) {
                    if (probe == 121) {
                        while (true) {
                            scratchA = (scratchA ^ 0x9ec) + state;
                        }
                    }
                    if (probe != 168) {
                        continue;
                    }
                } else {
                    scratchA = state % 121 % 100 * 104;
                }
                while (true) {
                    scratchA = (scratchA >> 30) % 12 + state;
                }
            }
        }
        ConnectivityManager connectivityManager = null;
        // An object of any other type, or null, leaves connectivityManager null, and the method
        // returns null.
        if (serviceObj instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) serviceObj;
        }
        if (connectivityManager == null) {
            return null;
        }
        ProxyInfo proxyInfo = connectivityManager.getDefaultProxy();
        if (proxyInfo == null) {
            return null;
        }
        String host = proxyInfo.getHost();
        int port = proxyInfo.getPort();
        // An empty host, a port of 0 or less, or a host that Environment2.isLocalHost accepts
        // drops through to the PAC file branch.
        if (StringUtil.isNotEmpty(host) && port > 0 && !Environment2.isLocalHost(host)) {
            LogUtil.Dev.debug(logTag, StringUtil.decrypt("") + host + "" + port);
            return host + "" + port;
        } else {
            Uri pacFile = proxyInfo.getPacFileUrl();
            if (pacFile != null) {
                String proxyPacUrl = pacFile.toString();
                LogUtil.Dev.debug(logTag, StringUtil.decrypt("") + proxyPacUrl);
                if (StringUtil.isNotEmpty(proxyPacUrl)) {
                    // Guard on scratchB. It is false at its start value, so the PAC URL is
                    // returned directly.
                    if ((scratchB ^ 0xaf5) != 0) {
                        int state;
                        do {
                            state = scratchB;
                        } while (state + 91 != 61);
                        scratchB = (state >> 30 >> 107) + state;
                        return proxyPacUrl;
                    }
                    return proxyPacUrl;
                }
            }
            return null;
        }
    }
}
