/*
 * Creates or reuses a hardware-bound key pair in the platform keystore and uses it to sign
 * payloads built from caller data. isAvailable and buildAttestation both go through ensureKeyPair.
 * It loads the stored private key and checks it with verifyKeyAccess and isBoundKey, or makes a
 * new pair through generateKeyPair. It then caches both keys, a capped creation time and a key
 * identifier in static fields. buildAttestation builds a payload from a random nonce, the data and
 * those cached values, signs it with signData and packs the results into a CollectedData. The
 * static unavailable flag is never reset here, so once set, every later call in the process
 * returns early.
 */
package app.device;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Holds only static state and methods, so the cached keys and flags are shared by every caller in
 * the process.
 */
class KeyChainSigner {

    /**
     * Upper bound, in epoch milliseconds, for keyCreationTime: ensureKeyPair takes Math.min of the
     * keystore entry's creation date and this value, so a later date reports this constant
     * instead.
     */
    private static final long MAX_CREATION_TIME = 1656633600000L;
    // Control-flow guard values; the blocks they guard do not run while these keep their initial values.
    public static int flowState;
    public static int flowGuard;
    private static String keystoreType;
    private static String keyAlias;
    private static String emptyText;
    /**
     * Tag passed to every AppLogger call in this class; it is set once in the static initializer
     * from the class object.
     */
    private static String logTag;

    static {
        // These seeds are assigned before the first StringDecoder.decode call below, so those
        // calls run with these values already in place.
        StringDecoder.keyA = 6859;
        AppLogger.tagSeed = 3496;
        // Start values: flowState 3174 equals 0xc66 and flowGuard 1069 equals 0x42d, the constants
        // the guard tests in this class compare against. For example, (flowGuard ^ 0x42d) is zero
        // while flowGuard keeps this value.
        flowState = 3174;
        flowGuard = 1069;
        AppLogger.tagSeed2 = 3616;
        StringDecoder.keyB = 4146;

        keystoreType = StringDecoder.decode("");
        keyAlias = StringDecoder.decode("");
        String pendingText = StringDecoder.decode("");

        // 3174 is not at most 3173, so this block is skipped while flowState keeps its start
        // value.
        if (flowState <= 3173) {
            while (true) {
                int state = flowState;
                int probe = state + 13;
                if (probe != 4) {
                    if (probe != 12) {
                        if (probe != 45) {
                            if (probe != 105) {
                                continue;
                            }
                            flowState = state * 113 ^ 0x1502;
                        }
                        break;
                    }
                    flowState = (state >> 12) * 77;
                }
                flowState = (flowState % 104 ^ 0x41f) + state;
                break;
            }
            flowState = flowState * 103 >> 93 >> 69;
        }

        // pendingText is never touched by the guarded block, so emptyText always gets the third
        // decoded value.
        emptyText = pendingText;
        // Static initialization finishes before any static method of this class runs, so every log
        // call below sees a non-null tag.
        logTag = AppLogger.tagFor(KeyChainSigner.class);

        // Requires flowGuard to be at most 1068; at 1069 the rest of the initializer is skipped.
        if (flowGuard <= 1068) {
            if ((flowState ^ 0xc66) != 0) {
                int nextState;
                while (true) {
                    int state = flowState;
                    int probe = state + 39;
                    if (probe != 56) {
                        if (probe == 228) {
                            nextState = state * 66 ^ 0x7c8;
                            break;
                        }
                        if (probe != 273) {
                            continue;
                        }
                    } else {
                        flowState = state % 123 >> 115 >> 52;
                    }
                    nextState = flowState % 61 % 112;
                    break;
                }
                flowState = nextState;
            }
            while (true) {
                int guard = flowGuard;
                int probe = guard + 13;
                if (probe == 9) {
                    break;
                }
                if (probe != 152) {
                    continue;
                }
                while (true) {
                    flowGuard = flowGuard * 104 + guard;
                    if (flowState <= 3173) {
                        int state;
                        do {
                            state = flowState;
                        } while (state + 65 != 51);
                        flowState = state % 15 * 78 >> 106;
                    }
                }
            }
            do {
                flowGuard = flowGuard % 74 >> 41;
            } while ((flowState ^ 0xc66) == 0);
            int state;
            while (true) {
                state = flowState;
                int probe = state + 52;
                if (probe == 30) {
                    break;
                }
                if (probe != 162) {
                    continue;
                }
                flowState = (state >> 90) + state;
            }
            while (true) {
                flowState = (flowState + state) % 54;
            }
        }
    }

