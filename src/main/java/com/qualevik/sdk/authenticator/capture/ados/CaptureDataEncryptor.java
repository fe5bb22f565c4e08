/*
 * Contract for encrypting capture data from an info bundle into an extensions bundle, optionally
 * with separate verify data.
 */
package com.qualevik.sdk.authenticator.capture.ados;

import android.os.Bundle;

public interface CaptureDataEncryptor {

	void encryptCaptureData(final byte[] data,
	                        final Bundle info,
	                        final Bundle extensions);

	void encryptCaptureData(byte[] data, byte[] verifyData, final Bundle info,
	                        final Bundle extensions);
}
