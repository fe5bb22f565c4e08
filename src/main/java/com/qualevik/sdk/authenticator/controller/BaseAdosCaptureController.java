/*
 * Capture controller that holds raw capture data and optional verify data, encrypts them into the
 * response extensions when capture completes, and then zeroes both arrays. Server replies drive
 * the rest of the flow. On failure, status codes and remaining retries are read from the merged
 * extensions, the listener gets a server validation error, and the attempt ends with a client
 * error once no retries remain. A terminate reply notifies success or failure and then signals
 * terminate completion. Subclasses can add checks on success replies and change message
 * formatting.
 */
package com.qualevik.sdk.authenticator.controller;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.capture.ados.CDEM1CaptureDataEncryptor;
import com.qualevik.sdk.authenticator.capture.ados.CaptureDataEncryptor;
import com.qualevik.sdk.authenticator.capture.ados.IServerAuthenticationErrorMapper;
import com.qualevik.sdk.authenticator.capture.ados.ServerAuthenticationErrorMapper;
import com.qualevik.sdk.authenticator.common.R;

import java.util.Arrays;

public abstract class BaseAdosCaptureController extends BaseCaptureController implements AdosCaptureControllerProtocol {

	/**
	 * EXTENSION KEY: Numeric remaining retries.
	 */
	private static final String RETRIES_REMAINING = "retriesRemaining";

	/**
	 * Request extensions act as its info input and response extensions as its output.
	 */
	private CaptureDataEncryptor dataEncryptor = new CDEM1CaptureDataEncryptor();
	private IServerAuthenticationErrorMapper errorMapper = ServerAuthenticationErrorMapper.getInstance();
	private byte[] captureData;
	private byte[] verifyData;

	/**
	 * Holds -99 after initialize when no value was supplied, and -1 when a server reply lacks one.
	 */
	private int retriesRemaining;
	
	@Override
	public void completeCaptureWithData(byte[] data, CaptureCompleteListener captureCompleteDelegate) {
		completeCaptureWithData(data, null, captureCompleteDelegate);
	}

	@Override
	public void completeCaptureWithData(byte[] data, byte[] verifyData, CaptureCompleteListener captureCompleteDelegate) {
		// The arrays are stored by reference, not copied, so clearing them later also zeroes the
		// caller's arrays.
		this.setCaptureCompleteListener(captureCompleteDelegate);
		this.captureData = data;
		this.verifyData = verifyData;
		completeCapture(captureCompleteDelegate);
	}
	
	@Override
	protected boolean preCompleteCapture(CaptureCompleteListener captureCompleteDelegate) {
		return true;
	}
	
	@Override
	protected void onCaptureComplete() {
		// Encryption must run before clearing, or zeros would be encrypted instead of the data.
		dataEncryptor.encryptCaptureData(captureData, verifyData, getExtensions(), getResponseExtensions());
		clearSensitiveData();
	}
	
	@Override
	protected void throwCaptureCompleteException(Exception e, String devMsg, CaptureCompleteListener delegate) {
		// Zeroes the data first so the failure path also wipes it.
		clearSensitiveData();
		super.throwCaptureCompleteException(e, devMsg, delegate);
	}
	
	private void clearSensitiveData() {
		// Overwrite the captured data in memory
		if (captureData != null)
			Arrays.fill(captureData, (byte) 0);
		if (verifyData != null)
			Arrays.fill(verifyData, (byte) 0);
	}

	@Override
	protected boolean isNotifyListenerOfClientCaptureComplete() {
		return false;
	}

	@Override
	protected boolean destroyOnFailed() {
		return false;
	}

	@Override
	protected boolean destroyOnRegisterComplete() {
		return false;
	}

	@Override
	protected boolean destroyOnAuthenticateComplete() {
		return false;
	}

	@Override
	protected void resetAttemptsOnSuccess() {
	}

