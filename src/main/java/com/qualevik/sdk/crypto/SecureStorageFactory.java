package com.qualevik.sdk.crypto;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.cryptograpy.AesCryptography;
import com.qualevik.sdk.crypto.cryptograpy.PasswordCryptography;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.qualevik.sdk.crypto.keystore.AndroidSecureKeyStore;
import com.qualevik.sdk.crypto.storage.FileSecureStorage;
import com.qualevik.sdk.crypto.util.CipherFactory;
import com.qualevik.sdk.crypto.util.HardwareKeystoreAttestedProvider;
import com.qualevik.sdk.crypto.util.HardwareKeystoreProvider;
import com.qualevik.sdk.crypto.util.HardwareOsProvider;
import com.qualevik.sdk.crypto.util.SecureProvider;
import com.qualevik.sdk.crypto.util.SoftwareKeystoreAttestedProvider;
import com.qualevik.sdk.crypto.util.SoftwareKeystoreProvider;
import com.qualevik.sdk.crypto.util.SoftwareNoKeystoreProvider;
import com.qualevik.sdk.crypto.util.SoftwareProvider;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Factory to create secure storage and cryptography modules
 *
 */
public class SecureStorageFactory {

    /**
     * Default order of attempts. The first provider that creates successfully wins. "TEE" has no
     * provider in storeProviders, so it is skipped.
     */
    private static List keyStoreOrder = new ArrayList();
    private static Map storeProviders;

    static {
        keyStoreOrder.add("HardwareKeystoreAttested");
        keyStoreOrder.add("SoftwareKeystoreAttested");
        keyStoreOrder.add("HardwareOS");
        keyStoreOrder.add("HardwareKeystore");
        keyStoreOrder.add("SoftwareKeystore");
        keyStoreOrder.add("SoftwareNoKeystore");
        keyStoreOrder.add("Software");
        keyStoreOrder.add("TEE");

        storeProviders = new HashMap();
        storeProviders.put("HardwareKeystoreAttested", new HardwareKeystoreAttestedProvider());
        storeProviders.put("SoftwareKeystoreAttested", new SoftwareKeystoreAttestedProvider());
        storeProviders.put("HardwareOS", new HardwareOsProvider());
        storeProviders.put("HardwareKeystore", new HardwareKeystoreProvider());
        storeProviders.put("SoftwareKeystore", new SoftwareKeystoreProvider());
        storeProviders.put("SoftwareNoKeystore", new SoftwareNoKeystoreProvider());
        storeProviders.put("Software", new SoftwareProvider());
    }

    /**
     * Defaults to false. When false, only providers whose isSoftware() is true are tried.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private static boolean useSpecifiedKeyStore(final Bundle config) {
        if (config != null) {
            return config.getBoolean("useSpecifiedKeyStore", false);
        }
        return false;
    }

    private static void ensureInitialized() throws SecurityFactoryException {
        if (!CryptoSdk.getInstance().isInitialized()) {
            throw new SecurityFactoryException("The crypto SDK has not been initialized.");
        }
    }

    /**
     * A non-empty "keyStoreOrder" in the config replaces the default order. For example,
     * "HardwareOS, Software" becomes ["HardwareOS", "Software"]. Null, an empty string, or a
     * missing key keeps the default order.
     */
    private static List resolveOrder(final Bundle config) {
        List result = keyStoreOrder;

        if (config != null) {
            List inputOrder = parseOrder(config.getString("keyStoreOrder"));
            if (inputOrder != null && inputOrder.size() > 0) {
                result = inputOrder;
            }
        }
        return result;
    }

    /**
     * Create instance of cryptography module.
     * @return cryptography instance
     */
    public static Cryptography getCryptographyInstance() {
        return new AesCryptography();
    }

    /**
     * Create instance of cryptography module.
     * @return cryptography instance
     */
    public static Cryptography getCryptographyInstance(final String password) {
        return new PasswordCryptography(password);
    }

