/*
 * Registers, one after another, every authenticator in one accepted entry through its
 * Authenticator module. initialise starts the authenticator at authenticatorIndex 0 through
 * performRegistration and doRegister. doRegister either calls the module's register directly or
 * hands a paged-UI wrapper to the callback. The module answers through the AuthenticatorCallback
 * methods. onRegisterComplete starts a FinaliseRegistrationTask that signs the registration data,
 * and its onPostExecute either starts the next authenticator or reports the whole AssertionGroup.
 * Failures are wrapped with the current authenticator model and sent to onRegistrationError, and
 * abortRegistration deregisters keys for every index up to the current one.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.authMan.AbortCallbacks.AbortCallback;
import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AssertionGroup;
import com.qualevik.fido.client.sdk.authMan.AuthCallbacks.AuthCallback;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorSetState;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.crypto.CryptoUtils;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.otp.OtpTimeIntervalStorage;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.exception.AdosModeNotProvidedException;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

/**
 * This class handles registration when using an Authenticator Module.
 * 
 */
public class AuthenticatorRegistration extends AbstractRegisterSession<AuthenticatorData> implements Authenticator.AuthenticatorCallback {

	/**
	 * Shared index into getAaids() and getRequests(). It grows by one after each successful
	 * finalise, so once the last authenticator succeeds it equals getAaids().length, past the
	 * final valid position.
	 */
	private int authenticatorIndex = 0;
	/**
	 * The module that cancelAuthenticationUI will cancel. doRegister sets it only for factors
	 * other than SILENT and OTP, and onFailed and onRegisterComplete clear it.
	 */
	private Authenticator authenticator;
	/**
	 * Every read and write of authenticator goes through this monitor, in setAuthenticator and
	 * getAuthenticator.
	 */
	private final Object lock = new Object();
	/**
	 * The finalise task in flight, or null. Both onCancelled and onPostExecute reset it.
	 */
	private FinaliseRegistrationTask finaliseTask;
	
	/**
	 * Runs the signing step in doInBackground and routes the outcome to the next registration, the
	 * success callback or the error callback in onPostExecute.
	 */
	protected class FinaliseRegistrationTask extends TaskExecutor<Error> {
		
		private final Context context;
		
		public FinaliseRegistrationTask(Context context) {
			this.context = context;
		}
		
		/**
		 * Signs only the current binding, as a one-element collection, with the session challenge.
		 * The executor writes keyStoreType and the assertion into that binding, or throws
		 * UafProcessingException when no assertion was produced.
		 */
		protected void finaliseRegistration() throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException  {
			RegistrationExecutor<AuthenticatorData> executor = new com.qualevik.fido.client.sdk.reg.SigningRegistrationExecutor(getAuthManager().challenge);
			java.util.Collection<AuthenticatorBinding<AuthenticatorData>> authenticators = new java.util.ArrayList<>(1);
			authenticators.add(getCurrentEntry());
			executor.execute(this.context, authenticators);
		}
		
		@Override
		protected Error doInBackground() {
			// Every path assigns an Error. Success uses NO_ERROR_CODE, a UafProcessingException
			// keeps its own error, and any other Throwable becomes UNEXPECTED_ERROR_CODE.
			Error error = null;
			try {
				finaliseRegistration();
				error = ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
			} catch (UafProcessingException e) {
				LogUtils.INSTANCE.logError(context, "Finalise registration failed. Error: [" + e.getError() + "]");
				error = e.getError();
			} catch (Throwable e) {
				LogUtils.INSTANCE.logError(context, "Exception thrown during finalise registration.");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
				error = ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
			}
			return error;
		}
		
		@Override
		protected void onCancelled() {
			finaliseTask = null;
		}

