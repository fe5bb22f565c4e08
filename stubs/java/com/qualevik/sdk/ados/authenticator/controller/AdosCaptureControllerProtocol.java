package com.qualevik.sdk.ados.authenticator.controller;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;

/** Stand-in for the authenticator SDK's AdosCaptureControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface AdosCaptureControllerProtocol extends CaptureControllerProtocol {
    void onServerAuthenticationFailed(Bundle bundle);

    void terminateOnServerResponse(Bundle bundle);
}
