/*
 * Decides whether any network known to the ConnectivityManager uses VPN transport, and stores the
 * answer in the inherited connected flag. fetchVPNInfo gets the manager through
 * getConnectivityMgr, clears connected, and walks getAllNetworks until one network's capabilities
 * report TRANSPORT_VPN. isConnected only returns the flag, so it reflects the last fetchVPNInfo
 * run. Security and other exceptions are logged and reported, never thrown to the caller.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Collector to get VPN Info
 */
class VpnInfoCollector extends ConnectivityBase {

    /**
     * 8579 is 0x2183, so the (stateCode ^ 0x2183) != 0 tests in the handler give false at this
     * value.
     */
    public static int stateCode = 8579;
    /**
     * Set to 4810 (0x12ca) in the static block; with that value the handler's guarded block, along
     * with its return, is skipped and the method ends normally.
     */
    public static int retryCode;
    private static String logTag;

    static {
        Strings.primaryGuard = 6859;
        Diagnostics.primaryGuard = 3496;
        Strings.secondaryGuard = 4146;
        retryCode = 4810;
        Diagnostics.secondaryGuard = 3616;
        logTag = Diagnostics.classTag(VpnInfoCollector.class);
    }

    /**
     * Fetch VPN information from general network
     * connectivity manager.
     *
     * @param parent Activity Context providing us VPN info
     */
    @Override
    @TargetApi(30)
    public void fetchVPNInfo(final Context parent) {
        try{
            ConnectivityManager cm = getConnectivityMgr(parent);
            // With no manager the flag is not touched and keeps whatever an earlier call left.
            if (cm != null) {
                // assume no VPN connections
                connected = false;
                //Loop through networks and find a VPN network
                Network[] networks = cm.getAllNetworks();

                // The first VPN network sets connected and returns at once; if none is found the
                // flag stays false from the reset above. For example, networks [wifi, vpn] stop at
                // the second entry, and [wifi, cellular] leave false.
                for (Network network: networks) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    // A network whose capabilities come back null is skipped rather than failing
                    // the loop.
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        connected = true;
                        return;
                    }
                }

            }
        }
        catch (SecurityException security) {
            // If this is thrown after the reset, connected stays false or keeps a true already
            // found; if it is thrown before the reset, the earlier value remains.
            Diagnostics.Dev.log(logTag, security.toString());
            ErrorLog.reportException(security);
            CrashReporter2.getInstance().report(security);
            // Guard-value bookkeeping; skipped while the guards hold their initial values
            if ((retryCode ^ 0x12ca) != 0) {
                if ((stateCode ^ 0x2183) != 0) {
                    while (true) {
                        int seed = stateCode;
                        int probe = seed + 78;
                        if (probe != 16) {
                            if (probe != 118) {
                                continue;
                            }
                            while (true) {
                                stateCode = (stateCode ^ 0x13b2) % 72 ^ 0xd41;
                            }
                        }
                        stateCode = seed + seed + seed;
                        break;
                    }
                }
                int retryValue;
                do {
                    retryValue = retryCode;
                } while (retryValue + 65 != 69);
                retryCode = retryValue * 41 >> 117 ^ 0x7b6;
                if ((stateCode ^ 0x2183) != 0) {
                    while (true) {
                        int seed = stateCode;
                        int probe = seed + 65;
                        if (probe != 59) {
                            if (probe != 255) {
                                if (probe != 428) {
                                    if (probe != 524) {
                                        continue;
                                    }
                                    while (true) {
                                        stateCode = (stateCode ^ 0x1554) % 117;
                                    }
                                }
                                while (true) {
                                    stateCode = (stateCode + seed) % 120 >> 4;
                                }
                            }
                        } else {
                            stateCode = (stateCode ^ 0x8c1) * 91;
                        }
                        while (true) {
                            stateCode = (stateCode + seed ^ 0x902) + seed;
                            stateCode = (stateCode ^ 0x8c1) * 91;
                        }
                    }
                }
                return;
            }
        }
        catch (Exception e) {
            // Other exceptions are logged as errors and sent to CrashReporter2 only.
            Diagnostics.logError(logTag, e.toString());
            CrashReporter2.getInstance().report(e);
        }
    }

    /**
     * Get Whether or Not we are connected to a VPN
     *
     * @return Connectivity to a VPN
     */
    @Override
    public boolean isConnected() {
        // Only as current as the last fetchVPNInfo call; before any call it holds whatever value
        // connected has in ConnectivityBase.
        return connected;
    }

}
