/*
 * Returns a new Encryptor on each call for an exact, case-sensitive algorithm ID; only "CDEM1" is
 * recognized.
 */
package com.qualevik.sdk.crypto.ados;

import com.qualevik.sdk.crypto.ados.impl.Cdem1Encryptor;

import java.security.NoSuchAlgorithmException;

import lombok.SneakyThrows;

public class EncryptorFactory {
	
	@SneakyThrows
	public static Encryptor getEncryptor(String algorithmId) {
		Encryptor engine;
		switch (algorithmId) {
			case "CDEM1":
				engine = new Cdem1Encryptor();
				break;
			default:
				// Lombok's SneakyThrows lets this checked exception escape even though it is not
				// declared.
				throw new NoSuchAlgorithmException("Unrecognized algorithm ID: " + algorithmId);
		}
		return engine;
	}

}