		@Override
		protected void onPostExecute(Error error) {
			finaliseTask = null;
			LogUtils.INSTANCE.logDebug(this.context, "Finalise Registration post execute");
			// A code of 0 counts as success. With three AAIDs, indexes 0, 1 and 2 are registered
			// in turn; after index 2 the index becomes 3, which is not below 3, so the group is
			// reported instead.
			if (error.getCode() == 0) {
				authenticatorIndex += 1;
				if (authenticatorIndex < getAaids().length) {
					performRegistration();
				} else {
					// The group holds every request binding of this entry, each of which has been
					// finalised by this point.
					AssertionGroup<AuthenticatorBinding> result = new AssertionGroup<>(getRequests());
					getCallback().onAuthenticatorRegistered(getAuthManager().setIndex, result);
				}
			} else {
				// authenticatorIndex is not advanced on failure, so the logged AAID and the model
				// added by wrapError are those of the authenticator that failed.
				LogUtils.INSTANCE.logError(context, "Finalise registration error. Code: " + error.getCode() + ". Message: " + error.getMessage() + ", AAID: " +
						getCurrentAaid());
				getCallback().onRegistrationError(wrapError(error));
			}
		}
	}

	/**
	 * Passes the error through unchanged, so callers wrap it first, as onFailed does.
	 */
	protected void notifyFailure(Error error) {
		getCallback().onRegistrationError(error);
	}
	
	@Override
	public void initialise(Context context,
						   AcceptedAaidEntry acceptedEntry,
						   AuthenticatorSetState authManager,
						   AuthCallback callback) {
		super.initialise(context, acceptedEntry, authManager, callback);
		// Begins with the authenticator at index 0 straight after the base initialisation.
		performRegistration();
	}

	protected void addKeyStoreOrder(Bundle extensionValues) {
		// The key store order comes from the SDK extension and is added to the bundle only when
		// that extension is set.
		String keyStoreOrder = ExtensionManager2.getInstance().getSdkExtension("com.qualevik.sdk.keyStoreOrder", null);
		if (keyStoreOrder != null) {
			extensionValues.putString("keyStoreOrder", keyStoreOrder);
		}
	}

	/**
	 * These current-item accessors all index with authenticatorIndex, so they are valid only while
	 * it is below the number of AAIDs and requests.
	 */
	protected String getCurrentAaid() {
		return getAaids()[authenticatorIndex];
	}

	protected Authenticator getCurrentAuthenticator() {
		return getCurrentEntry().entry.getData().getAuthenticator();
	}

	protected AuthenticatorBinding<AuthenticatorData> getCurrentEntry() {
		return getRequests().get(authenticatorIndex);
	}

	protected com.qualevik.fido.client.sdk.model.Authenticator getCurrentAuthenticatorModel() {
		return getCurrentEntry().entry.getData().getModel();
	}