	@Override
	public void onServerAuthenticationFailed(Bundle result) {
		try {
			// The server result is merged into the extensions, overwriting matching keys, so the
			// reads below see its values.
			getExtensions().putAll(result);
			// -1 marks a code that is absent.
			int sAuthStatusCode = getIntegerExtension("authStatusCode", -1);
			int sVerifyAuthStatusCode = getIntegerExtension("authStatusCode.verify", -1);

			if (sAuthStatusCode == -1 && sVerifyAuthStatusCode == -1) {
				// Neither status code is present, so this is reported as a client error.
				throwCaptureCompleteClientError(new AuthenticatorError(2,
						"ADoS Authentication Status Codes are missing."), getCaptureCompleteListener());
				return;
			}
			
			// For example, 2 notifies with 2 and stops there; 0 notifies and then raises a client
			// error; -1 (absent) raises no client error.
			int retries = getIntegerExtension(RETRIES_REMAINING, -1);
			this.setRetriesRemainig(getIntegerExtension(RETRIES_REMAINING, -1));
			// Arguments go in the order verify code, then main code.
			AuthenticatorError sAuthError = getAuthError(sVerifyAuthStatusCode, sAuthStatusCode);
			notifyListenerOfServerValidationError(sAuthError, retries, this.getCaptureCompleteListener());
			
			if (retries == 0) {
				throwCaptureCompleteClientError(new AuthenticatorError(2,
						getNoRetriesRemainingMessage(sAuthError.getMessage())), getCaptureCompleteListener());
			}

		} catch (Exception e) {
			// Any exception is reported with a localized processing-failed message.
			throwCaptureCompleteException(e, 
					getContext().getString(R.string.server_user_auth_processing_failed),
					getCaptureCompleteListener());
		}
	}

	/**
	 * Allows subclasses to perform additional checks of the server authentication response.
	 * @param result A Bundle containing results from the authentication
	 */
	protected boolean validateAdosSuccessResponse(Bundle result) {
		return true;
	}

	@Override
	public void terminateOnServerResponse(Bundle result) {
		try {

			// A missing flag counts as failure.
			final boolean authSuccess = result.getBoolean("AuthSuccess", false);

			// A success that the subclass rejects goes down the failure path, which needs status
			// codes in the result or else reports a client error with code 2.
			if (authSuccess && !validateAdosSuccessResponse(result)) {
				onServerAuthenticationFailed(result);
			} else {
				clearCaptureData();
				if (authSuccess) {
					notifyListenerOfTerminateSuccess(getCaptureCompleteListener());
				} else {
					notifyListenerOfTerminateFailure(getCaptureCompleteListener());
				}
				// Runs after either the success or the failure notification.
				notifyTerminateComplete();
			}

		} catch (Exception e) {
			throwCaptureCompleteException(e, 
					getContext().getString(R.string.server_capture_terminate_processing_failed),
					getCaptureCompleteListener());
		}
	}

	protected String getNoRetriesRemainingMessage(String message) {
		// For example, "Bad PIN" becomes "Bad PIN", a newline, and the localized max-attempts
		// text.
		return message + "\n" + getContext().getString(R.string.authenticator_max_attempts);
	}
	
	/**
	 * For example, auth 5 with verify 7 gives code 5, while auth -1 with verify 7 gives code 7.
	 */
	protected AuthenticatorError getAuthError(int verifyAuthStatusCode, int authStatusCode) {
		// The regular authStatusCode is used when present, otherwise the verifyAuthStatusCode.
		if (authStatusCode != -1) {
			return new AuthenticatorError(authStatusCode, errorMapper.getErrorString(getContext(), authStatusCode));
		} else {
			return new AuthenticatorError(verifyAuthStatusCode, errorMapper.getErrorString(getContext(), verifyAuthStatusCode));
		}
	}

	@Override
	public void initialize(Context context, Bundle extensions) {
		super.initialize(context, extensions);
		// -99 marks a count missing at startup, which keeps it apart from the -1 used for server
		// replies.
		setRetriesRemainig(getIntegerExtension(RETRIES_REMAINING, -99));
	}
	
	protected void notifyListenerOfServerValidationError(AuthenticatorError e, int retries, CaptureCompleteListener callback) {
		if (callback != null) {
			CaptureCompleteResult ccResult = new CaptureCompleteResult("ServerValidationError", e);
			// The info key is "RetriesRemaining", while the extension key is "retriesRemaining".
			ccResult.getInfo().putInt("RetriesRemaining", retries);
			callback.onCaptureComplete(ccResult);
		}
	}
	
	protected void notifyListenerOfTerminateFailure(CaptureCompleteListener callback) {
		new StringBuilder().append("notifyListenerOfTerminateFailure 1 :").append(callback) ;

		if (callback != null) {
			CaptureCompleteResult ccResult = new CaptureCompleteResult("TerminateFailure");
			callback.onCaptureComplete(ccResult);
		}
	}

	public int getRetriesRemainig() {
		return retriesRemaining;
	}

	public void setRetriesRemainig(int retriesRemainig) {
		new StringBuilder().append("BaseCaptureController initialize retries :").append(retriesRemainig);
		this.retriesRemaining = retriesRemainig;
	}

	protected void onAttemptFailed(Bundle info, AuthenticatorError error, CaptureCompleteListener callback) {
		// The value may be -99 or -1 when no count was ever supplied.
		info.putInt("attemptsRemaining", getRetriesRemainig());
		notifyVerificationAttemptFailed(info);
	}
}
