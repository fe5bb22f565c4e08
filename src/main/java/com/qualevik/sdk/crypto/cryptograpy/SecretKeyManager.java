/*
 * Supplies an AES key on Android. getOrCreateKey first tries to load a saved key: from
 * AndroidKeyStore under AndroidKeyAlias where it is supported, otherwise from a BKS keystore file
 * whose store and entry passwords are kept, encoded, in two more files. If no key is found, it
 * makes one, either in AndroidKeyStore or as a 256-bit software key saved to those files.
 * getFallbackKey and clearKey work with a separate alias string, first in AndroidKeyStore and then
 * as a hex value in PreferenceStore. Exceptions on these paths become a null key or a silent
 * return.
 */
package com.qualevik.sdk.crypto.cryptograpy;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.qualevik.sdk.crypto.encode.ObfuscatingTextCodec;
import com.qualevik.sdk.crypto.util.AndroidVersion;
import com.qualevik.sdk.crypto.util.HexCodec;
import com.qualevik.sdk.crypto.util.PreferenceStore;
import com.qualevik.sdk.crypto.util.TaskRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Class SecretKeyManager provides support for generating or retrieving keys depending on the
 * platform running the application.
 */
public class SecretKeyManager {

    /**
     * This is the entry name for the key made here, used both in AndroidKeyStore and inside the
     * BKS file s1.
     */
    private static final String AndroidKeyAlias = "ca436a30-4b8c-4f95-9d70-df9fbec161bb";
    /**
     * s1 holds the BKS keystore itself, protected by the password stored in s2.
     */
    private static final String s1 = "s1.dat";
    /**
     * s2 holds the codec-encoded keystore password.
     */
    private static final String s2 = "s2.dat";
    /**
     * s3 holds the codec-encoded password of the key entry inside s1.
     */
    private static final String s3 = "s3.dat";

