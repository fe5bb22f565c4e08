/*
 * Wraps Android keystore calls for API 23 and later: it creates a sign/verify key pair under an
 * alias and inspects an existing private key's KeyInfo to report its origin and whether it sits in
 * secure hardware. The two inspection methods share getKeyInfo, which yields null whenever the
 * signing-support gate, the SDK level, a null key or a lookup exception stops it, and each caller
 * turns that null into its own default. Failures are logged under TAG and handed to CrashReporter2
 * instead of being thrown, so callers receive null or a boolean.
 */
package app.device;

import android.annotation.TargetApi;
import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

/**
 * KeyStoreHelper is a class that provides KeyStore utility functions.
 */
class KeyStoreHelper {
    /**
     * Counter set to 1589 by the static initializer; the guarded blocks compare against that value
     * with XOR or with 1588, so they run only once ctrlA has moved away from it.
     */
    public static int ctrlA;
    /**
     * Counter set to 2091 by the static initializer; guards test it with XOR against 2091 or with
     * 2090 in the same way.
     */
    public static int ctrlB;
    /**
     * Log tag shared by every log call here; it stays null until the static initializer's last
     * statement runs.
     */
    private static String TAG;

    static {
        // Counters in StringCodec and LogHelper are assigned before TAG is built, so
        // LogHelper.tagFor runs after all six assignments.
        StringCodec.flowState = 6859;
        LogHelper.flowState = 3496;
        ctrlA = 1589;
        LogHelper.flowCheck = 3616;
        ctrlB = 2091;
        StringCodec.flowCheck = 4146;
        TAG = LogHelper.tagFor(KeyStoreHelper.class);
    }

    /**
     * Private constructor: all members are static, so no instance is ever needed.
     */
    private KeyStoreHelper() {
    }

    /***
     * API version 23 and above. Generates a key-pair within the keystore of the given provider,
     * after checking isSigningSupported() and that the key algorithm is supported.
     *
     * @param keyAlgorithm -- Key algorithm
     * @param provider     -- Keystore provider
     * @param alias        -- Alias to store the key
     * @return key pair generated using provider/algorithm/alias, or null on failure
     */
    @TargetApi(23)
    static KeyPair generateKeyPair(String keyAlgorithm, String provider, String alias) {
        // Stays null on every path that does not reach generateKeyPair successfully.
        KeyPair kp = null;

        // Without signing support the method returns null at once, before the algorithm or
        // provider is looked up.
        if (!ClassAvailability.HardwareStrongID.isSigningSupported()) {
            LogHelper.Dev.debug(TAG, StringCodec.decode(""));
            return kp;
        }
        // An algorithm KeyChain rejects falls through to return null without any log or report.
        if (KeyChain.isKeyAlgorithmSupported(keyAlgorithm)) {
            try {
                // Either argument can fail here: an unknown algorithm is caught below as
                // NoSuchAlgorithmException, an unknown provider as NoSuchProviderException.
                KeyPairGenerator kpGen = KeyPairGenerator.getInstance(keyAlgorithm, provider);
                // The spec binds the key to alias and allows only signing and verifying; digests
                // come from a decoded constant.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY).setDigests(StringCodec.decode(""));
                // Signature paddings are added only when keyAlgorithm equals another decoded
                // constant; other algorithms keep the builder unchanged.
                if (StringCodec.decode("").equals(keyAlgorithm)) {

                    builder = builder.setSignaturePaddings(
                            StringCodec.decode(""));

                }
                // Initializing with the built spec is where an unacceptable spec raises
                // InvalidAlgorithmParameterException.
                kpGen.initialize(builder.build());
                // The provider creates the pair, and the provider holds it under alias; the
                // returned pair is what callers receive.
                kp = kpGen.generateKeyPair();
            } catch (InvalidAlgorithmParameterException | NoSuchProviderException ex) {
                // Parameter and provider failures are logged with the general warn call, unlike
                // the Dev.warn used for a missing algorithm below.
                LogHelper.warn(TAG, StringCodec.decode(""), ex.toString());
                CrashReporter2.getInstance().report(ex);
                // Updates the control-flow state counters.
                if ((ctrlB ^ 2091) != 0) {
                    int current;
                    while (true) {
                        current = ctrlB;
                        int probe = current + 52;
                        if (probe != 41) {
                            if (probe != 135) {
                                continue;
                            }
                            // Worked case: if ctrlB were 83, probe is 135 and ctrlB becomes 166 %
                            // 35 = 26.
                            ctrlB = (current + current) % 35;
                            if ((ctrlA ^ 1589) != 0) {
                                break;
                            }
                        }
                        do {
                            // Continuing that case with current 83, one pass gives 26 % 29 + 83 =
                            // 109.
                            ctrlB = ctrlB % 29 + current;
                        } while ((ctrlA ^ 1589) == 0);
                        break;
                    }
                    while (true) {
                        int state = ctrlA;
                        int probe = state + 78;
                        if (probe != 97) {
                            if (probe == 219) {
                                // Reached when ctrlA + 78 equals 219, that is ctrlA = 141, giving
                                // 141 * 472 = 66552.
                                ctrlA = state * 472;
                                do {
                                    ctrlB = ctrlB % 29 + current;
                                } while ((ctrlA ^ 1589) == 0);
                                continue;
                            }
                            if (probe == 299) {
                                while (true) {
                                    ctrlA = ctrlA + state ^ 3;
                                }
                            }
                            if (probe != 453) {
                                continue;
                            }
                        } else {
                            // Reached when ctrlA is 19: (19 >> 3) % 3 = 2 % 3 = 2.
                            ctrlA = (state >> 3) % 3;
                        }
                        while (true) {
                            ctrlA = ctrlA + state ^ 0x793;
                        }
                    }
                }
            } catch (java.security.NoSuchAlgorithmException e2) {
                // A missing algorithm gets its own catch so it can be logged through Dev.warn; kp
                // remains null.
                LogHelper.Dev.warn(TAG, StringCodec.decode(""), e2.toString());
                CrashReporter2.getInstance().report(e2);
            } catch (Throwable e) {
                LogHelper.error(TAG, StringCodec.decode(""), e.toString());
                CrashReporter2.getInstance().report(e);
            }
        }
        // Returns the generated pair, or null after any gate or failure above.
        return kp;
    }

