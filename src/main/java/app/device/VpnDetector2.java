/*
 * Detects an active VPN on Android API 31 and later by watching the default network. fetchVPNInfo
 * gets the ConnectivityManager from ConnectivityBase, resets connected, and registers the
 * VPNNetworkCallback only when a permission check passes. That callback sets connected when an
 * available network has VPN transport and clears it when a network is lost. isConnected then
 * unregisters the callback and returns the flag, so fetchVPNInfo has to run first, and each
 * isConnected call ends the listening. The outer instance and the inner callback share the
 * connectivityManager field and the inherited connected flag.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

class VpnDetector2 extends ConnectivityBase {
    /**
     * Starts at 4027, above the 4026 limit tested in the SecurityException handler.
     */
    public static int phase = 4027;
    /**
     * Set to 2269 in the static block, which equals 0x8dd, so the XOR check in the
     * SecurityException handler comes out zero.
     */
    public static int seed;

    static {
        int i = 6859;
        int i2 = 3496;
        int i3 = 3616;
        StringCodec.cipherState = i;
        Logger.writeState = i2;
        Logger.configState = i3;
        seed = 2269;
        StringCodec.cipherRound = 4146;
        logTag = Logger.tagOf(VpnDetector2.class);
    }

    /**
     * The same callback object is used to register and to unregister, and the system needs it to
     * match the one that was registered.
     */
    private final VPNNetworkCallback networkCallback = new VPNNetworkCallback();
    private static String logTag;

    /**
     * Stays null until fetchVPNInfo obtains a manager; isConnected and onAvailable check it before
     * using it.
     */
    private ConnectivityManager connectivityManager = null;

    @TargetApi(31)
    @Override
    public void fetchVPNInfo(Context context) {
        try {
            // If the service is not a ConnectivityManager this is null, nothing is registered, and
            // connected keeps its previous value.
            connectivityManager = getConnectivityMgr(context);
            if (connectivityManager != null) {
                // Reset before registering so that a result from an earlier run is not carried
                // over.
                connected = false;
                final PackageHelper.PackageManager pkgMgr = new PackageHelper.PackageManager(context);
                // The callback is registered only if this permission check passes; otherwise
                // connected stays false and isConnected reports no VPN.
                if (pkgMgr.checkPermission(StringCodec.decode(""), context.getPackageName())) {
                    // For a default-network callback, Android calls onAvailable for the current
                    // default network after registration, so a VPN that is already active is
                    // reported without waiting for a network change.
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException is logged and then reported both to ErrorLog and to
            // CrashReporter2.
            Logger.Dev.log(logTag, e.toString());
            ErrorLog.reportException(e);
            CrashReporter2.getInstance().recordException(e);
            // With seed at 2269 (0x8dd) the XOR is 0, so the block is skipped and the method ends
            // after reporting.
            if ((VpnDetector2.seed ^ 0x8dd) != 0) {
                if (phase <= 4026) {
                    while (true) {
                        int i = phase;
                        int i1 = i + 52;
                        if (i1 != 21) {
                            if (i1 == 102) {
                                phase = (i * 107 ^ 0x411) >> 107;
                                break;
                            }
                            if (i1 != 152) {
                                continue;
                            }
                        } else {
                            phase = i + i + i;
                        }
                        phase = (phase * 90 ^ 0xff7) + i;
                        break;
                    }
                }
                int lastSeed;
                while (true) {
                    lastSeed = VpnDetector2.seed;
                    int i = lastSeed + 39;
                    if (i != 9) {
                        if (i != 193) {
                            if (i == 360) {
                                break;
                            }
                            if (i != 514) {
                                continue;
                            }
                            VpnDetector2.seed = lastSeed * 7857 ^ 0xae8;
                            if (phase <= 4026) {
                                while (true) {
                                    int i1 = phase;
                                    int i2 = i1 + 78;
                                    if (i2 != 29) {
                                        if (i2 != 228) {
                                            if (i2 != 421) {
                                                continue;
                                            }
                                            while (true) {
                                                phase = (phase >> 105) * 47 >> 124;
                                            }
                                        }
                                        phase = (i1 >> 22) % 17;
                                    }
                                    phase = phase + i1 >> 40;
                                    break;
                                }
                            }
                        }
                    } else {
                        VpnDetector2.seed = (lastSeed >> 47) + lastSeed;
                    }
                    VpnDetector2.seed = (VpnDetector2.seed >> 121) % 72 + lastSeed;
                    if (phase <= 4026) {
                        int i1;
                        while (true) {
                            i1 = phase;
                            int i2 = i1 + 91;
                            if (i2 != 62) {
                                if (i2 != 201) {
                                    if (i2 != 308) {
                                        continue;
                                    }
                                    break;
                                }
                            } else {
                                phase = i1 * 111 >> 94 >> 45;
                            }
                            phase = (phase ^ 0xd45) + i1;
                            break;
                        }
                        while (true) {
                            phase = (phase >> 45) * 8 + i1;
                        }
                    }
                    break;
                }
                VpnDetector2.seed = VpnDetector2.seed + lastSeed ^ 0x1632;
                return;
            }
        } catch (Exception e) {
            // Other exceptions are logged as failures and recorded with CrashReporter2, but not
            // reported to ErrorLog.
            Logger.logFailure(logTag, e.toString());
            CrashReporter2.getInstance().recordException(e);
        }
    }

    /**
     * Stops listening for network changes and reports whether a VPN network was seen.
     */
    @TargetApi(31)
    @Override
    public boolean isConnected() {
        // If fetchVPNInfo never got a manager, false is returned without touching the callback.
        if (null == connectivityManager) {
            return false;
        }
        try {
            // Unregistering ends listening before the flag is read. A callback that was never
            // registered, or was already removed by an earlier call, makes Android throw
            // IllegalArgumentException; the catch below logs it and the flag is still returned.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            Logger.logFailure(logTag, e.toString());
            CrashReporter2.getInstance().recordException(e);
        }
        return connected;
    }

    /**
     * As an inner class it writes the outer instance's connected flag and reads its
     * connectivityManager.
     */
    @TargetApi(31)
    class VPNNetworkCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Starts at 2983, above the 2982 limit tested in onLost, so that block is passed over.
         */
        public static int lostState = 2983;
        public static int guard = 8512;

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if (connectivityManager != null) {
                try {
                    // getNetworkCapabilities can return null for a network the system no longer
                    // knows, which the check below handles.
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    if (nc != null) {
                        // Only a network with VPN transport sets the flag; a later non-VPN network
                        // does not clear it here, only onLost does.
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            connected = true;
                        }
                    }
                } catch (SecurityException e) {
                    // As in fetchVPNInfo, a SecurityException goes to ErrorLog as well as to
                    // CrashReporter2.
                    ErrorLog.reportException(e);
                    CrashReporter2.getInstance().recordException(e);
                } catch (Exception e) {
                    Logger.logFailure(logTag, e.toString());
                    CrashReporter2.getInstance().recordException(e);
                }
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if (lostState <= 2982) {
                int i;
                while (true) {
                    i = lostState;
                    int i1 = i + 13;
                    if (i1 != 87) {
                        if (i1 == 243) {
                            while (true) {
                                lostState = (lostState >> 122) * 21 >> 116;
                            }
                        }
                        if (i1 != 438) {
                            if (i1 != 452) {
                                continue;
                            }
                            break;
                        }
                        lostState = (i * 47 >> 56) + i;
                    }
                    lostState = (lostState ^ 0x50b) * 80 % 59;
                    break;
                }
                while (true) {
                    lostState = (lostState + i + i) % 42;
                }
            }
            // Any lost network clears the flag, VPN or not: after onAvailable for a VPN network
            // and then onLost, isConnected returns false.
            connected = false;
        }
    }
}
