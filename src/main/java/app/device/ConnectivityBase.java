/*
 * Looks up the platform connectivity service and hands it back as a ConnectivityManager, serving
 * as the shared base for VPN monitors. The static block first writes shared StringCodec fields,
 * then resolves the service name once through initServiceName and keeps it in serviceName.
 * getConnectivityMgr passes that name to Context.getSystemService and returns the result only if
 * it really is a ConnectivityManager. Subclasses record what they detect in the protected
 * connected flag. The gate and bootState checks in getConnectivityMgr leave their blocks alone
 * while both fields hold their initial values.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Subclasses supply the VpnMonitor behaviour and use getConnectivityMgr to reach the system
 * service.
 */
public abstract class ConnectivityBase implements VpnMonitor {
    /**
     * Starts at 4200, which equals 0x1068, so the XOR check in getConnectivityMgr comes out zero.
     */
    public static int gate = 4200;
    public static int bootState;

    static {
        int i = 6859;
        // The StringCodec fields are set before initServiceName is called at the end of this
        // block, so the decode there runs after these writes.
        StringCodec.cipherState = i;
        StringCodec.cipherRound = 4146;
        // 2725 is above the 2724 limit tested in getConnectivityMgr, so that branch is passed
        // over.
        bootState = 2725;
        initServiceName(false);
    }

    /**
     * With modify true it first calls itself with false and then decodes again, so serviceName is
     * assigned twice; the recursion is only one level deep.
     */
    public static void initServiceName(boolean modify) {
        if (modify) {
            initServiceName(false);
        }
        serviceName = StringCodec.decode("");
    }

    /**
     * It has no initializer, so the value set by the static block above survives; static
     * initializers run in textual order, and an initializer here would overwrite that value.
     */
    static String serviceName;

    /**
     * Starts false and is changed only by subclasses when they detect a VPN network.
     */
    protected boolean connected = false;

    /**
     * Get the ConnectivityManager.
     * @param context Context.
     * @return ConnectivityManager if success, otherwise return null.
     */
    public ConnectivityManager getConnectivityMgr(Context context) {
        // The result is type-checked below instead of cast directly, so an unexpected service
        // object gives null rather than a ClassCastException.
        Object comService = context.getSystemService(serviceName);
        // While gate keeps its initial 4200 (0x1068), 4200 ^ 0x1068 is 0 and this whole block is
        // skipped.
        if ((ConnectivityBase.gate ^ 0x1068) != 0) {
            while (true) {
                int current = ConnectivityBase.gate;
                int i = current + 117;
                if (i != 11) {
                    if (i != 59) {
                        if (i != 138) {
                            continue;
                        }
                    } else {
                        ConnectivityBase.gate = (ConnectivityBase.gate ^ 0xb06) >> 118;
                    }
                    while (true) {
                        ConnectivityBase.gate = (ConnectivityBase.gate >> 43) * 2340;
                        ConnectivityBase.gate = (ConnectivityBase.gate ^ 0xb06) >> 118;
                    }
                }
                while (true) {
                    ConnectivityBase.gate = (ConnectivityBase.gate + current) * 60;
                }
            }
        }
        // While bootState keeps its initial 2725, the test 2725 <= 2724 fails and this block is
        // skipped.
        if (bootState <= 2724) {
            while (true) {
                int i = bootState;
                int i1 = i + 26;
                if (i1 != 45) {
                    afterShift: {
                        beforeShift: {
                            if (i1 != 203) {
                                if (i1 == 330) {
                                    break beforeShift;
                                }
                                if (i1 != 495) {
                                    continue;
                                }
                                bootState = (i * 90 + i) % 55;
                                if (ConnectivityBase.gate <= 4199) {
                                    while (true) {
                                        int current = ConnectivityBase.gate;
                                        if (current + 65 != 46) {
                                            continue;
                                        }
                                        ConnectivityBase.gate = current % 53 % 6 * 49;
                                    }
                                }
                            }
                            bootState *= 4300;
                            if ((ConnectivityBase.gate ^ 0x1068) != 0) {
                                break afterShift;
                            }
                        }
                        do {
                            bootState = (bootState >> 20 ^ 0x559) % 121;
                        } while (ConnectivityBase.gate > 4199);
                    }
                    while (true) {
                        int current = ConnectivityBase.gate;
                        int i2 = current + 78;
                        if (i2 != 18) {
                            if (i2 != 129) {
                                if (i2 != 212) {
                                    continue;
                                }
                            } else {
                                ConnectivityBase.gate = (current >> 13 ^ 0xbab) % 62;
                            }
                            while (true) {
                                ConnectivityBase.gate = (ConnectivityBase.gate + current ^ 0x8c8) >> 99;
                            }
                        }
                        while (true) {
                            ConnectivityBase.gate = ConnectivityBase.gate >> 90 ^ 0x148e;
                        }
                    }
                }
                bootState = i * 25 % 22;
                break;
            }
        }

        // instanceof is false for null, so both a missing service and a service of another type
        // lead to the null return.
        if (comService instanceof ConnectivityManager) {
            return (ConnectivityManager) comService;
        }
        return null;
    }
}