    /**
     * These field initializers run after the static block, in textual order. keyCreationTime and
     * privateKey are package-visible, so other classes in the package can read the cached values
     * that ensureKeyPair fills.
     */
    static long keyCreationTime = 0L;
    private static String keyIdentifier = null;
    /**
     * Cached public key; together with privateKey, a non-null pair lets ensureKeyPair return true
     * without touching the keystore.
     */
    private static PublicKey publicKey = null;
    static PrivateKey privateKey = null;
    /**
     * Set to true when neither a stored nor a generated key passes isBoundKey. Nothing in this
     * class sets it back to false, so isAvailable, ensureKeyPair and buildAttestation
     * short-circuit for the rest of the process.
     */
    private static boolean unavailable = false;
    /**
     * Set when a stored key failed verifyKeyAccess and was deleted; buildAttestation then puts a
     * decoded status text into keyStatus instead of an empty string.
     */
    private static boolean keyInvalidated = false;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private KeyChainSigner() {
    }

    /**
     * The && short-circuits on the sticky flag, so ensureKeyPair and any keystore work it does run
     * only while unavailable is false.
     */
    public static boolean isAvailable(final Context context) {
        return !unavailable && ensureKeyPair(context);
    }

    /**
     * Returns true only when privateKey and publicKey end up non-null. The checks run in this
     * order: hardware support, the sticky flag, the in-memory cache, then the keystore. It may
     * delete and regenerate the stored key, and it sets unavailable when no key passes isBoundKey.
     */
    private static boolean ensureKeyPair(final Context context) {
        // Without hardware backing the method fails before the sticky flag is read and leaves
        // unavailable unchanged, so a later call checks again.
        if (!ClassAvailability.HardwareStrongID.isHardwareBacked()) {
            AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
            return false;
        }
        if (unavailable) {
            AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
            return false;
        }
        // Fast path: cached keys mean no keystore access, and keyCreationTime and keyIdentifier
        // are not recomputed on this path.
        if (privateKey != null && publicKey != null) {
            AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
            return true;
        }
        try {
            final KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(""));
            // A KeyStore must be loaded before getKey; loading with a null parameter initializes
            // it without a stream or password. Skipping this makes getKey throw KeyStoreException.
            keyStore.load(null);
            // getKey returns null when no entry exists under the alias, which sends control to the
            // generation branch below.
            Key k = keyStore.getKey(StringDecoder.decode(""), null);
            // A stored key that fails verifyKeyAccess is deleted and treated as absent, so the
            // else branch generates a replacement; keyInvalidated records this for
            // buildAttestation.
            if (k instanceof PrivateKey && !verifyKeyAccess((PrivateKey) k, StringDecoder.decode(""))) {
                AppLogger.Dev.error(logTag, StringDecoder.decode(""));
                keyInvalidated = true;
                deleteKeyEntry(keyStore);
                k = null;
            }
            if (k instanceof PrivateKey) {
                AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
                final PrivateKey candidate = (PrivateKey) k;
                // A stored key that is not hardware-bound is not replaced; it marks the whole
                // class unavailable.
                if (!isBoundKey(candidate, StringDecoder.decode(""))) {
                    AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
                    unavailable = true;
                    return false;
                }
                // The public key comes from the certificate stored under the alias. A null
                // certificate throws NullPointerException, which the Throwable handler turns into
                // false.
                publicKey = keyStore.getCertificate(StringDecoder.decode("")).getPublicKey();
                privateKey = candidate;
            } else {
                AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
                // Generation is tried at most twice, each time with its own decoded arguments. The
                // second attempt runs only if the first returns null or yields a key that
                // isBoundKey rejects; if both fail, unavailable is set.
                KeyPair kp = generateKeyPair(StringDecoder.decode(""), context, StringDecoder.decode(""), StringDecoder.decode(""));
                if (kp == null || !isBoundKey(kp.getPrivate(), StringDecoder.decode(""))) {
                    AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
                    kp = generateKeyPair(StringDecoder.decode(""), context, StringDecoder.decode(""), StringDecoder.decode(""));
                    if (kp == null || !isBoundKey(kp.getPrivate(), StringDecoder.decode(""))) {
                        AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
                        unavailable = true;
                        return false;
                    }
                }
                // Caches the generated pair, so later calls return at the cache check without
                // reloading.
                privateKey = kp.getPrivate();
                publicKey = kp.getPublic();
            }
            if (privateKey == null) {
                return false;
            }
            // The creation date is read from the keystore entry and capped at MAX_CREATION_TIME; a
            // date 1000 ms past the cap still yields the cap. A null date throws, and the
            // Throwable branch returns false after the keys are already cached.
            keyCreationTime = Math.min(keyStore.getCreationDate(StringDecoder.decode("")).getTime(), MAX_CREATION_TIME);
            // keyIdentifier is a decoded prefix followed by one of two texts. If the key's
            // algorithm name matches a decoded name, ignoring case, a decoded replacement follows;
            // otherwise the algorithm name itself does. Locale.US keeps the lowercasing the same
            // on every device locale.
            keyIdentifier = StringDecoder.decode("").concat(StringDecoder.decode("").equalsIgnoreCase(privateKey.getAlgorithm()) ? StringDecoder.decode("") : privateKey.getAlgorithm()).toLowerCase(Locale.US);
            return true;
        } catch (final IOException | CertificateException ex) {
            AppLogger.warn(logTag, StringDecoder.decode(""), ex.toString());
            CrashReporter2.getInstance().report(ex);
            if ((flowGuard ^ 0x42d) == 0) {
                return false;
            }
        } catch (final NoSuchAlgorithmException | KeyStoreException ex2) {
            AppLogger.warn(logTag, StringDecoder.decode(""), ex2.toString());
            CrashReporter2.getInstance().report(ex2);
            if ((flowGuard ^ 0x42d) == 0) {
                return false;
            }
        } catch (final Throwable ex4) {
            AppLogger.error(logTag, StringDecoder.decode(""), ex4.toString());
            CrashReporter2.getInstance().report(ex4);
            return false;
        }
        // Reached only when a checked-exception handler above did not return, that is, when
        // flowGuard differs from 1069; this loop contains no return statement.
        while (true) {
            int guard = flowGuard;
            int probe = guard + 182;
            if (probe != 5) {
                if (probe != 101) {
                    if (probe != 133) {
                        if (probe != 283) {
                            continue;
                        }
                        do {
                            flowGuard = flowGuard * 1215 ^ 0xbdb;
                        } while ((flowState ^ 0xc66) == 0);
                        while (true) {
                            int state = flowState;
                            int innerProbe = state + 247;
                            if (innerProbe != 16) {
                                if (innerProbe != 48) {
                                    continue;
                                }
                                while (true) {
                                    flowState = (flowState >> 20) + state >> 13;
                                }
                            }
                            while (true) {
                                flowState = (flowState ^ 0x661) % 50 >> 60;
                            }
                        }
                    }
                    flowGuard = (guard ^ 0x13fc) % 121;
                    continue;
                }
            } else {
                flowGuard = guard * 42 % 126;
            }
            flowGuard = flowGuard * 61 % 14 >> 59;
            if ((flowState ^ 0xc66) != 0) {
                while (true) {
                    int state = flowState;
                    int innerProbe = state + 195;
                    if (innerProbe != 23) {
                        if (innerProbe != 218) {
                            continue;
                        }
                        flowState = (state + state) * 17 ^ 0xb4b;
                        break;
                    }
                    flowState = state + state + state;
                }
            }
        }
    }

    /**
     * Removes the entry under the decoded alias so the caller can generate a new key. A null
     * keystore is ignored, and a KeyStoreException is logged and reported but not rethrown, so
     * generation still goes ahead.
     */
    private static void deleteKeyEntry(final KeyStore keyStore) {
        if (keyStore == null) {
            return;
        }
        try {
            keyStore.deleteEntry(StringDecoder.decode(""));
        } catch (final KeyStoreException ex) {
            AppLogger.Dev.error(logTag, StringDecoder.decode(""), ex.toString());
            CrashReporter2.getInstance().report(ex);
        }
    }

    static CollectedData buildAttestation(final String data, final ContextHolder contextHolder, final String trustedDeviceId) {
        final CollectedData attestation = new CollectedData();
        if (contextHolder != null && !StringDecoder.isBlank(data)) {
            if (unavailable) {
                AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
            } else if (!ensureKeyPair(contextHolder.context)) {
                AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
            } else if (privateKey == null || publicKey == null || keyIdentifier == null) {
                AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
            } else {
                // A fresh 10-character random nonce per call makes each signed payload distinct,
                // even for identical data.
                final String uid = StringDecoder.randomString(10);
                // The payload is a plain concatenation with no separators: nonce, data, creation
                // time in decimal milliseconds, key identifier, then the trusted device id. For
                // example, data x, time 1000 and identifier k give the nonce followed by x1000k
                // and the device id. String.concat throws NullPointerException on a null
                // trustedDeviceId, and nothing here catches it.
                final String payload = uid.concat(data).concat(String.valueOf(keyCreationTime)).concat(keyIdentifier).concat(trustedDeviceId);
                // signData returns null on any failure, which leaves this attestation with only
                // the error message.
                final byte[] signature = signData(payload);
                if (signature != null) {
                    final String signatureBase64 = StringDecoder.toBase64(signature);
                    AppLogger.Dev.debug(logTag, StringDecoder.decode("") + payload + StringDecoder.decode("") + signatureBase64);
                    attestation.signature = signatureBase64;
                    attestation.nonce = StringDecoder.obfuscate(uid);
                    attestation.keyCreationTime = StringDecoder.obfuscate(String.valueOf(keyCreationTime));
                    attestation.keyIdentifier = StringDecoder.obfuscate(keyIdentifier);
                    attestation.publicKey = StringDecoder.toBase64(publicKey.getEncoded());
                    String keyStatus;
                    // keyStatus is a decoded text when a stored key was deleted as invalid during
                    // this process, and empty otherwise.
                    if (keyInvalidated) {
                        keyStatus = StringDecoder.decode("");
                        // 3174 XOR 0xc66 is zero, so with flowState at its start value this block
                        // is skipped and keyStatus keeps the decoded text.
                        if ((flowState ^ 0xc66) != 0) {
                            while (true) {
                                int state = flowState;
                                int probe = state + 117;
                                if (probe != 71) {
                                    if (probe != 117) {
                                        continue;
                                    }
                                } else {
                                    flowState = (state >> 6) % 67;
                                }
                                while (true) {
                                    flowState = (flowState ^ 0x1270) % 115;
                                }
                            }
                        }
                    } else {
                        keyStatus = "";
                    }
                    attestation.keyStatus = keyStatus;
                    attestation.errorMessage = null;
                    // Requires flowGuard to be at most 1068; at 1069 control goes straight to the
                    // return below.
                    if (flowGuard <= 1068) {
                        if (flowState <= 3173) {
                            while (flowState + 143 != 67) {
                            }
                            while (true) {
                                flowState = (flowState >> 81) % 61 >> 8;
                            }
                        }
                        while (true) {
                            int guard = flowGuard;
                            int probe = guard + 130;
                            if (probe != 3) {
                                int state;
                                firstPass: {
                                    if (probe != 161) {
                                        if (probe != 225) {
                                            continue;
                                        }
                                        flowGuard = (flowGuard + guard) * 2678;
                                        if (flowState <= 3173) {
                                            while (true) {
                                                state = flowState;
                                                int innerProbe = state + 169;
                                                int nextState;
                                                if (innerProbe != 99) {
                                                    if (innerProbe != 167) {
                                                        if (innerProbe != 335) {
                                                            continue;
                                                        }
                                                        break firstPass;
                                                    }
                                                    nextState = state % 117 * 66;
                                                } else {
                                                    nextState = (state >> 1) * 17 ^ 0x643;
                                                }
                                                flowState = nextState;
                                                break;
                                            }
                                        }
                                    }
                                    repeatPass: while (true) {
                                        flowGuard = (flowGuard + guard) * 356;
                                        if ((flowState ^ 0xc66) != 0) {
                                            while (true) {
                                                int stateCopy = flowState;
                                                int innerProbe = stateCopy + 182;
                                                if (innerProbe != 31) {
                                                    if (innerProbe != 46) {
                                                        if (innerProbe != 56) {
                                                            continue;
                                                        }
                                                    } else {
                                                        flowState = stateCopy >> 123 ^ 0xa05;
                                                    }
                                                    flowState = flowState % 109 + stateCopy ^ 0x13da;
                                                    break;
                                                }
                                                while (true) {
                                                    flowState = flowState >> 122 ^ 0x1416;
                                                }
                                            }
                                        }
                                        flowGuard = (flowGuard + guard) * 2678;
                                        if (flowState <= 3173) {
                                            while (true) {
                                                state = flowState;
                                                int innerProbe = state + 169;
                                                int nextState;
                                                if (innerProbe != 99) {
                                                    if (innerProbe != 167) {
                                                        if (innerProbe != 335) {
                                                            continue;
                                                        }
                                                        break repeatPass;
                                                    }
                                                    nextState = state % 117 * 66;
                                                } else {
                                                    nextState = (state >> 1) * 17 ^ 0x643;
                                                }
                                                flowState = nextState;
                                                break;
                                            }
                                        }
                                    }
                                }
                                while (true) {
                                    flowState = flowState + state + state;
                                }
                            }
                            while (true) {
                                flowGuard = (flowGuard ^ 0x13e1) % 72;
                            }
                        }
                    }
                    return attestation;
                }
            }
        }
        // Reached for a null contextHolder, blank data, an unavailable or incomplete key cache, or
        // a failed signature.
        attestation.errorMessage = StringDecoder.decode("");
        return attestation;
    }

    /**
     * Returns signature bytes over data, or null. It loads the private key from the keystore only
     * when the cache is empty and stores it in privateKey for later calls; publicKey is not
     * touched here.
     */
    private static byte[] signData(final String data) {
        try {
            // Checked on every call, separately from the isHardwareBacked check in ensureKeyPair.
            if (!ClassAvailability.HardwareStrongID.isKeyStoreSupported()) {
                AppLogger.Dev.debug(logTag, StringDecoder.decode(""));
                return null;
            }
            if (privateKey == null) {
                final KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(""));
                keyStore.load(null);
                // getEntry is called with a null protection parameter. A missing alias returns
                // null and an entry that is not a private-key entry is rejected; both give null.
                final KeyStore.Entry entry = keyStore.getEntry(StringDecoder.decode(""), null);
                if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                    return null;
                }
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            }
            // The algorithm name passed to Signature.getInstance is picked by comparing the key's
            // algorithm to a decoded name, ignoring case, and is then decoded. An unknown name
            // throws NoSuchAlgorithmException, which is handled below.
            final Signature signature = Signature.getInstance(StringDecoder.decode(StringDecoder.decode("").equalsIgnoreCase(privateKey.getAlgorithm()) ? "" : ""));
            signature.initSign(privateKey);
            // getBytes without an argument encodes with the platform default charset.
            signature.update(data.getBytes());
            return signature.sign();
        } catch (final NoSuchAlgorithmException | SignatureException | InvalidKeyException | CertificateException | KeyStoreException | IOException | UnrecoverableEntryException ex) {
            AppLogger.warn(logTag, StringDecoder.decode(""), ex.toString());
            CrashReporter2.getInstance().report(ex);
            if ((flowGuard ^ 0x42d) != 0) {
                if (flowState <= 3173) {
                    while (true) {
                        int state = flowState;
                        int probe = state + 91;
                        if (probe != 79) {
                            if (probe != 85) {
                                if (probe != 89) {
                                    if (probe != 112) {
                                        continue;
                                    }
                                    flowState = state + state + state;
                                    break;
                                }
                                flowState = (state ^ 0x10db) + state;
                                flowState = flowState >> 126 ^ 0xe8d;
                            }
                        } else {
                            flowState = flowState >> 126 ^ 0xe8d;
                        }
                        while (true) {
                            flowState = flowState % 35 >> 58;
                            flowState = flowState >> 126 ^ 0xe8d;
                        }
                    }
                }
                while (true) {
                    int probe = flowGuard + 78;
                    if (probe != 47) {
                        if (probe != 176) {
                            if (probe != 340) {
                                continue;
                            }
                            do {
                                flowGuard ^= 0x1613;
                            } while (flowState > 3173);
                            while (true) {
                                int state = flowState;
                                int innerProbe = state + 130;
                                if (innerProbe != 52) {
                                    if (innerProbe != 247) {
                                        int nextState;
                                        if (innerProbe != 278) {
                                            if (innerProbe != 461) {
                                                continue;
                                            }
                                            nextState = ((state ^ 0x1094) >> 100) * 72;
                                        } else {
                                            nextState = (state + state) * 9;
                                        }
                                        flowState = nextState;
                                        continue;
                                    }
                                    while (true) {
                                        flowState = flowState * 70 % 90 % 11;
                                    }
                                }
                                while (true) {
                                    flowState = flowState % 8 * 113;
                                }
                            }
                        }
                        while (true) {
                            flowGuard = flowGuard % 5 * 32;
                            if ((flowState ^ 0xc66) != 0) {
                                while (true) {
                                    int state = flowState;
                                    int innerProbe = state + 117;
                                    if (innerProbe != 87) {
                                        if (innerProbe != 120) {
                                            continue;
                                        }
                                        while (true) {
                                            flowState = flowState * 74 ^ 0x100c;
                                        }
                                    }
                                    flowState = (state >> 85 ^ 0x480) + state;
                                    break;
                                }
                            }
                        }
                    }
                    while (true) {
                        flowGuard = (flowGuard ^ 0xec9) % 97 * 67;
                    }
                }
            }
        } catch (final Throwable ex2) {
            AppLogger.error(logTag, StringDecoder.decode(""), ex2.toString());
            CrashReporter2.getInstance().report(ex2);
        }
        return null;
    }

    /**
     * Returns a new key pair stored under alias, or null in three cases: KeyChain does not support
     * the algorithm, neither creation path applies, or any exception occurs. Devices with signing
     * support delegate to KeyStoreHelper; devices below API level 23 with key generation support
     * use KeyPairGeneratorSpec.
     */
    static KeyPair generateKeyPair(final String algorithm, final Context context, final String provider, final String alias) {
        if (!KeyChain.isKeyAlgorithmSupported(algorithm)) {
            return null;
        }
        try {
            if (ClassAvailability.HardwareStrongID.isSigningSupported()) {
                return KeyStoreHelper.generateKeyPair(algorithm, provider, alias);
            }
            if (ClassAvailability.Build.VERSION.sdkInt < ClassAvailability.Build.VERSION_CODES.API_LEVEL_23 && ClassAvailability.HardwareStrongID.isKeyGenSupported()) {
                final Calendar start = Calendar.getInstance();
                final Calendar end = Calendar.getInstance();
                // Calendar field 1 is Calendar.YEAR, so the generated certificate is valid from
                // now for 99 years.
                end.add(1, 99);
                // KeyPairGeneratorSpec needs a subject, serial number and validity window. Here
                // the serial is fixed at 10 and the subject is a decoded X.500 name.
                final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(alias).setSubject(new X500Principal(StringDecoder.decode(""))).setSerialNumber(BigInteger.TEN).setStartDate(start.getTime()).setEndDate(end.getTime()).setKeyType(algorithm).build();
                // provider names the keystore provider that will hold the new key; an unknown name
                // throws NoSuchProviderException, which is caught below.
                final KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, provider);
                generator.initialize(spec);
                return generator.generateKeyPair();
            }
        } catch (final NoSuchAlgorithmException e) {
            AppLogger.Dev.warn(logTag, StringDecoder.decode(""), e.toString());
            CrashReporter2.getInstance().report(e);
            return null;
        } catch (final InvalidAlgorithmParameterException | NoSuchProviderException e2) {
            AppLogger.warn(logTag, StringDecoder.decode(""), e2.toString());
            CrashReporter2.getInstance().report(e2);
            return null;
        } catch (final Throwable e3) {
            AppLogger.error(logTag, StringDecoder.decode(""), e3.toString());
            CrashReporter2.getInstance().report(e3);
            return null;
        }
        // Reached when neither creation path applies; with flowState at 3174 the guarded block is
        // skipped and null is returned.
        if (flowState <= 3173) {
            while (flowState + 52 != 55) {
            }
            while (true) {
                flowState ^= 0x1480;
            }
        }
        return null;
    }

    /**
     * Without signing support every key passes, so ensureKeyPair never deletes a stored key on
     * such devices.
     */
    static boolean verifyKeyAccess(final PrivateKey key, final String alias) {
        if (ClassAvailability.HardwareStrongID.isSigningSupported()) {
            return KeyStoreHelper.isKeyOriginDevice(key, alias);
        }
        return true;
    }

    /**
     * Returns true only when the platform reports the key as hardware-bound. Where signing is
     * supported it asks KeyStoreHelper; on devices below API level 23 with key generation support
     * it uses KeyChain.isBoundKeyAlgorithm, which judges the algorithm name, not this particular
     * key. Any other device, a null key or an exception gives false.
     */
    static boolean isBoundKey(final PrivateKey key, final String alias) {
        if (key == null) {
            return false;
        }
        try {
            if (ClassAvailability.HardwareStrongID.isSigningSupported()) {
                return KeyStoreHelper.isInsideSecureHardware(key, alias);
            }
            if (ClassAvailability.Build.VERSION.sdkInt < ClassAvailability.Build.VERSION_CODES.API_LEVEL_23 && ClassAvailability.HardwareStrongID.isKeyGenSupported()) {
                return KeyChain.isBoundKeyAlgorithm(key.getAlgorithm());
            }
        } catch (final Throwable e) {
            AppLogger.error(logTag, StringDecoder.decode(""), e.toString());
            CrashReporter2.getInstance().report(e);
            return false;
        }
        // Both exits from here return false; the guarded part runs only when flowGuard differs
        // from 1069.
        if ((flowGuard ^ 0x42d) != 0) {
            if (flowState <= 3173) {
                while (true) {
                    int state = flowState;
                    int probe = state + 65;
                    if (probe != 24) {
                        if (probe != 164) {
                            if (probe != 261) {
                                if (probe != 344) {
                                    continue;
                                }
                            } else {
                                flowState = state % 114 * 122 + state;
                            }
                            flowState = flowState + state + state >> 42;
                            break;
                        }
                        flowState = state % 88 + state + state;
                        break;
                    }
                    flowState = state + state >> 82;
                }
            }
            int guard;
            while (true) {
                guard = flowGuard;
                int probe = guard + 52;
                if (probe == 18) {
                    break;
                }
                if (probe != 38) {
                    continue;
                }
                while (true) {
                    flowGuard = flowGuard * 119 >> 53;
                }
            }
            flowGuard = guard * 54 + guard;
            return false;
        }
        return false;
    }

}