    /**
     * Create instance of secure key store using the best available implementation available on
     * the current device. For example, if hardware storage is supported the secure key store will
     * use this, otherwise it will use software storage.
     *
     * @param context the application context.
     * @return the key store implementation
     */
    public static SecureKeyStore getKeyStoreInstance(
            final Context context, final Bundle config) {
        try {
            SecureKeyStore keyStore = null;
            ensureInitialized();

            for (Iterator it = resolveOrder(config).iterator(); it.hasNext(); ) {
                String current = (String)it.next();
                // Names without a provider, such as unknown or misspelled entries, give null and
                // are passed over.
                SecureProvider p = (SecureProvider)storeProviders.get(current);
                if (p != null && (useSpecifiedKeyStore(config) || p.isSoftware())) {
                    try {
                        keyStore = p.createKeyStore(context, config);
                        break;
                    } catch (Exception e) {
                        // Try the next provider
                    }
                }
            }

            // Reached when every candidate was skipped or threw.
            if (keyStore == null) {
                throw new SecurityFactoryException("No secure key store implementation could be created.");
            }
            return keyStore;
        } catch (SecurityFactoryException e) {
            // Rethrows the checked exception without it appearing in the method's throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Create instance of secure key store using the software implementation of secure storage.
     * This method is for restricted use, e.g. for creating software keys where no other options
     * are available.
     *
     * @param context the application context.
     * @return the software secure key store
     */
    public static SecureKeyStore getKeyStoreInstance(
            final Context context, final String password, final Bundle config)
            throws SecurityFactoryException, NoSuchAlgorithmException {
        // A null password falls back to the provider search. Otherwise password-based cryptography
        // is used with the default AES cipher key.
        ensureInitialized();
        if (password == null) {
            return getKeyStoreInstance(context, config);
        } else {
            return new AndroidSecureKeyStore(
                    context,
                    new PasswordCryptography(password),
                    CipherFactory.getCipherKey(context, CryptoSdk.DEFAULT_CIPHER_ALGORITHM),
                    config);
        }
    }

    /**
     * Create instance of secure storage using the best available implementation available on
     * the current device. For example, if hardware storage is supported the storage will
     * use this, otherwise it will use software storage.
     *
     * @param context the application context.
     * @return a secure storage implementation
     */
    public static SecureStorage getStorageInstance(final Context context) {
        // An empty Bundle means the default order and software providers only.
        return getStorageInstance(context, new Bundle());
    }

    /**
     * Create instance of secure storage using the best available implementation available on
     * the current device. For example, if hardware storage is supported the storage will
     * use this, otherwise it will use software storage.
     *
     * @param context the application context.
     * @return a secure storage implementation
     */
    public static SecureStorage getStorageInstance(final Context context, final Bundle config) {
        try {
            SecureStorage storage = null;
            ensureInitialized();

            for (Iterator it = resolveOrder(config).iterator(); it.hasNext(); ) {
                String current = (String)it.next();
                SecureProvider p = (SecureProvider)storeProviders.get(current);
                if (p != null && (useSpecifiedKeyStore(config) || p.isSoftware())) {
                    try {
                        storage = p.createStorage(context, config);
                        break;
                    } catch (Exception e) {
                        // Try the next provider
                    }
                }
            }

            if (storage == null) {
                throw new SecurityFactoryException("No secure storage implementation could be created.");
            }
            return storage;
        } catch (SecurityFactoryException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Create instance of secure storage using the software implementation of secure storage.
     * This method is for restricted use, e.g. for creating software keys where no other options
     * are available.
     *
     * @param context the application context.
     * @return the software secure storage
     */
    public static SecureStorage getStorageInstance(final Context context, final String password, final Bundle config)
            throws SecurityFactoryException {
        ensureInitialized();
        if (password == null) {
            return getStorageInstance(context, config);
        } else {
            return
                    new FileSecureStorage(
                            context,
                            new PasswordCryptography(password),
                            CipherFactory.getCipherKey(context, CryptoSdk.DEFAULT_CIPHER_ALGORITHM));
        }
    }

    /**
     * Create instance of secure storage using the software implementation of secure storage.
     * This method is for restricted use, e.g. for creating software keys where no other options
     * are available.
     *
     * @param context the application context.
     * @return the secure software storage
     */
    public static SecureStorage getStorageInstance(final Context context, final String password) {
        // This overload checks initialization only on the null-password path, through the
        // delegate.
        if (password == null) {
            return getStorageInstance(context, new Bundle());
        }
        return
            new FileSecureStorage(
                context,
                new PasswordCryptography(password),
                CipherFactory.getCipherKey(context, CryptoSdk.DEFAULT_CIPHER_ALGORITHM));
    }

    /**
     * null input gives null, and "" gives an empty list. Items are trimmed. Empty middle items
     * such as in "a,,b" are kept as "", while trailing empty items are dropped by split.
     */
    private static List parseOrder(final String input) {
        List result = null;
        if (input != null) {
            result = new ArrayList();
            if (input.length() > 0) {
                String[] items = input.split(",");
                for (int i = 0; i < items.length; i++) {
                    result.add(items[i].trim());
                }
            }
        }
        return result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the original exception propagates unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
