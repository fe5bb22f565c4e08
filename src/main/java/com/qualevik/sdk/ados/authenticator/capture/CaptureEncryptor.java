/*
 * Encrypts capture bytes, with optional verification bytes, writing the results into a response
 * Bundle.
 */
package com.qualevik.sdk.ados.authenticator.capture;

import android.os.Bundle;

public interface CaptureEncryptor {

	void encryptCapture(byte[] data, Bundle extensions, Bundle responseExtensions);

	void encryptCapture(byte[] data, byte[] verificationData, Bundle extensions, Bundle responseExtensions);
	
}