	@Override
	public void abortRegistration(int step, String error, AbortCallback callback) {
		try {
			// Limits the range to the last index once every authenticator has finished. For
			// example, with three AAIDs, a failure at index 1 deregisters 0 and 1, and an abort
			// after all succeeded (index 3) deregisters 0 through 2.
			int last = authenticatorIndex == getAaids().length ? getAaids().length - 1: authenticatorIndex;
			for (int i = 0; i <= last; i++) {
				deregisterAuthenticator(getRequests().get(i));
			}
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Failed to abort registration: " + e.getMessage());
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			callback.onAbortComplete(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
			return;
		}
		callback.onAbortComplete(null);
	}

	protected void deregisterAuthenticator(AuthenticatorBinding<AuthenticatorData> binding) {
		// Skips bindings with no keyId or keyStoreType. doRegister sets keyId, and only the
		// signing executor sets keyStoreType, so bindings that never reached finalise are left
		// alone.
		if (binding.keyId != null && binding.keyStoreType != null) {
			boolean deleteEnrollmentData = false;
			KeyRecord[] storedKeys = FidoSdkImpl.getInstance().getDatabase().findKeys(binding.entry.getData().getModel().getAaid(), getAuthManager().appId);
			// Enrolment data is deleted only if every stored key for this AAID and appId belongs
			// to the requesting username. Even then it depends on the deleteEnrollmentData SDK
			// extension, which defaults to "true".
			if (allUsernamesMatch(((RegistrationRequest)getAuthManager().getRequest()).username, storedKeys)) {
				String deleteEnrollmentProperty = ExtensionManager2.getInstance().readSdkExtension(context, "com.qualevik.sdk.deleteEnrollmentData", "true");
				LogUtils.INSTANCE.logDebug(context, "Delete enrolment data extension value: " + deleteEnrollmentProperty);
				deleteEnrollmentData = Boolean.parseBoolean(deleteEnrollmentProperty);
			}
			LogUtils.INSTANCE.logDebug(context, "Deregister with internal authenticator. Authenticator keyId: " + UafMessageUtils.uafEncodeKeyId(binding.keyId));
			// The keyId bytes were made from the request id string in doRegister, so turning them
			// back into a String gives the same id the module registered.
			binding.entry.getData().getAuthenticator().deregister(new String(binding.keyId), binding.keyStoreType, deleteEnrollmentData);
		}
	}

	protected boolean allUsernamesMatch(String username, KeyRecord[] storedKeys) {
		// A null array and an empty array both count as a match. Any single key with another
		// username makes the result false.
		if (storedKeys == null) {
			// Delete enrolment data
			return true;
		}
		for (KeyRecord key : storedKeys) {
			if (!key.getUsername().equals(username)) {
				// Don't delete enrolment data
				return false;
			}
		}
		// Delete enrolment data
		return true;
	}

	protected Error wrapError(Error error) {
		// Adds the current authenticator model to the error, so the error names the authenticator
		// at authenticatorIndex.
		return new Error(error, getCurrentAuthenticatorModel());
	}

	protected void putAttestationChallenge(Bundle extensionValues) {
		byte[] challenge = null;
		try {
			// Hashes the session challenge bytes with CryptoUtils.sha256, given the current
			// model's authentication algorithm.
			challenge = CryptoUtils.sha256(getCurrentAuthenticatorModel().getAuthenticationAlgorithm(), getAuthManager().challenge.getBytes());
		} catch (Exception e) {
			// A hashing failure is only logged. The key.attestation.challenge entry is then left
			// out and registration goes on.
			LogUtils.INSTANCE.logError(context, "Error calculating final challenge hash. Android key attestation check will not be performed.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
		}
		if (challenge != null) {
			// Base64.DEFAULT output ends with a line break, and that text is stored as is.
			extensionValues.putString("key.attestation.challenge", Base64.encodeToString(challenge, Base64.DEFAULT));
		}
	}

	protected void setAuthenticator(Authenticator authenticator) {
		synchronized (lock) {
			this.authenticator = authenticator;
		}
	}
	
	/**
	 * Class constructor
	 * 
	 * @param context {@link Context}
	 */
	public AuthenticatorRegistration(Context context) {
		super(context);
	}

	private Authenticator getAuthenticator() {
		synchronized (lock) {
			return authenticator;
		}
	}

	private void performRegistration() {
		// Any exception from doRegister is wrapped with the current model and sent straight to the
		// callback. A missing ADOS mode maps to AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER_CODE;
		// anything else maps to UNEXPECTED_ERROR_CODE.
		try {
			doRegister();
		} catch (AdosModeNotProvidedException e) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to perform registration of AAID: " + getCurrentAaid() + " as part of registration: " + getAuthenticatorStore().toString());
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			getCallback().onRegistrationError(wrapError(ErrorFactory.createError(context, ErrorFactory.AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER_CODE)));
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to perform registration of AAID: " + getCurrentAaid() + " as part of registration: " + getAuthenticatorStore().toString());
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			getCallback().onRegistrationError(wrapError(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
		}
	}

	@Override
	public void cancelAuthenticationUI() {
		Authenticator authenticator = getAuthenticator();
		// Nothing happens unless a cancellable module is in progress; SILENT and OTP
		// authenticators are never stored here.
		if (authenticator != null) {
			authenticator.cancel();
		}
	}

	protected void startFinaliseTask() {
		finaliseTask = new FinaliseRegistrationTask(context);
		finaliseTask.execute();
	}

	protected Bundle buildRegistrationBundle() {
		// Order matters: Bundle.putAll and the later put calls replace existing keys. Vendor
		// extensions therefore override authenticator extensions, and the OTP, attestation
		// challenge and keyStoreOrder entries added afterwards override both.
		Bundle bundle = ExtensionManager2.getInstance().getAuthenticatorExtensions(getCurrentAaid());
		bundle.putAll(ExtensionManager2.getInstance().getVendorExtensions(getCurrentAaid(), getAuthManager().extensions));
		OtpTimeIntervalStorage.addToBundle(context, bundle);
		putAttestationChallenge(bundle);
		addKeyStoreOrder(bundle);
		return bundle;
	}

	protected void doRegister() throws FragmentInitializationException {
		// A random UUID with its dashes removed, 32 hex characters, serves as the request id. Its
		// bytes become the binding's keyId, which signing and deregistration later use.
		String requestId = UUID.randomUUID().toString().replaceAll("-", "");
		// Save the generated id as the key id of the current entry
		getCurrentEntry().keyId = requestId.getBytes();
		LogUtils.INSTANCE.logDebug(context, "Attempt to register user using authenticator with AAID: " + getCurrentAaid());
		// Only authenticators with a UI can be cancelled
		if ((getCurrentAuthenticator().getFactor() != Authenticator.Factor.SILENT) &&
				(getCurrentAuthenticator().getFactor() != Authenticator.Factor.OTP)) {
			setAuthenticator(getCurrentAuthenticator());
		}
		// In the Standard UI, the key id returned by the module is recorded as a FRAGMENT entry in
		// the authenticator store. Otherwise the paged wrapper gets the store and request id and
		// is handed to the callback along with this set's index.
		if (FidoSdkImpl.getInstance().getAuthenticatorChoiceUI() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
			// Register with authenticator module
			String keyId = getCurrentAuthenticator().register(requestId, buildRegistrationBundle(), this);
			getAuthenticatorStore().addEntry(getCurrentAuthenticatorModel().getAaid(), keyId, AcceptedAaidEntry.StoreEntryType.FRAGMENT);
		} else {
			RegistrationPagedUIAuthenticator authenticator =
					new RegistrationPagedUIAuthenticator(getCurrentAuthenticatorModel(), getCurrentAuthenticator(), buildRegistrationBundle(),
															this, getAuthenticatorStore(),
															 getAuthManager().getRequestData(), requestId);
			getCallback().onPagedAuthenticatorReady(getAuthManager().setIndex, authenticator);
		}
	}

	@Override
	public void onAuthenticateComplete(Authenticator source, String[] keyId) {
		// This callback is not used in the registration scenario. Ignore.
	}

	@Override
	public void onFailed(Authenticator source, int errorCode, String errorMessage) {
		// Clears the cancellable reference first, so a later cancel does not reach a module that
		// has already failed.
		setAuthenticator(null);
		com.qualevik.fido.client.sdk.core.impl.ErrorMapper mapper =
				new com.qualevik.fido.client.sdk.core.impl.ErrorMapper(context, errorCode, errorMessage);
		int code = mapper.getCode();
		String message = mapper.getMessage(context);
		LogUtils.INSTANCE.logError(context, Integer.toString(code) + ": " + message + ", AAID: " + getCurrentAaid());
		notifyFailure(wrapError(new Error(code, message)));
	}

	@Override
	public void onRegisterComplete(Authenticator source, String keyId) {
		// The keyId argument is not read; finalise signs with the request id that doRegister
		// stored on the binding.
		setAuthenticator(null);
		startFinaliseTask();
	}

	@Override
	public void onVerificationAttemptFailed(Authenticator source, Bundle info) {
		// Forwards the failed attempt with the current authenticator model, so the listener knows
		// which authenticator it concerns.
		getCallback().onVerificationAttemptFailed(getCurrentAuthenticatorModel(), info);
    }
}
