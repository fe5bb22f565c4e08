package com.qualevik.sdk.authenticator.controller;

/** Stand-in for the authenticator SDK's BaseClientCaptureController (its core is not in the tree): only the members the SDK's present files call. */
public abstract class BaseClientCaptureController implements CaptureControllerProtocol {
    private CaptureCompleteListener captureCompleteListener;

    public CaptureCompleteListener getCaptureCompleteListener() { return captureCompleteListener; }

    protected void setCaptureCompleteListener(CaptureCompleteListener listener) { this.captureCompleteListener = listener; }
}
