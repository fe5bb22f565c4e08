/*
 * Drives one ADoS capture. It holds the raw capture and verification bytes from
 * completeCaptureWithData, encrypts them into the response extensions when the capture completes,
 * then zeroes both buffers. Server replies go through terminateOnServerResponse, which reports
 * success or failure or passes a failed success check on to onServerAuthenticationFailed. That
 * method turns the status codes into an AuthenticatorError, reports it with the retry count, and
 * raises a client error when no retries are left or no codes arrived.
 */
package com.qualevik.sdk.ados.authenticator.controller;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.ados.authenticator.capture.AuthErrorMessageProvider;
import com.qualevik.sdk.ados.authenticator.capture.CaptureEncryptor;
import com.qualevik.sdk.ados.authenticator.capture.CdemCaptureEncryptor;
import com.qualevik.sdk.ados.authenticator.capture.DefaultAuthErrorMessages;
import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.controller.AuthenticatorError;
import com.qualevik.sdk.authenticator.controller.BaseCaptureController;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteListener;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteResult;

import java.util.Arrays;

public abstract class BaseAdosCaptureController extends
        BaseCaptureController implements AdosCaptureControllerProtocol {

    /**
     * Set from the "retriesRemaining" extension at initialize (-99 when absent) and again on each
     * server failure (-1 when absent).
     */
    private int retriesRemaining;

    /**
     * The default CDEM encryptor and the shared message table; both are private with no setter, so
     * this class never replaces them.
     */
    private CaptureEncryptor captureEncryptor = new CdemCaptureEncryptor();
    private AuthErrorMessageProvider errorMessages = DefaultAuthErrorMessages.getInstance();

    /**
     * These are the caller's own arrays, not copies, so clearSensitiveData zeroes the caller's
     * buffers too.
     */
    private byte[] captureData;
    private byte[] verifyData;

    public BaseAdosCaptureController() {
        super();
    }
    
    @Override
    protected boolean preCompleteCapture(CaptureCompleteListener captureCompleteListener) {
		return true;
	}

    @Override
    public void completeCaptureWithData(byte[] captureData,
            CaptureCompleteListener captureCompleteListener) {
        completeCaptureWithData(captureData, null, captureCompleteListener);
    }

    @Override
    public void completeCaptureWithData(byte[] captureData, byte[] verifyData,
            CaptureCompleteListener captureCompleteListener) {

        // The listener and both buffers are stored before completeCapture, so onCaptureComplete
        // and the failure paths can find them later. A null verifyData means only the main data is
        // encrypted.
        setCaptureCompleteListener(captureCompleteListener);
        this.captureData = captureData;
        this.verifyData = verifyData;
        completeCapture(captureCompleteListener);
    }

    /**
     * Overwrites each buffer with zeros in place. A null buffer is skipped, and calling this twice
     * is harmless.
     */
    private void clearSensitiveData() {
        if (captureData != null) {
            Arrays.fill(captureData, (byte) 0);
        }

        if (verifyData != null) {
            Arrays.fill(verifyData, (byte) 0);
        }
    }

    @Override
    protected boolean destroyOnAuthenticateComplete() {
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

    /**
     * A real auth status code wins; the verify code is used only when the auth code is -1. For
     * example, auth -1 and verify 851 gives error 851 with its mapped message.
     */
    protected AuthenticatorError getAuthError(int verfyStatusCode, int authStatusCode) {
        AuthenticatorError authError;

        if (authStatusCode != -1) {
            authError = new AuthenticatorError(authStatusCode, errorMessages.getErrorMessage(this.getContext(), authStatusCode));
        } else {
            authError = new AuthenticatorError(verfyStatusCode, errorMessages.getErrorMessage(this.getContext(), verfyStatusCode));
        }

        return authError;
    }

    /**
     * Appends the localized max-attempts text on a new line below the given message.
     */
    protected String getNoRetriesRemainingMessage(String baseMessage) {
        return baseMessage + "\n"
                + this.getContext().getString(Resources2.string.authenticator_max_attempts);
    }

    public int getRetriesRemainig() {
        return this.retriesRemaining;
    }

    @Override
    public void initialize(Context context, Bundle payloadExtensions) {
        super.initialize(context, payloadExtensions);
        setRetriesRemainig(getIntegerExtension("retriesRemaining", -99));
    }

    @Override
    protected boolean isNotifyListenerOfClientCaptureComplete() {
        return false;
    }

    protected void notifyListenerOfServerValidationError(AuthenticatorError authError,
            int retriesRemaining, CaptureCompleteListener captureCompleteListener) {

        // With a null listener nothing is reported. Otherwise the result carries the count under
        // "RetriesRemaining".
        if (captureCompleteListener != null) {
            CaptureCompleteResult result = new CaptureCompleteResult(
                    "ServerValidationError", authError);
            result.getInfo().putInt("RetriesRemaining", retriesRemaining);
            captureCompleteListener.onCaptureComplete(result);
        }
    }

    /**
     * Notifies terminate failure.
     */
    protected void notifyListenerOfTerminateFailure(
            CaptureCompleteListener captureCompleteListener) {

        if (captureCompleteListener != null) {
            CaptureCompleteResult result = new CaptureCompleteResult("TerminateFailure");
            captureCompleteListener.onCaptureComplete(result);
        }
    }

    protected void onAttemptFailed(Bundle responseExtensions, AuthenticatorError error,
            CaptureCompleteListener captureCompleteListener) {
        // Reports the stored retry count, not one read from the bundle, under "attemptsRemaining".
        responseExtensions.putInt("attemptsRemaining", getRetriesRemainig());
        notifyVerificationAttemptFailed(responseExtensions);
    }

    @Override
    protected void onCaptureComplete() {
        // Encryption writes into the response extensions before the buffers are zeroed; reversing
        // the two would encrypt zeros.
        captureEncryptor.encryptCapture(captureData, verifyData, getExtensions(),
                getResponseExtensions());
        clearSensitiveData();
    }

    @Override
    public void onServerAuthenticationFailed(Bundle bundle) {

        try {

            // Merging first lets the reads below see the server's codes. Keys in the bundle
            // overwrite existing ones.
            getExtensions().putAll(bundle);
            int authStatusCode = getIntegerExtension("authStatusCode", -1);
            int verifyStatusCode = getIntegerExtension("authStatusCode.verify", -1);

            // -1 marks a missing code, so one present code is enough to take this branch.
            if (authStatusCode != -1 || verifyStatusCode != -1) {
                final int retriesRemaining = getIntegerExtension("retriesRemaining", -1);
                this.setRetriesRemainig(getIntegerExtension("retriesRemaining", -1));

                final AuthenticatorError authError = this.getAuthError(verifyStatusCode,
                        authStatusCode);

                // notify validation errors
                this.notifyListenerOfServerValidationError(authError, retriesRemaining,
                        this.getCaptureCompleteListener());

                // If no retries remaining force a client terminate failure
                if (retriesRemaining == 0) {
                    // Only an explicit 0 ends the flow; a missing count reads as -1 and leaves
                    // retries open. The client error uses code 2, with the server message plus the
                    // max-attempts line.
                    AuthenticatorError clientError = new AuthenticatorError(
                            2,
                            this.getNoRetriesRemainingMessage(authError.getMessage()));
                    this.throwCaptureCompleteClientError(clientError,
                            this.getCaptureCompleteListener());
                }
            } else {
                // Couldn't get ADoS codes - report a client error
                AuthenticatorError datError = new AuthenticatorError(2,
                        "ADoS Authentication Status Codes are missing.");
                this.throwCaptureCompleteClientError(datError, this.getCaptureCompleteListener());
            }

        } catch (Exception e) {
            // Any exception here, including one from the listener, is reported with the localized
            // processing-failed text. The override below zeroes the buffers first.
            this.throwCaptureCompleteException(e, this.getContext().getString(
                    Resources2.string.server_user_auth_processing_failed), this.getCaptureCompleteListener());
        }
    }

    @Override
    protected void resetAttemptsOnSuccess() {}

    public void setRetriesRemainig(int retriesRemainig) {
        this.retriesRemaining = retriesRemainig;
    }

    @Override
    public void terminateOnServerResponse(Bundle payloadExtensions) {

        try {
            // A missing "AuthSuccess" counts as failure.
            boolean authSuccess = payloadExtensions.getBoolean("AuthSuccess", false);

            // A claimed success that fails validateAdosSuccessResponse is handled as an
            // authentication failure, not as a termination.
            if (authSuccess && !validateAdosSuccessResponse(payloadExtensions)) {
                onServerAuthenticationFailed(payloadExtensions);
            } else {
                this.clearCaptureData();
                this.notifyTerminateComplete();

                if (authSuccess) {
                    this.notifyListenerOfTerminateSuccess(this.getCaptureCompleteListener());
                } else {
                    this.notifyListenerOfTerminateFailure(this.getCaptureCompleteListener());
                }
            }

        } catch (Exception e) {
            this.throwCaptureCompleteException(e, this.getContext().getString(
                    Resources2.string.server_capture_terminate_processing_failed),
                    this.getCaptureCompleteListener());
        }
    }

    /**
     * Zeroes the capture buffers before the superclass reports the exception, so a failed flow
     * does not leave the plain bytes in memory.
     */
    @Override
    protected void throwCaptureCompleteException(Exception e, String message,
            CaptureCompleteListener captureCompleteListener) {
        clearSensitiveData();
        super.throwCaptureCompleteException(e, message, captureCompleteListener);
    }

    /**
     * Always true here, so every claimed success terminates. Subclasses may override it to reject
     * a success payload.
     */
    protected boolean validateAdosSuccessResponse(Bundle payloadExtensions) {
        return true;
    }

}
