package com.qualevik.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.device.authenticator.DeviceKeyPatcher;
import com.qualevik.sdk.device.security.SecurityChecks;
import com.qualevik.sdk.device.util.DeviceInfo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

/**
 * <p>
 * This is the base authentication factor class providing the functionality for device based authentication.
 * A key pair held in the secure key store is used to sign a challenge.
 * Unless {@link IXAFactor#OPTION_ONLY_USE_EXISTING_KEYS} is set, the key pair is created if it does not exist.
 * </p>
 * <p>
 * The options control the properties of the generated key:
 * <ul>
 * <li>{@link IXAFactor#OPTION_USER_AUTHENTICATION_REQUIRED} requires user authentication to use the key.</li>
 * <li>{@link IXAFactor#OPTION_AUTHENTICATION_PER_USE} uses a crypto object so that each use of the key is authenticated.</li>
 * <li>{@link IXAFactor#OPTION_INVALIDATE_BY_ENROLLMENT} invalidates the key when the biometric enrollment changes.</li>
 * <li>{@link IXAFactor#OPTION_ALGORITHM_ECDSA} uses EC keys instead of RSA.</li>
 * </ul>
 * </p>
 * <p>
 * A IXAAuthenticationHandler is required to receive the authentication results.
 * </p>
 *
 * @see IXAAuthenticationHandler
 */
public class IXAFactor implements IXAErrorCodes {

	/*
	 * Context.
	 */
	Context context;

	/*
	 * Options
	 */

	/**
	 * A default option.
	 */
	public static final int OPTION_DEFAULT						= 0;

	/**
	 * An option to only reference an existing key; no key pair is created.
	 */
	public static final int OPTION_ONLY_USE_EXISTING_KEYS		= 2;

	/**
	 * An option to force requiring authentication on the key when used.
	 */
	public static final int OPTION_USER_AUTHENTICATION_REQUIRED	= 4;

	/**
	 * An option to require an authentication per use of the key.
	 */
	public static final int OPTION_AUTHENTICATION_PER_USE		= 8;

	/**
	 * An algorithm option indicating ECDSA - by default RSA is used.
	 */
	public static final int OPTION_ALGORITHM_ECDSA				= 16;

	/**
	 * An option to invalidate the key when the biometric enrollment changes.
	 */
	public static final int OPTION_INVALIDATE_BY_ENROLLMENT	= 64;

	/*
	 * Key name
	 */
	private String keyName;

	/*
	 * Options
	 */
	private int options;

	/*
	 * The key store.
	 */
	protected SecureKeyStore keystore;

	/*
	 * Is a new key?
	 */
	private boolean newKeys = false;

	/**
	 * Create an authentication factor without a key name that only uses existing keys.
	 * @param context the Context that the factor is associated with
	 */
	IXAFactor(final Context context) {
		// The alias is null and key creation is off, so no key check, logging or generation runs.
		// Only the key store is set up, which is all the static helpers need.
		this(context, null, OPTION_ONLY_USE_EXISTING_KEYS, null);
	}

	/*
	 * Re-create the key pair in order to fix a Huawei problem.
	 */
	private void recreateKeyPair(final String keyAlias, final Bundle cryptoArgs) {
		/*
		 * Create a temporary key pair
		 */
		final String tempKeyAlias = UUID.randomUUID().toString();

		// The temporary alias is a random UUID so that it cannot clash with an existing key.
		keystore.createKeyPair(tempKeyAlias, cryptoArgs);

		/*
		 * Patch using the temporary key.
		 */
		try {
			// The options field is already assigned when this runs from the constructor.
			final boolean useCryptoObject = ((getOptions() & IXAFactor.OPTION_AUTHENTICATION_PER_USE) != 0);
			final Signature cryptoSignature = (useCryptoObject ? keystore.getSignature(tempKeyAlias) : null);

			// Patch failures are only logged, so the requested key pair is still created below.
			DeviceKeyPatcher.patch(context, cryptoSignature);
		} catch (final Exception e) {
			DeviceInfo.log("Patch Exception: " + e.getMessage());
		}

		/*
		 * Remove the temporary key pair
		 */
		keystore.removeKey(tempKeyAlias);

		/*
		 * Re-create the requested key pair
		 */
		keystore.createKeyPair(keyAlias, cryptoArgs);
	}

