/*
 * Abstract base for encryption results that holds the ciphertext array and returns the same
 * reference it was given.
 */
package com.qualevik.sdk.crypto.ados;

public abstract class EncryptionResultBase implements EncryptionResult {
	
	private byte[] encryptedBytes;

	EncryptionResultBase(byte[] encryptedBytes) {
		this.encryptedBytes = encryptedBytes;
	}

	@Override
	public byte[] getEncryptedData() {
		return encryptedBytes;
	}
}