    /**
     * This looks up the alias shared with clearKey and the preferences, not AndroidKeyAlias.
     * AndroidKeyStore entries take no key password, hence null.
     */
    private SecretKey loadKeyStoreKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return (SecretKey) keyStore.getKey("daon.cipher.2", null);
    }

    /**
     * Gets or creates a key.
     * 
     * @param context
     *            the application context
     * 
     * @return the key
     */
    public SecretKey getOrCreateKey(final Context context) {

        // The result is null when loading fails or key creation throws.
        return (SecretKey) TaskRunner.execute(() -> createOrLoadKey(context));
    }

    /**
     * Gets a previously saved fallback key used to decrypt files.
     * 
     * @param context
     *            the context
     * @return the fallback key
     */
    public SecretKey getFallbackKey(final Context context) {
        return (SecretKey) TaskRunner.execute(() -> loadFallbackKey(context));
    }

    private void writeFile(Context context, String name, byte[] content) throws IOException {

        File file = getFile(context, name);
        // Any earlier content of the file is replaced.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(content);
        } finally {
            fos.close();
        }
    }

    private byte[] readFile(Context context, String name) throws IOException {

        File file = getFile(context, name);

        // A missing file gives null, which loadKeyFromFiles reads as no saved key.
        if (!file.exists()) {
            return null;
        }

        FileInputStream fos = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[fos.available()];
        try {
            fos.read(b);
        } finally {
            fos.close();
        }
        return b;
    }

    private String generatePassword() {

        SecureRandom r = new SecureRandom();
        // Ten random bytes, hex-encoded, give a 20-character password.
        byte[] b = new byte[10];
        r.nextBytes(b);
        return HexCodec.encode(b);
    }

    private KeyStore loadKeyStoreFile(Context context, String name, char[] password) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        KeyStore result;
        File ks_file = getFile(context, name);
        result = KeyStore.getInstance("BKS");
        if (ks_file.exists()) {
            InputStream in = new FileInputStream(ks_file);
            try {
                result.load(in, password);
            } finally {
                in.close();
            }
        }
        else {
            // When no file exists, an empty keystore is written at once under the given password,
            // so that s1 exists before any entry is added.
            result.load(null, null);
            OutputStream out = new FileOutputStream(ks_file);
            try {
                result.store(out, password);
            } finally {
                out.close();
            }
        }
        return result;
    }

    private SecretKey loadKey(final Context context) {

        SecretKey result = (SecretKey) TaskRunner.executeSync(() -> loadKeyFromFiles(context));

        return result;
    }

    private File getFile(Context context, String name) {
        // All of these files live in the app's internal files directory.
        return new File(context.getFilesDir(), name);
    }

    private SecretKey loadPreferenceKey(Context context) {
        // The key is stored as a hex string; the decoded bytes are wrapped as an AES key.
        final String key = PreferenceStore.getInstance().getString("daon.cipher.2", null);
        if (key != null) {
            byte[] encodedKey = HexCodec.decode(key);
            return new SecretKeySpec(encodedKey, "AES");
        }
        return null;
    }

    private SecretKey createOrLoadKey(Context context) {

        SecretKey key = null;

        try {
            // If loading throws, the method returns null instead of making a new key over data it
            // could not read.
            key = loadKey(context);
        } catch (Exception e) {
            return null;
        }

        if (key == null) {

            if (AndroidVersion.isKeyStoreSupported()) {
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // The settings are CBC with PKCS7 padding and no user authentication, which
                    // matches AesCryptography's default AES/CBC/PKCS7Padding transformation.
                    keyGenerator.init(new KeyGenParameterSpec.Builder(AndroidKeyAlias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(false)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());

                    // Generating the key also stores it under AndroidKeyAlias, so the next
                    // loadKeyFromFiles call finds it.
                    key = keyGenerator.generateKey();
                } catch (Exception e) {
                    return null;
                }
            } else {
                try {

                    ObfuscatingTextCodec codec = new ObfuscatingTextCodec();
                    // ensureRandom is called before encoding, just as loadKeyFromFiles calls it
                    // before decoding.
                    codec.ensureRandom();

                    String s2password = generatePassword();
                    String s3password = generatePassword();

                    // s2 gets the store password and s3 the entry password, both encoded.
                    writeFile(context, s2, codec.encodeString(s2password));
                    writeFile(context, s3, codec.encodeString(s3password));


                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                    keyGenerator.init(256);
                    key = keyGenerator.generateKey();

                    // A missing s1 is created here as an empty store; an s1 that already exists is
                    // opened with the newly generated password.
                    KeyStore keyStore = loadKeyStoreFile(context, s1, s2password.toCharArray());
                    KeyStore.SecretKeyEntry skEntry = new KeyStore.SecretKeyEntry(key);
                    KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(s3password.toCharArray());
                    keyStore.setEntry(AndroidKeyAlias, skEntry, protParam);
                    // The whole keystore, now holding the entry, is written over s1.
                    OutputStream ksOut = new FileOutputStream(getFile(context, s1));
                    try {
                        keyStore.store(ksOut, s2password.toCharArray());
                    } finally {
                        ksOut.close();
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return key;
    }

    private SecretKey loadKeyFromFiles(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {

        SecretKey result = null;

        // AndroidKeyStore is checked first. If the entry is absent, the method falls through to
        // the files even on supported devices.
        if (AndroidVersion.isKeyStoreSupported()) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(AndroidKeyAlias, null);
            if (key != null) {
                result = key;
                return result;

            }
        }

        // A missing s2 or s3 returns null, which makes createOrLoadKey generate a new key.
        byte[] password = readFile(context, s2);

        if(password == null) {
            return result;
        }

        ObfuscatingTextCodec codec = new ObfuscatingTextCodec();
        codec.ensureRandom();

        // This reverses the encodeString call in createOrLoadKey.
        String s2password = codec.decodeBytes(password);

        byte[] entryPassword = readFile(context, s3);

        if (entryPassword == null) {
            return result;
        }

        String s3password = codec.decodeBytes(entryPassword);

        KeyStore.PasswordProtection keyPassword =
                new KeyStore.PasswordProtection(s3password.toCharArray());

        KeyStore.SecretKeyEntry skEntry = null;

        KeyStore keyStore = loadKeyStoreFile(context, s1, s2password.toCharArray());
        // A wrong entry password or a damaged file throws out of this method rather than returning
        // null.
        skEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(AndroidKeyAlias, keyPassword);
        if (skEntry != null) {
            result = skEntry.getSecretKey();
        }

        return result;
    }

    /**
     * The order is the AndroidKeyStore alias, then the hex key in preferences. Any exception gives
     * null.
     */
    private SecretKey loadFallbackKey(Context context) {

        try {
            SecretKey result = null;
            if (AndroidVersion.isKeyStoreSupported()) {
                result = loadKeyStoreKey();
                if (result != null) {
                    return result;
                }
            }
            result = loadPreferenceKey(context);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes the key used to decrypt files.
     * 
     * @param context
     *            the context
     */
    public void clearKey(Context context) {

        try {
            // When the alias is found in AndroidKeyStore, the preferences entry is left untouched.
            if (AndroidVersion.isKeyStoreSupported()) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (keyStore.containsAlias("daon.cipher.2")) {
                    keyStore.deleteEntry("daon.cipher.2");
                    return;
                }
            }

            // Only the alias shared with loadFallbackKey is removed. The AndroidKeyAlias key and
            // the files s1 to s3 stay in place.
            String key = PreferenceStore.getInstance().getString("daon.cipher.2", null);
            if (key != null) {
                PreferenceStore.getInstance().remove("daon.cipher.2");
            }
        } catch (Exception e) {
            // Errors are ignored, so callers cannot tell whether anything was removed.
            return;
        }
    }
}