	/**
	 * Delete keys matching the provided name.
	 * @param context the Context that the factor is associated with
	 * @param name the name to match
	 */
	public static void deleteKeys(final Context context, final String name) {
		new IXAFactor(context).deleteKeys(name);
	}

	/**
	 * Each option bit maps to one key property. For example, options 4 | 16 | 64 = 84 gives an EC
	 * key that requires user authentication and is invalidated by enrollment changes.
	 */
	public IXAFactor(final Context context, final String keyAlias, int options, final Bundle cryptoArgs) {
		this.context = context;

		/*
		 * Key name
		 */
		keyName = keyAlias;

		/*
		 * Options
		 */
		this.options = options;

		/*
		 * The ECDSA option selects the cipher type (default is RSA)
		 */
		final String cipherType = ((options & IXAFactor.OPTION_ALGORITHM_ECDSA) != 0 ? "EC" : "RSA");

		/*
		 * User authentication required.
		 */
		final boolean userAuthenticationRequired = ((options & IXAFactor.OPTION_USER_AUTHENTICATION_REQUIRED) != 0 ? true : false);

		/*
		 * Invalidate by biometric enrollment.
		 */
		final boolean invalidateByEnrollment = ((options & IXAFactor.OPTION_INVALIDATE_BY_ENROLLMENT) != 0 ? true : false);

		/*
		 * Use crypto object for enhanced security where possible.
		 */
		final boolean useCryptoObject = ((options & IXAFactor.OPTION_AUTHENTICATION_PER_USE) != 0 ? true : false);

		/*
		 * Pass extra args to the keystore.
		 */
		final Bundle kargs = new Bundle();
		kargs.putBoolean("key.property.authentication.required", userAuthenticationRequired);
		kargs.putBoolean("key.property.biometric.enroll.invalidate", invalidateByEnrollment);
		kargs.putBoolean("key.property.use.crypto.object", useCryptoObject);
		kargs.putString("key.property.algorithm", cipherType);

		// Caller arguments are applied last, so they override any of the four derived properties
		// that use the same key.
		if (cryptoArgs != null) {
			kargs.putAll(cryptoArgs);
		}

		/*
		 * Create the key store.
		 */
		keystore = SecureStorageFactory.getKeyStoreInstance(context, kargs);

		/*
		 * Check if we should not create a key pair if it does not exist.
		 */
		if ((options & IXAFactor.OPTION_ONLY_USE_EXISTING_KEYS) == 0) {
			// This can delete aliases it judges broken, so it runs before the existence check; a
			// deleted key is then regenerated below.
			checkAndPrintKeys();

			final boolean hasKey = keystore.hasKey(keyAlias);
			// True only when this factor created the key pair.
			newKeys = !hasKey;

			if (!hasKey) {
				/*
				 * Check if Huawei device with certain flags
				 */
				final String manufacturer = Build.MANUFACTURER.toLowerCase();

				// The temporary-key route is used only on Huawei devices when both user
				// authentication and enrollment invalidation are requested.
				if (manufacturer.contains("huawei") && userAuthenticationRequired && invalidateByEnrollment) {
					/*
					 * Create the key temporarily first to fix the Huawei problem.
					 */
					 recreateKeyPair(keyAlias, kargs);
				} else {
					keystore.createKeyPair(keyAlias, kargs);
				}
			}
		}
	}

	/**
	 * Determine if a key exists.
	 *
	 * @param context the Context that the factor is associated with
	 * @param keyName the name to match
	 */
	public static boolean hasKey(final Context context, final String keyName) {
		return new IXAFactor(context).hasKey(keyName);
	}

	// PUBLIC

