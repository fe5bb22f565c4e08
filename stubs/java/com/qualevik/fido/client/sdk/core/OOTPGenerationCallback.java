package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;

/** Stand-in for the FIDO client SDK's OOTPGenerationCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public abstract class OOTPGenerationCallback extends AuthenticationCallback {
    public void onOtpGenerated(String otp, String introText, Authenticator[] authenticators, Bundle extras) {
    }
}
