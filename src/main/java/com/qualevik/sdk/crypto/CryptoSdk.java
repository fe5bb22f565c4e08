/*
 * Holds process-wide crypto settings and device key capabilities in one eager singleton.
 * initialize runs SdkSetup, applies the optional config Bundle, initializes PreferenceStore, and
 * probes AndroidKeyStore by generating and deleting a temporary EC key. It then marks itself
 * initialized before calling ReencryptFiles. DecryptorFactory and SecureStorageFactory refuse to
 * work until isInitialized is true. reset deletes key and data files from app storage plus two
 * PreferenceStore entries.
 */
package com.qualevik.sdk.crypto;

import android.content.Context;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import com.qualevik.sdk.crypto.reencrypt.ReencryptFiles;
import com.qualevik.sdk.crypto.util.AndroidVersion;
import com.qualevik.sdk.crypto.util.PreferenceStore;
import com.qualevik.sdk.crypto.util.SdkSetup;
import com.qualevik.sdk.crypto.util.TaskRunner;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;

@SuppressWarnings({"unused", "WeakerAccess", "EmptyMethod", "SameParameterValue"})
public class CryptoSdk {

    // The default cipher name, and the only one DecryptorFactory accepts.
    public static String DEFAULT_CIPHER_ALGORITHM = "AES";

    private static final CryptoSdk sharedInstance = new CryptoSdk();

    private String cipherAlgorithm;
    private boolean initialized;
    private boolean cipherKeyCached;
    private boolean hardwareOsKeysSupported;
    // Set to true only when a key with an attestation challenge is generated during the probe;
    // false otherwise.
    private boolean keyAttestationSupported;

    // A null config keeps the current values. A non-null config without these keys resets them to
    // "AES" and true.
    private void applyConfig(final Bundle config) {
        if (config != null) {
            cipherAlgorithm = config.getString("cipherAlgorithm", DEFAULT_CIPHER_ALGORITHM);
            cipherKeyCached = config.getBoolean("cipherKeyCached", true);
        }
    }

    private boolean checkHardwareOsKeys() {
        // The probe runs through TaskRunner.execute; a null result counts as unsupported.
        Boolean hardwareOsKeysSupported = (Boolean) TaskRunner.execute(() -> probeKeyAttestation());
        return hardwareOsKeysSupported != null && hardwareOsKeysSupported;
    }

    private CryptoSdk() {
        cipherKeyCached = true;
        cipherAlgorithm = DEFAULT_CIPHER_ALGORITHM;
    }

    private Boolean probeKeyAttestation() {
        if (AndroidVersion.isKeyStoreSupported()) {
            try {
                // A random alias keeps the probe from touching existing keystore entries.
                String alias = UUID.randomUUID().toString();
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setUserAuthenticationRequired(false);
                // The challenge is set only where the platform supports key attestation.
                if (AndroidVersion.isKeyAttestationSupported()) {
                    builder.setAttestationChallenge(new byte[]{
                            1, 2, 3, 4, 5, 6, 7, 8});
                }
                kpg.initialize(builder.build());
                KeyPair keyPair = null;
                try {
                    keyPair = kpg.generateKeyPair();
                    if (AndroidVersion.isKeyAttestationSupported()) {
                        keyAttestationSupported = true;
                    }
                } catch (Exception e) {
                    if (AndroidVersion.isKeyAttestationSupported()) {
                        builder.setAttestationChallenge(null);
                        try {
                            kpg = KeyPairGenerator.getInstance(
                                    KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                            kpg.initialize(builder.build());
                            keyPair = kpg.generateKeyPair();
                        } catch (Exception ex) {
                            throw ex;
                        }
                    } else {
                        throw e;
                    }
                }

                KeyFactory keyFactory = KeyFactory.getInstance(
                        KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                // KeyInfo reports whether the private key lives in secure hardware; that answer
                // becomes the result.
                KeyInfo keyInfo = keyFactory.getKeySpec(keyPair.getPrivate(), KeyInfo.class);
                boolean insideSecureHardware = keyInfo.isInsideSecureHardware();

                // Now remove the generated key
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                ks.deleteEntry(alias);

                return insideSecureHardware;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static CryptoSdk getInstance() {
        return sharedInstance;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }

    public void initialize(final Context context, final Bundle config) {
        SdkSetup.setUp();
        applyConfig(config);
        PreferenceStore.initialize(context);
        // The secure-hardware result of the probe; false on devices without keystore support or
        // when the probe fails.
        hardwareOsKeysSupported = checkHardwareOsKeys();
        // initialized becomes true before reencryptFiles runs and stays true even if that call
        // throws.
        initialized = true;
        ReencryptFiles.reencryptFiles(context);
    }

    public boolean isCipherKeyCached() {
        return cipherKeyCached;
    }

    public boolean isHardwareOsKeysSupported() {
        return hardwareOsKeysSupported;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isKeyAttestationSupported() {
        return keyAttestationSupported;
    }

    public void reset(Context context) {
        // Deletes files ending in ".public" or ".private" and the three named .dat files, then
        // removes the two preference keys.
        for (String file : context.fileList()) {
            if (file.endsWith(".public") || file.endsWith(".private")) {
                context.deleteFile(file);
            }
            if (file.equals("s1.dat") ||
                    file.equals("s2.dat") ||
                    file.equals("s3.dat")) {
                context.deleteFile(file);
            }
        }
        PreferenceStore.getInstance().remove("daon.cipher.2");
        PreferenceStore.getInstance().remove("revocation.check.time");
    }
}