    /***
     * API version 23 and above - getKeyInfo allows you to obtain information about an AndroidKeyStore key in this
     * case it returns the KeyInfo on a given PrivateKey and provider
     *
     * @param key - Private Key
     * @param provider -- Keystore provider
     * @return KeyInfo object, or null if it cannot be obtained
     */
    @TargetApi(23)
    private static KeyInfo getKeyInfo(PrivateKey key, String provider) {
        // Null is the result for every branch that does not complete getKeySpec.
        KeyInfo keyInfo = null;
        // Besides signing support, the SDK level is checked at run time, because the annotation
        // does not stop older devices from calling this.
        if (ClassAvailability.HardwareStrongID.isSigningSupported() &&
                ClassAvailability.Build.VERSION.sdkInt >= 23) {

            // A null key skips the lookup silently and yields null.
            if (key != null) {
                try {
                    // The factory is chosen by the key's own algorithm name on the given provider,
                    // so a provider without that algorithm throws here.
                    KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), provider);
                    // Asking for KeyInfo succeeds for keys the provider keeps in its keystore;
                    // other keys raise InvalidKeySpecException, caught below.
                    keyInfo = factory.getKeySpec(key, KeyInfo.class);
                } catch (NoSuchAlgorithmException na) {
                    LogHelper.Dev.warn(TAG, StringCodec.decode(""), na.toString());
                    CrashReporter2.getInstance().report(na);
                    // Updates the control-flow state counters.
                    if (ctrlB <= 2090) {
                        int current;
                        settle:
                        {
                            if ((ctrlA ^ 1589) != 0) {
                                int probe;
                                do {
                                    current = ctrlA;
                                    probe = current + 52;
                                    if (probe == 85) {
                                        break settle;
                                    }
                                } while (probe != 181);
                                // Java masks an int shift count to five bits, so >> 81 shifts by
                                // 17; for current 129 the result is 0 % 120 = 0.
                                ctrlA = (current >> 81) % 120;
                            }
                            scan:
                            while (true) {
                                int state = ctrlB;
                                if (state + 39 != 70) {
                                    continue;
                                }
                                // Reached when ctrlB is 31: 31 * 43 = 1333, then 1333 ^ 0xf3b.
                                ctrlB = state * 43 ^ 0xf3b;
                                if ((ctrlA ^ 1589) != 0) {
                                    int probe;
                                    do {
                                        current = ctrlA;
                                        probe = current + 52;
                                        if (probe == 85) {
                                            break scan;
                                        }
                                    } while (probe != 181);
                                    ctrlA = (current >> 81) % 120;
                                }
                            }
                        }
                        while (true) {
                            // The sum with current is scaled by 111 and shifted right by 10, a
                            // division by 1024 rounded toward negative infinity.
                            ctrlA = (ctrlA + current) * 111 >> 10;
                        }
                    }
                } catch (NoSuchProviderException | InvalidKeySpecException e) {
                    // Provider and key-spec failures share one warn call and report; keyInfo stays
                    // null.
                    LogHelper.warn(TAG, StringCodec.decode(""), e.toString());
                    CrashReporter2.getInstance().report(e);
                    // Updates the control-flow state counters.
                    if (ctrlA <= 1588) {
                        int current;
                        while (true) {
                            current = ctrlA;
                            int probe = current + 39;
                            int next;
                            if (probe != 80) {
                                if (probe != 229) {
                                    if (probe == 332) {
                                        break;
                                    }
                                    if (probe != 475) {
                                        continue;
                                    }
                                    // Reached when ctrlA is 436: 436 * 74 + 436 = 32700.
                                    next = current * 74 + current;
                                } else {
                                    next = (ctrlA + current) % 117;
                                }
                            } else {
                                // Reached when ctrlA is 41: 41 % 42 + 41 + 41 = 123, then next is
                                // (123 + 41) % 117 = 47.
                                ctrlA = ctrlA % 42 + current + current;
                                next = (ctrlA + current) % 117;
                            }
                            ctrlA = next;
                            break;
                        }
                        while (true) {
                            // Shift counts are masked to five bits, so this shifts by 27 and then
                            // by 7.
                            ctrlA = ctrlA >> 91 >> 103;
                            ctrlA = ctrlA % 42 + current + current;
                            ctrlA = (ctrlA + current) % 117;
                        }
                    }
                } catch (Throwable th) {
                    // Any other throwable is logged as an error and reported, leaving the result
                    // null.
                    LogHelper.error(TAG, StringCodec.decode(""), th.toString());
                    CrashReporter2.getInstance().report(th);
                }
            }
        }
        // Callers must treat null as "no information", not as a negative answer.
        return keyInfo;
    }

    /***
     * API version 23 and above - Checks whether the key was generated on the device.
     * If the key information cannot be obtained, device origin is assumed.
     *
     * @param provider  -- Keystore provider
     * @param pk        -- Private key
     * @return origin flag
     */
    @TargetApi(23)

    static boolean isKeyOriginDevice(PrivateKey pk, String provider) {

        // A null here covers a null key, missing signing support, an SDK below 23 and any lookup
        // exception alike.
        KeyInfo info = getKeyInfo(pk, provider);

        // Updates the control-flow state counters.
        if (ctrlA <= 1588) {
            while (true) {
                int state = ctrlA;
                int probe = state + 143;
                if (probe != 79) {
                    if (probe != 131) {
                        if (probe != 139) {
                            continue;
                        }
                        // Reached when ctrlA is -4: -4 * 66368 = -265472.
                        ctrlA = state * 66368;
                        break;
                    }
                    // Reached when ctrlA is -12: (-12 ^ 0x4d1) * 33.
                    ctrlA = (state ^ 0x4d1) * 33;
                }
                while (true) {
                    // With masking, these shifts are by 25 and by 11.
                    ctrlA = ctrlA >> 25 >> 107;
                }
            }
        }

        // Every cause of missing KeyInfo maps to true here, the opposite default to
        // isInsideSecureHardware.
        if (info == null) {
            // Skipped while ctrlB is still 2091, leaving only the debug log and the return.
            if ((ctrlB ^ 2091) != 0) {
                if ((ctrlA ^ 1589) != 0) {
                    while (true) {
                        int state = ctrlA;
                        int probe = state + 39;
                        if (probe != 97) {
                            if (probe != 269) {
                                if (probe != 301) {
                                    if (probe != 333) {
                                        continue;
                                    }
                                    ctrlA = (state % 51 + state) * 33;
                                }
                            } else {
                                // Reached when ctrlA is 230: 230 % 63 = 38, XOR 0x143a, then
                                // modulo 105.
                                ctrlA = (state % 63 ^ 0x143a) % 105;
                            }
                            ctrlA = (ctrlA % 85 ^ 0xda9) + state;
                        }
                        ctrlA = ctrlA * 126 >> 41;
                        break;
                    }
                }
                while (true) {
                    int state = ctrlB;
                    if (state + 52 != 41) {
                        continue;
                    }
                    // Reached when ctrlB is -11: -11 * 40 = -440, and -440 % 114 = -98 because
                    // Java's remainder keeps the dividend's sign.
                    ctrlB = state * 40 % 114;
                }
            }
            LogHelper.Dev.debug(TAG, StringCodec.decode(""));
            return true;
        }

        // Only ORIGIN_GENERATED counts as device origin; imported or unknown origins fall to
        // false.
        if (info.getOrigin() == KeyProperties.ORIGIN_GENERATED) {
            // Both counter blocks in this branch end in return true, so they do not change the
            // answer.
            if ((ctrlA ^ 1589) != 0) {
                int state;
                do {
                    state = ctrlA;
                } while (state + 65 != 54);
                // Reached when ctrlA is -11: (-11 * 102 - 11) * 53 = -59995.
                ctrlA = (state * 102 + state) * 53;
            }
            if ((ctrlB ^ 2091) != 0) {
                if ((ctrlA ^ 1589) != 0) {
                    while (true) {
                        int state = ctrlA;
                        int probe = state + 78;
                        if (probe != 38) {
                            if (probe == 64) {
                                break;
                            }
                            if (probe == 106) {
                                while (true) {
                                    ctrlA = ctrlA * 35 >> 109;
                                }
                            }
                            if (probe != 278) {
                                continue;
                            }
                            ctrlA = ((state >> 42) + state) * 84;
                        }
                        ctrlA = (ctrlA % 26 >> 14) + state;
                        break;
                    }
                    while (true) {
                        ctrlA = (ctrlA * 103 ^ 0x9db) * 31;
                    }
                }
                int state;
                do {
                    state = ctrlB;
                } while (state + 39 != 97);
                if ((ctrlA ^ 1589) != 0) {
                    int inner;
                    do {
                        inner = ctrlA;
                    } while (inner + 104 != 60);
                    ctrlA = (inner + inner) % 66;
                }
                // Example: with state 58, 58 * 32 = 1856 and 1856 >> 14 = 0, so ctrlB becomes 0 ^
                // 0xbb8 = 3000.
                ctrlB = state * 32 >> 14 ^ 0xbb8;
                if ((ctrlA ^ 1589) != 0) {
                    while (true) {
                        int inner = ctrlA;
                        if (inner + 130 != 69) {
                            continue;
                        }
                        ctrlA = inner ^ 0x330;
                    }
                }
                return true;
            }
            // Device-generated keys return true whether or not the counter blocks above ran.
            return true;
        } else {
            // A key whose KeyInfo reports any other origin is classed as not generated on the
            // device.
            return false;
        }

    }

    /***
     * API version 23 and above - Checks whether the key is stored inside secure hardware.
     * Returns false if the key information cannot be obtained.
     *
     * @param provider  -- Keystore provider
     * @param pk        -- Private key
     * @return secureHardware flag
     */
    @TargetApi(23)
    static boolean isInsideSecureHardware(PrivateKey pk, String provider) {


        // The same lookup as isKeyOriginDevice, so the same gates and failures produce null.
        KeyInfo info = getKeyInfo(pk, provider);
        // Missing KeyInfo is answered with false, so an unknown key is never reported as
        // hardware-backed.
        if (info == null) {

            // Updates the control-flow state counters.
            if (ctrlB <= 2090) {
                while (true) {
                    int state = ctrlB;
                    int probe = state + 26;
                    settle:
                    {
                        if (probe != 5) {
                            if (probe == 160) {
                                // Reached when ctrlB is 134: 134 * 118 = 15812, then XOR 0x903.
                                ctrlB = state * 118 ^ 0x903;
                                if (ctrlA <= 1588) {
                                    while (true) {
                                        int innerProbe = ctrlA + 26;
                                        if (innerProbe != 20) {
                                            if (innerProbe != 181) {
                                                continue;
                                            }
                                            while (true) {
                                                ctrlA = (ctrlA ^ 0x970) * 48 % 72;
                                            }
                                        }
                                        while (true) {
                                            ctrlA = ctrlA * 34 ^ 0xfeb;
                                        }
                                    }
                                }
                                break;
                            }
                            if (probe == 328) {
                                while (true) {
                                    ctrlB = (ctrlB >> 9) % 57;
                                }
                            }
                            if (probe != 515) {
                                continue;
                            }
                        } else {
                            // Reached when ctrlB is -21: -21 % 91 = -21, XOR 0xf25, times 77.
                            ctrlB = (ctrlB % 91 ^ 0xf25) * 77;
                            if ((ctrlA ^ 1589) != 0) {
                                int inner;
                                int innerProbe;
                                do {
                                    inner = ctrlA;
                                    innerProbe = inner + 91;
                                    if (innerProbe == 87) {
                                        break settle;
                                    }
                                } while (innerProbe != 190);
                                ctrlA = inner ^ 0x938;
                            }
                        }
                        scan:
                        while (true) {
                            // The shift count 95 masks to 31; after % 19 the value lies between
                            // -18 and 18, so the result is 0 or -1.
                            ctrlB = ctrlB % 19 % 112 >> 95;
                            if ((ctrlA ^ 1589) != 0) {
                                while (true) {
                                    int inner = ctrlA;
                                    int innerProbe = inner + 52;
                                    if (innerProbe != 65) {
                                        if (innerProbe != 119) {
                                            if (innerProbe != 262) {
                                                continue;
                                            }
                                        } else {
                                            // Reached when ctrlA is 67: 67 * 14 = 938, 938 % 61 =
                                            // 23, plus 67 gives 90.
                                            ctrlA = inner * 14 % 61 + inner;
                                        }
                                        ctrlA = ctrlA >> 44 ^ 0xb37;
                                    }
                                    ctrlA = (ctrlA + inner) * 118;
                                    break;
                                }
                            }
                            ctrlB = (ctrlB % 91 ^ 0xf25) * 77;
                            if ((ctrlA ^ 1589) != 0) {
                                int inner;
                                int innerProbe;
                                do {
                                    inner = ctrlA;
                                    innerProbe = inner + 91;
                                    if (innerProbe == 87) {
                                        break scan;
                                    }
                                } while (innerProbe != 190);
                                ctrlA = inner ^ 0x938;
                            }
                        }
                    }
                    while (true) {
                        // The shift by 94 masks to 30 before the XOR and the modulo by 80.
                        ctrlA = (ctrlA >> 94 ^ 0x143d) % 80;
                    }
                }
            }
            // Logged only through the Dev logger before returning the false default.
            LogHelper.Dev.debug(TAG, StringCodec.decode(""));
            return false;
        }

        // Read straight from KeyInfo; no further check is made on the flag.
        boolean secureHardware = info.isInsideSecureHardware();
        // The decoded prefix is concatenated with the flag, so the log line ends in "true" or
        // "false".
        LogHelper.Dev.debug(TAG, StringCodec.decode("") + secureHardware);
        return secureHardware;
    }
}
