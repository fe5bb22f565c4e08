/*
 * Encrypts captured data under the "CDEM1" scheme with an RSA public key read from the info bundle
 * and an IV from its "ados.iv" entry. It writes the scheme id, IV, ciphertext and wrapped session
 * key into the extensions bundle as URL-safe, unwrapped Base64 strings. The encryptor and its
 * parameters are built on the first encryption and reused by later calls on the same instance, and
 * only the IV is replaced each time. Optional verify data is encrypted with the IV returned by the
 * main encryption.
 */
package com.qualevik.sdk.authenticator.capture.ados;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.crypto.ados.Encryptor;
import com.qualevik.sdk.crypto.ados.EncryptorFactory;
import com.qualevik.sdk.crypto.ados.PkEncryptionParams;
import com.qualevik.sdk.crypto.ados.SessionKeyEncryptionResult;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

public class CDEM1CaptureDataEncryptor implements CaptureDataEncryptor {

	/**
	 * Passed to the parameters and then incremented, but the parameters are built only once per
	 * instance, so the value used is always 0.
	 */
	private int sequenceNumber;
	/**
	 * Stays null until the first encryptWithKey call, which makes it the flag for one-time setup.
	 */
	private Encryptor encryptor;
	private PkEncryptionParams encryptionParams;

	/**
	 * Returns the result so that the verify path can reuse its IV.
	 */
	private SessionKeyEncryptionResult encryptAndStore(byte[] data, Bundle info,
	                                      Bundle extensions) {
		final SessionKeyEncryptionResult result =
				encryptWithKey(data, info.getByteArray("ados.iv"), parsePublicKey(info));

		extensions.putString("capture.schemeId", "CDEM1");
		// The IV stored here comes from the result, not straight from info.
		extensions.putString("capture.iv",
				Base64.encodeToString(result.getIv(), Base64.URL_SAFE | Base64.NO_WRAP));
		extensions.putString("capture.data",
				Base64.encodeToString(result.getEncryptedData(), Base64.URL_SAFE | Base64.NO_WRAP));
		extensions.putString("capture.cdek",
				Base64.encodeToString(result.getWrappedSessionKey(), Base64.URL_SAFE | Base64.NO_WRAP));

		return result;
	}

	@Override
	public void encryptCaptureData(byte[] data, Bundle info, Bundle extensions) {
		encryptAndStore(data, info, extensions);
	}

	@Override
	public void encryptCaptureData(byte[] data, byte[] verifyData, Bundle info,
								   Bundle extensions) {
		final SessionKeyEncryptionResult result = encryptAndStore(data, info, extensions);

		// When verifyData is null, only the four main entries are written.
		if (verifyData != null) {
			final SessionKeyEncryptionResult verifyResult =
					encryptWithKey(verifyData, result.getIv(), parsePublicKey(info));

			// Only the verify ciphertext is stored; it shares the main IV and session key entries.
			extensions.putString("capture.data.verify",
					Base64.encodeToString(verifyResult.getEncryptedData(), Base64.URL_SAFE | Base64.NO_WRAP));
		}
	}

	private SessionKeyEncryptionResult encryptWithKey(final byte[] data, final byte[] iv,
	                                                  final PublicKey publicKey) {
		// The public key is taken only on this first call, so keys parsed on later calls are not
		// used.
		if (encryptor == null) {
			encryptor = EncryptorFactory.getEncryptor("CDEM1");
			// We only want to initialise this once.
			encryptionParams = new PkEncryptionParams(sequenceNumber++, generateRandomBytes(8), publicKey);
		}
		// The IV is set and init is rerun on every call, so each encryption uses the IV it was
		// given.
		encryptionParams.setIv(iv);
		encryptor.init(encryptionParams);

		// The cast fails with ClassCastException if the encryptor returns another result type.
		SessionKeyEncryptionResult result = (SessionKeyEncryptionResult) encryptor.encrypt(data);

		return result;
	}

	private byte[] generateRandomBytes(int length) {
		byte[] rand = new byte[length];
		try {
			// Any failure, including a missing algorithm, is rethrown unchanged.
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.nextBytes(rand);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		return rand;
	}

	/**
	 * Expects "dek" to hold an X.509-encoded RSA public key; missing or malformed bytes raise an
	 * exception that is rethrown unchanged.
	 */
	private PublicKey parsePublicKey(Bundle info) {
		try {
			// Assume the keys are always in standard X.509 serializeable form, so get the bytes that form the
			// serialized key.
			byte[] keyBytes = info.getByteArray("dek");

			// For converting raw key bytes into keys, we use a KeyFactory. The factory can be instantiated
			// with the "RSA" algorithm.
			final KeyFactory factory = KeyFactory.getInstance("RSA");

			return factory.generatePublic(new X509EncodedKeySpec(keyBytes));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows the original exception without wrapping it or declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast never fails, so this always throws and no value is ever returned; the
		// return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
