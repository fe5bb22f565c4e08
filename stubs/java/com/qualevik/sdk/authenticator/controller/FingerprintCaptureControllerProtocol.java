package com.qualevik.sdk.authenticator.controller;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for the authenticator SDK's FingerprintCaptureControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface FingerprintCaptureControllerProtocol extends CaptureControllerProtocol {
    void startCapture(FragmentActivity activity, CaptureCompleteListener listener);
}
