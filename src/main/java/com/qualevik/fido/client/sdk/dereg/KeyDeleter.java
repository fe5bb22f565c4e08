/*
 * Deletes one FIDO key. For an Embedded or ADoS authenticator, it first asks that authenticator to
 * deregister the decoded key ID; for any type, it then removes the database record under the key
 * ID as received. Exceptions are logged and rethrown, so the caller sees the failure. If the
 * authenticator call throws, the database record is kept.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory.AuthenticatorType;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.log.LogUtils;

public class KeyDeleter {
	public static void deleteKey(final Context context, final String aaid,
															 final String keyID, final String authenticatorType, KeyDeletionMode deletionMode) {
		LogUtils.INSTANCE.logVerbose(context, "Attempt to delete key with AAID: " + aaid + " and keyID: " + keyID);
		try {
			AuthenticatorType type = AuthenticatorRegistry2.getInstance().getType2(aaid);
			// Other authenticator types lose only their database record.
			if (type == AuthenticatorType.Embedded || type == AuthenticatorType.ADoS) {
				AuthenticatorData authenticator = (AuthenticatorData) AuthenticatorRegistry2.getInstance().getAuthenticatorInfo(aaid);
				// The authenticator gets the decoded key ID, while the database removal below uses
				// keyID unchanged.
				String localKeyId = UafMessageUtils.uafDecodeKeyId(keyID);
				LogUtils.INSTANCE.logVerbose(null, "Deregister with internal authenticator. Authenticator keyId: " + localKeyId);

				// Enrolment data is removed only in COULD_DELETE mode, and then per
				// "com.qualevik.sdk.deleteEnrollmentData", which defaults to "true". Any value other
				// than "true" (ignoring case) parses as false.
				boolean deleteEnrolmentData = false;
				if (deletionMode == KeyDeletionMode.COULD_DELETE) {
					String extensionValue = ExtensionManager2.getExtensionStore().getValue(context, "com.qualevik.sdk.deleteEnrollmentData", "true");
					LogUtils.INSTANCE.logVerbose(null, "Delete enrolment data extension value: " + extensionValue);
					deleteEnrolmentData = Boolean.parseBoolean(extensionValue);
				}
				// In KEEP mode, deleteEnrolmentData stays false.
				authenticator.getAuthenticator().deregister(localKeyId, authenticatorType, deleteEnrolmentData);
			}
			FidoSdkImpl.getInstance().getDatabase().removeKey(aaid, keyID);
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Failed to delete key with AAID: " + aaid + " and keyID: " + keyID);
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			throw e;
		}
	}
}