	/**
	 * Remove matching keys.
	 */
	public void deleteKeys(final String name) {
		// Null or empty names are ignored; an empty prefix would match every alias.
		if (name != null && name.length() > 0) {
			try {
				final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
				keyStore.load(null);
				final Enumeration<String> enumeration = keyStore.aliases();

				while (enumeration.hasMoreElements()) {
					final String keyAlias = enumeration.nextElement();

					try {
				    	// Matching is by prefix, so "abc" also removes "abc1" and "abcdef".
				    	if (keyAlias.startsWith(name)) {
							DeviceInfo.log("Key: " + keyAlias + ": Removing...");
							/*
							 * Remove the key
							 */
							keyStore.deleteEntry(keyAlias);

							/*
							 * Check if it succeeded
							 */
							if (keystore.hasKey(keyAlias)) {
								DeviceInfo.log("Key: " + keyAlias + ": Remove failed");
							} else {
								DeviceInfo.log("Key: " + keyAlias + ": Removed");
							}
				    	}
					} catch (final Exception e) {
						DeviceInfo.log("Key: " + keyAlias + ": Exception: " + e.getMessage());
					}
				}
			} catch (final Exception e) {
				DeviceInfo.log("Key remove failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Returns the key attestation data.
	 *
	 * @return The attestation data for the current key.
	 */
	public String getKeyAttestationData() {
		return getKeyAttestationData(keyName);
	}

	/**
	 * Returns the key attestation data for the named key.
	 *
	 * @param keyName the key name
	 * @return The attestation data for the key.
	 */
	public String getKeyAttestationData(final String keyName) {
		return keystore.getKeyAttestationData(keyName);
	}

	/**
	 * Determine if a key exists.
	 *
	 * @param keyName the name to match
	 * @return True if a key exists.
	 */
	public boolean hasKey(final String keyName) {
		return keystore.hasKey(keyName);
	}

	/**
	 * Sign the provided data using the currently defined KeyName.
	 *
	 * @param cryptoSignature The crypto signature (initialized) to use if required.
	 * @param data The data to sign.
	 * @return The signature.
	 */
	public byte[] sign(final Signature cryptoSignature, final byte[] data) throws SignatureException {
		// A null signature means the key store signs by alias. A non-null one must already be
		// initialised, normally by the biometric prompt.
		if (cryptoSignature == null) {
			return keystore.sign(keyName, data);
		}
		cryptoSignature.update(data);
		return cryptoSignature.sign();
	}

	/**
	 * Sign the provided data using the named key.
	 *
	 * @param cryptoSignature The crypto signature (initialized) to use if required.
	 * @param keyName The key name used when no crypto signature is given.
	 * @param data The data to sign.
	 * @return The signature.
	 */
	public byte[] sign(final Signature cryptoSignature, final String keyName, final byte[] data) throws SignatureException {
		// When a signature is given, keyName is not used.
		if (cryptoSignature == null) {
			return keystore.sign(keyName, data);
		}
		cryptoSignature.update(data);
		return cryptoSignature.sign();
	}

	// PRIVATE

	/**
	 * Sign the challenge.
	 */
	void signChallenge(final byte[] challenge, final Signature cryptoSignature, final IXAAuthenticationHandler handler) {
		// Checks run in a fixed order, each with its own code: 1004 for a null or empty challenge,
		// 1005 for no public key, 1003 for no private key, then signing.
		if (challenge == null || challenge.length == 0) {
			handler.onAuthenticationFailed(1004, getString(AppResources.string.error_no_challenge));
		} else {
			/*
			 * Any keys ?
			 */
			if (!hasPublicKey()) {
				handler.onAuthenticationFailed(1005, getString(AppResources.string.error_no_keys));
			} else {
				/*
				 * Private key ?
				 */
				if (!hasPrivateKey()) {
					handler.onAuthenticationFailed(1003, getString(AppResources.string.error_no_private_key));
				} else {
					byte[] signature = null;

					try {
						signature = sign(cryptoSignature, challenge);
					} catch (final Exception e) {
						// 1007 means the key is invalidated, 1008 means the user is not
						// authenticated, and 1006 covers any other signing failure.
						if (e instanceof KeyPermanentlyInvalidatedException) {
							handler.onAuthenticationFailed(1007, getString(AppResources.string.error_keys_invalidated));
						} else if (e instanceof UserNotAuthenticatedException) {
							handler.onAuthenticationFailed(1008, getString(AppResources.string.error_user_not_authenticated));
						} else if (e.getMessage() != null && e.getMessage().contains("user not authenticated")) {
							/*
							 * A "user not authenticated" message is treated as an invalidated key.
							 */
							handler.onAuthenticationFailed(1007, getString(AppResources.string.error_keys_invalidated));
						} else {
							handler.onAuthenticationFailed(1006, getString(AppResources.string.error_sign));
						}
					}

					/*
					 * Done - call back with results
					 */
					if (signature != null) {
						handler.onAuthenticationComplete(signature);
					}
				}
			}
		}
	}

	/*
	 * Log key info.
	 *
	 * Note: This information is reported by the Android Keystore provider and is not suitable for enforcing security policies.
	 */
	private void logKeyInfo() {
		try {
			final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			final Enumeration<String> enumeration = keyStore.aliases();
			while (enumeration.hasMoreElements()) {
				final String keyAlias = enumeration.nextElement();

				// Each alias has its own try, so one unreadable key does not stop the listing.
				try {
					final KeyInfo keyInfo = getKeyInfo(keyStore, keyAlias);

					if (keyInfo != null) {
						/*
						 * Check user authentication required flag
						 */
						if (keyInfo.isUserAuthenticationRequired()) {
							DeviceInfo.log("Key info: " + keyAlias + ": User authentication required");
						}

						/*
						 * Check Biometric invalidation
						 */
						if (keyInfo.isInvalidatedByBiometricEnrollment()) {
							DeviceInfo.log("Key info: " + keyAlias + ": Biometrics");
						}

						/*
						 * Check software/hardware storage
						 */
						if (keyInfo.isInsideSecureHardware()) {
							DeviceInfo.log("Key info: " + keyAlias + ": Hardware");
						} else {
							DeviceInfo.log("Key info: " + keyAlias + ": Software");
						}
					}
				} catch (final Exception e) {
					DeviceInfo.log("Key info: " + keyAlias + ": Exception: " + e.getMessage());
				}
			}
		} catch (final Exception e) {
			DeviceInfo.log("Key pair validation failed: " + e.getMessage());
		}
	}

	private KeyInfo getKeyInfo(final KeyStore keyStore, final String keyAlias) throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, InvalidKeySpecException {
		final Key key = keyStore.getKey(keyAlias, null);
		// Entries that are not private keys yield null and are skipped.
		return ( (key instanceof PrivateKey) ? getKeyInfo((PrivateKey)key) : null);
	}

	private KeyInfo getKeyInfo(final PrivateKey key) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
		// KeyInfo can only be obtained through a KeyFactory from the AndroidKeyStore provider.
		final KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore");
		return factory.getKeySpec(key, KeyInfo.class);
	}

	/*
	 * Determines if there is a private key.
	 */
	private boolean hasPrivateKey() {
		try {
			// Presence is judged by the key store's hasKey for the alias; any exception counts as
			// absent.
			return keystore.hasKey(keyName);
		} catch (final Exception e) {
			DeviceInfo.log("PrivateKey Exception: " + e.getMessage());
			return false;
		}
	}

	/*
	 * Determines if there is a public key.
	 */
	private boolean hasPublicKey() {
		try {
			final PublicKey key = keystore.getPublicKey(keyName);
			return (key != null);
		} catch (final Exception e) {
			DeviceInfo.log("PublicKey Exception: " + e.getMessage());
			return false;
		}
	}

	public static boolean isLockScreenEnabled(final Context context) {
		final KeyguardManager keyguard = ((KeyguardManager)(context.getSystemService(Context.KEYGUARD_SERVICE)));
		// No keyguard service counts as no secure lock screen.
		return (keyguard != null && keyguard.isKeyguardSecure());
	}

	/**
	 * Begin the authentication process.
	 * @param challenge the challenge data
	 * @param handler the handler
	 * @see IXAAuthenticationHandler
	 */
	public void authenticate(final byte[] challenge, final IXAAuthenticationHandler handler)
	{
		// The base factor has no prompt and signs immediately with the named key.
		signChallenge(challenge, null, handler);
	}

	/**
	 * Begin the authentication process.
	 * @param challenge the challenge data
	 * @param handler the handler
	 * @throws InterruptedException if interrupted while waiting
	 */
	public void authenticateAndWait(final byte[] challenge, final IXAAuthenticationHandler handler)
	throws InterruptedException
	{
		authenticate(challenge,  handler);
	}

	/**
	 * Check and print keys and other security related information.
	 */
	public void checkAndPrintKeys() {
		/*
		 * Print debug info.
		 */
		DeviceInfo.logDeviceInfo();

		/*
		 * Log the key information.
		 */
		logKeyInfo();

		try {
			final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			final Enumeration<String> enumeration = keyStore.aliases();

			// This scans every AndroidKeyStore alias, not only this factor's key.
			int found = 0;

			while (enumeration.hasMoreElements()) {
				found++;
			    final String keyAlias = enumeration.nextElement();
			    int result = 0;

			    try {
				    /*
				     * Public key ?
				     */
					final Certificate certificate = keyStore.getCertificate(keyAlias);

					/*
					 * Has certificate with public key ?
					 */
					if (certificate != null) {
						final PublicKey publicKey = certificate.getPublicKey();

						if (publicKey != null) {
    	  					DeviceInfo.log("Key pair: " + keyAlias + ": Has public key (" + publicKey.getAlgorithm() + ")");
						}
					} else {
						/*
						 * No certificate, so no public key.
						 */
    	  				DeviceInfo.log("Key pair: " + keyAlias + ": No public key certificate");
    	  				// The scoring decides deletion at the end of the loop. No certificate
    	  				// scores 1; a hasKey failure sets the score to 2; a getKey exception adds
    	  				// 1.
    	  				result = 1;
					}

					try {
						/*
						 * Known to the secure key store ?
						 */
						final boolean hasKey = keystore.hasKey(keyAlias);
				    	DeviceInfo.log("Key pair: " + keyAlias + ": HasKey: " + (hasKey ? "Yes" : "No"));
					} catch (final Exception e) {
    	  				DeviceInfo.log("Key pair: " + keyAlias + ": HasKey: Failed");
    	  				result = 2;
					}

			    	/*
			    	 * Key pair ?
			    	 */
					PrivateKey privateKey;
					try {
						final Key key = keyStore.getKey(keyAlias, null);
						privateKey = (key instanceof PrivateKey ? (PrivateKey)key : null);
					} catch (final Exception e) {
						DeviceInfo.log("Key pair: " + keyAlias + ": Exception: " + e.getMessage());
						// For example, no certificate (1) plus a getKey exception (+1) gives 2, so
						// the key is deleted. No certificate alone (1) keeps it.
						result++;
						privateKey = null;
					}

					/*
					 * Has private key ?
					 */
			    	if (privateKey != null) {
				    	/*
				    	 * Sign something
				    	 */
	  					DeviceInfo.log("Key pair: " + keyAlias + ": Has private key (" + privateKey.getAlgorithm() + ")");
						// A trial signature uses the digest that matches the key algorithm: ECDSA
						// for EC keys, RSA for all others.
						final Signature signature = Signature.getInstance((privateKey.getAlgorithm().equals("EC") ? "SHA256withECDSA" : "SHA256withRSA"));
						signature.initSign(privateKey, new SecureRandom());
						signature.update("TEST".getBytes());

						if (signature.sign() != null) {
							DeviceInfo.log("Key pair: " + keyAlias + ": Sign OK");
						} else {
							DeviceInfo.log("Key pair: " + keyAlias + ": Sign failed");
						}
			    	}
				} catch (final InvalidKeyException e) {
					/*
					 * Invalid keys are only logged.
					 */
					DeviceInfo.log("Key pair: " + keyAlias + ": Exception: " + e.getMessage());
				} catch (final Exception e) {
					if (e.getMessage() != null && e.getMessage().contains("Key user not authenticated")) {
	  					DeviceInfo.log("Key pair: " + keyAlias + ": Sign: This key requires authentication.");
					} else {
	  					DeviceInfo.log("Key pair: " + keyAlias + ": Exception: " + e.getMessage());
					}
				}

				// Any score above 1 deletes the entry, including keys that belong to other
				// factors.
				if (result > 1) {
					/*
					 * Remove the key once its overall status is known.
					 */
					keyStore.deleteEntry(keyAlias);
				}
			}
			// The count includes every alias examined, including any deleted above.
			DeviceInfo.log("Key count: " + found);
		} catch (final Exception e) {
			DeviceInfo.log("Key pair validation failed: " + e.getMessage());
		}
	}

	/**
	 * Decrypt the data using the secure storage.
	 *
	 * @param dataToDecrypt the encrypted data
	 * @return the decrypted data
	*/
	public byte[] decrypt(final byte[] dataToDecrypt) throws Exception {
		// Encryption uses a separate storage instance, not the factor's signing key pair.
		return SecureStorageFactory.getStorageInstance(context).decrypt(dataToDecrypt);
	}

	/**
	 * Encrypt the data using the secure storage.
	 *
	 * @param dataToEncrypt the data
	 * @return the encrypted data
	*/
	public byte[] encrypt(final byte[] dataToEncrypt) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		return SecureStorageFactory.getStorageInstance(context).encrypt(dataToEncrypt);
	}

	/**
	 * Returns the app context.
	 *
	 * @return The context.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Returns the data storage type.
	 *
	 * @return The storage type.
	 */
	public String getDataStorageType() {
		return "OS";
	}

	/**
	 * Returns the encoded public key.
	 *
	 * @return The encoded public key.
	 */
	public byte[] getEncodedPublicKey() {
		// Returns null when no public key exists for the key name.
		byte[] encoded = null;
		final Key key = keystore.getPublicKey(keyName);
		if (key != null) {
			encoded = key.getEncoded();
		}
		return encoded;
	}

	/**
	 * Returns the date of the key.
	 *
	 * @return The key date.
	 */
	public Date getKeyDate() {
		return keystore.getDate(keyName);
	}

	/**
	 * Returns the name of the key.
	 *
	 * @return The key name.
	 */
	public String getKeyName() {
		return keyName;
	}

	/**
	 * Returns the key store type.
	 *
	 * @return The key store type.
	 */
	public String getKeyStoreType() {
		return keystore.getType();
	}

	/**
	 * Returns the options to use with the key.
	 *
	 * @return The options.
	 */
	public int getOptions() {
		return options;
	}

	/**
	 * Returns the string for the resource id.
	 *
	 * @param resId The resource id.
	 * @return The resource string.
	 */
	protected String getString(final int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Determines if the current key exists.
	 *
	 * @return True if the key exists, false otherwise.
	 */
	public boolean hasKeys() {
		try {
			return keystore.hasKey(keyName);
		} catch (final Exception e) {
			DeviceInfo.log("HasKeys Exception: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Detects whether the app is being debugged.
	 *
	 * @return True if debugging is detected, false otherwise.
	 */
	public boolean isDebugging() {
		// Debugging is assumed and cleared only when none of the three checks fires.
		boolean debugging = true;

		/*
		 * Check if debugger or logging connection
		 */
		if (SecurityChecks.isAppDebuggable(context)  || SecurityChecks.isDebugConnected(context) || Debug.isDebuggerConnected()) {
		}
		else {
		  debugging = false;
		}

		return debugging;
	}

	/**
	 * Returns true if the keys were created by this factor.
	 *
	 * @return True if keys are new, false otherwise.
	 */
	public boolean isNewKeys() {
		return newKeys;
	}

	/**
	 * Detects whether the device is rooted.
	 *
	 * @return True if rooted, false otherwise.
	 */
	public boolean isRooted() {
		return SecurityChecks.isDeviceRooted();
	}

	/**
	 * Determines if the user's device supports authentication.
	 *
	 * @return True if the user's device supports authentication.
	 */
	public boolean isSupported() {
		// The base factor reports support unconditionally; subclasses override this.
		return true;
	}

	/**
	 * Removes the key.
	 *
	 * @return True if the key was removed successfully, false otherwise
	 */
	public boolean removeKeys() {
		// Only the current key name is removed, unlike the prefix match in deleteKeys.
		return keystore.removeKey(keyName);
	}
}
