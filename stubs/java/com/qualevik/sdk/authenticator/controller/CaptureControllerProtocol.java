package com.qualevik.sdk.authenticator.controller;

/** Stand-in for the authenticator SDK's CaptureControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface CaptureControllerProtocol {
    String getInstanceId();

    String getAuthenticatorId();

    boolean isRegistration();

    String getAuthenticationMode();

    void setListener(CaptureControllerListener listener);

    void startCapture();

    void completeCapture();

    void destroy();
}
