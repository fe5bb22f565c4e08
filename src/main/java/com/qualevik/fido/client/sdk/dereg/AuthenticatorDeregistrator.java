/*
 * Deletes stored FIDO keys for one deregistration request on a background task and reports the
 * result through an OperationCallback. deregister starts a DeregistrationTask. Its doInBackground
 * walks each DeregisterAuthenticator entry and picks one of three deletion helpers from the
 * entry's aaid and keyID. Each helper reads key records from the SDK database and passes every
 * chosen key to KeyDeleter.deleteKey. onPostExecute then sends the resulting Error to onComplete
 * or onError.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AbortCallbacks;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorOperation;
import com.qualevik.fido.client.sdk.authMan.DeregistrationContext;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.log.LogUtils;

/**
 * This class implements the de-registration methods for the authenticator.
 */
public class AuthenticatorDeregistrator extends DeregistrationBase {

	/**
	 * Set when a task starts, and reset to null in onPostExecute or onCancelled.
	 */
	private DeregistrationTask task;

	/**
	 * Returns the authenticator type of the first record whose key ID equals keyId, else
	 * "Software". deleteMatchingKey calls it only after hasMatchingKey has found a match, so the
	 * fallback is not reached from there.
	 */
	protected String findAuthenticatorType(KeyRecord[] keyRecordArray, String keyId) {

		for (KeyRecord keyRecord : keyRecordArray) {
			if (keyRecord.getKeyID().equals(keyId)) {
				return keyRecord.getAuthenticatorType();
			}
		}
		//Fall back to use Software if no key matches
		return "Software";
	}

	public AuthenticatorDeregistrator(Context context) {
		super(context);
	}

	@Override
	public void deregister(Context context, DeregistrationContext deregistrationContext, AuthenticatorOperation.OperationCallback callback) {

		//Start the de-register task in the background, using the context held by the base class
		task = new DeregistrationTask(this.context, deregistrationContext, callback);
		task.execute();

	}

	/**
	 * Both UI methods are empty, so UI requests have no effect on this deregistrator.
	 */
	@Override
	public void cancelAuthenticationUI() {}

	@Override
	public void showAuthenticationUI(int fragmentID, String fragmentTag, AbortCallbacks.AbortCallback callback) {}

	/**
	 * Holds the request and callback for one run, and clears the outer task field when the run
	 * ends.
	 */
	private class DeregistrationTask extends TaskExecutor<Error> {

		private DeregistrationContext request;
		private AuthenticatorOperation.OperationCallback callback;
		private final Context context;

		DeregistrationTask(Context context, DeregistrationContext request, AuthenticatorOperation.OperationCallback callback) {
			this.context = context;
			this.request = request;
			this.callback = callback;
		}

		@Override
		protected Error doInBackground() {

			Error error;
			try {
				// Entries are handled in order. An exception from any helper ends the loop, so
				// earlier deletions remain and later entries are not tried.
				for (DeregisterAuthenticator authenticator: request.request.authenticators) {

					// An empty aaid deletes every key for the app, whatever keyID holds. A
					// non-empty aaid that AuthenticatorRegistry2 does not know is skipped without
					// error.
					if (authenticator.aaid.equals("")) {
						deleteAllKeysForApp(context, request, authenticator);
					} else if (AuthenticatorRegistry2.getInstance().getEntry(authenticator.aaid) != null) {
						// An empty keyID deletes all keys for this AAID and app. Otherwise only
						// the named key is deleted.
						if (authenticator.keyID.equals("")) {
							deleteKeysForAaid(context, request, authenticator);
						} else {
							deleteMatchingKey(context, request, authenticator);
						}
					}
				}

				// Reached only when every entry was handled without throwing.
				error = ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);

			} catch (UafProcessingException e) {
				LogUtils.INSTANCE.logError(context, "Deregistration failed. Error: [" + e.getError() + "]");
				error = e.getError();

			} catch (Throwable t) {
				LogUtils.INSTANCE.logError(context, "Exception thrown while performing deregistration");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
				error = ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
			}

			return error;
		}

		@Override
		protected void onPostExecute(final Error error) {
			task = null;

			// If successful, notify completion
			if (error.getCode() == 0) {
				callback.onComplete();

				// If not successful, notify an error.
			} else {
				callback.onError(error);
			}

		}

		@Override
		protected void onCancelled() {
			task = null;
		}
	}

	/**
	 * Every key recorded for this AAID and app is deleted with COULD_DELETE, so enrolment data may
	 * be removed for each one.
	 */
	private void deleteKeysForAaid(final Context context, final DeregistrationContext request, final DeregisterAuthenticator authenticator) {
		LogUtils.INSTANCE.logDebug(null, "Attempt to delete all keys associated with AAID: " + authenticator.aaid +
				" and App ID: " + request.appID);

		KeyRecord[] keyRecordArray = FidoSdkImpl.getInstance().getDatabase()
				.getKeys(authenticator.aaid, request.appID);

		for (KeyRecord keyRecord : keyRecordArray) {
			KeyDeleter.deleteKey(context, authenticator.aaid, keyRecord.getKeyID(), keyRecord.getAuthenticatorType(), KeyDeletionMode.COULD_DELETE);
		}
	}

	/**
	 * Covers keys of every AAID recorded for the app, using each record's own AAID and
	 * authenticator type.
	 */
	private void deleteAllKeysForApp(final Context context, final DeregistrationContext request, final DeregisterAuthenticator authenticator) {
		LogUtils.INSTANCE.logDebug(null, "Attempt to delete all keys on all authenticators mapped to appID: " + request.appID);

		KeyRecord[] appKeys = FidoSdkImpl.getInstance().getDatabase().getKeysForApp(request.appID);

		for (KeyRecord appKey : appKeys) {
			KeyDeleter.deleteKey(context, appKey.getAaid(), appKey.getKeyID(), appKey.getAuthenticatorType(), KeyDeletionMode.COULD_DELETE);
		}
	}

	/**
	 * Deletes the key only if it is recorded for this AAID and app.
	 */
	private void deleteMatchingKey(final Context context, final DeregistrationContext request, final DeregisterAuthenticator authenticator) {
		
		KeyRecord[] authKeys =  FidoSdkImpl.getInstance().getDatabase().getKeys(authenticator.aaid, 
				request.appID);
		
		if (hasMatchingKey(authenticator, authKeys)) {
			KeyDeletionMode deletionMode = KeyDeletionMode.KEEP;
			// With one stored key the mode is COULD_DELETE, which may also remove enrolment data.
			// With two or more keys it stays KEEP, and the authenticator is told not to delete
			// enrolment data.
			if (authKeys.length <= 1) {
				deletionMode = KeyDeletionMode.COULD_DELETE;
			}
			
			KeyDeleter.deleteKey(context, authenticator.aaid, authenticator.keyID, findAuthenticatorType(authKeys, authenticator.keyID), deletionMode);
		}
	}

	/**
	 * True when some record's key ID equals the requested keyID. An empty array gives false.
	 */
	private boolean hasMatchingKey(DeregisterAuthenticator authenticator, KeyRecord[] authKeys) {
		for (KeyRecord key : authKeys) {
			if (key.getKeyID().equals(authenticator.keyID)) {
				return true;
			}
		}
		//No matching key
		return false;
	}

}
