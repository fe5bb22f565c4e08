package com.qualevik.sdk.authenticator.controller;

import android.os.Bundle;

/** Stand-in for the authenticator SDK's CaptureControllerListener (its core is not in the tree): only the members the SDK's present files call. */
public interface CaptureControllerListener {
    void onAuthenticateComplete(CaptureControllerProtocol captureController, String[] authenticationSignature, boolean removeEntry);

    void onFailed(CaptureControllerProtocol captureController, int error, String errorDetail, boolean removeEntry);

    void onRegisterComplete(CaptureControllerProtocol captureController, String registrationResponse, boolean removeEntry);

    void onTerminateComplete(CaptureControllerProtocol captureController, boolean removeEntry);

    void onDestroyed(CaptureControllerProtocol captureController);

    void onVerificationAttemptFailed(CaptureControllerProtocol captureController, Bundle verificationAttemptFailedInfo);
}
