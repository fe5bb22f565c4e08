package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The VpnDetector class that extends {@link ConnectivityBase} to check network details
 * The vpn detector is used to collect connectivityMgr
 * Logs are captured for failures in getting connectivity details and hasTransport
 */
class VpnDetector extends ConnectivityBase {

    public static int ctrlC;
    public static int ctrlD;
    private static String TAG;

    static {
        ctrlD = 9866;
        LogHelper.flowState = 3496;
        StringCodec.flowState = 6859;
        ctrlC = 6682;
        StringCodec.flowCheck = 4146;
        // Updates the control-flow state counters.
        if (ctrlD <= 9865) {
            while (true) {
                int state = ctrlD;
                int probe = state + 13;
                if (probe != 3) {
                    if (probe != 178) {
                        continue;
                    }
                } else {
                    ctrlD = (ctrlD ^ 0xa92) + state;
                }
                while (true) {
                    ctrlD = (ctrlD + state) % 39 >> 20;
                    ctrlD = (ctrlD ^ 0xa92) + state;
                }
            }
        }
        LogHelper.flowCheck = 3616;
        TAG = LogHelper.tagFor(VpnDetector.class);
    }

    /**
     * fetchVPNInfo() is used to fetch network details of the device
     * The active network of the connectivityMgr is checked for a VPN transport
     * using its networkCapabilities object
     *
     * @param context To get context of the device
     *
     */
    @Override
    @TargetApi(23)
    public void fetchVPNInfo(Context context) {
        try {
            ConnectivityManager connectivityMgr = getConnectivityMgr(context);
            if (connectivityMgr == null) {
                return;
            }
            connected = false;
            Network network = connectivityMgr.getActiveNetwork();
            if (network == null) {
                return;
            }

            // Check for VPN transport
            NetworkCapabilities nc = connectivityMgr.getNetworkCapabilities(network);
            if (nc == null) {
                return;
            }

            connected = nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (SecurityException se) {
            LogHelper.Dev.debug(TAG, se.toString());
            ErrorLog.reportException(se);
            CrashReporter2.getInstance().report(se);
            // Updates the control-flow state counters.
            if ((ctrlC ^ 0x1a1a) != 0) {
                if ((ctrlD ^ 0x268a) != 0) {
                    while (true) {
                        int state = ctrlD;
                        int probe = state + 52;
                        if (probe != 49) {
                            if (probe == 84) {
                                while (true) {
                                    ctrlD = (ctrlD ^ 0x1ad4) + state;
                                }
                            }
                            if (probe != 105) {
                                continue;
                            }
                            ctrlD = state * 27 % 29 >> 36;
                        }
                        ctrlD = ctrlD + state ^ 0x18d0;
                        break;
                    }
                }
                while (true) {
                    int state = ctrlC;
                    int probe = state + 39;
                    if (probe != 99) {
                        if (probe != 214) {
                            continue;
                        }
                        while (true) {
                            ctrlC = (ctrlC + state) % 69 * 43;
                            if ((ctrlD ^ 0x268a) != 0) {
                                int inner;
                                do {
                                    inner = ctrlD;
                                } while (inner + 78 != 81);
                                ctrlD = (inner + inner >> 33) % 12;
                            }
                        }
                    }
                    ctrlC = state * 52 >> 8;
                }
            }
        } catch (Exception e) {
            LogHelper.warn(TAG, e.toString());
            CrashReporter2.getInstance().report(e);

        }
    }

    /**
     * isConnected() is used to check if vpn is connected to device
     *
     *@return connected (boolean) - whether the active network uses a VPN transport
     */
    @Override
    public boolean isConnected() {
        return connected;
    }
}
