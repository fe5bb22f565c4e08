/*
 * Registration variant of PagedUIAuthenticator. A fresh controller is built from the stored
 * registration input, bundle and callback, while a controller already recorded for this AAID is
 * fetched by its instance id. PagedUIAuthenticator.getController picks between the two and records
 * new instance ids.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;

public class RegistrationPagedUIAuthenticator extends PagedUIAuthenticator {

    /**
     * Passed unchanged to getRegistrationController each time a fresh controller is needed.
     */
    String registrationInput;

    public RegistrationPagedUIAuthenticator(Authenticator authenticator, com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator, Bundle bundle, com.qualevik.sdk.authenticator.Authenticator.AuthenticatorCallback authenticatorCallback, AcceptedAaidEntry acceptedAaidEntry, String[] aaids, String registrationInput) {
        super(authenticator,sdkAuthenticator,bundle,authenticatorCallback,acceptedAaidEntry,aaids);
        this.registrationInput = registrationInput;
    }

    @Override
    protected CaptureControllerProtocol getFreshController() throws ControllerInitializationException {
        return sdkAuthenticator.getRegistrationController(registrationInput, bundle, callback);
    }

    @Override
    protected CaptureControllerProtocol getControllerWithInstanceId(Context context, String instanceId) {
        return com.qualevik.sdk.authenticator.Authenticator.Instance.getActiveController(context, instanceId);
    }

}
