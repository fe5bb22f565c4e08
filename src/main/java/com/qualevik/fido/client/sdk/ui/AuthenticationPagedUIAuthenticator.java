package com.qualevik.fido.client.sdk.ui;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;

/**
 * Authentication paged ui authenticator
 */
public class AuthenticationPagedUIAuthenticator extends PagedUIAuthenticator {

    /**
     * The keys handed to the authentication controller. They are kept so a fresh controller can be
     * built later, when getController needs one.
     */
    Authenticator.KeyInfo[] keyInfos;

    /**
     * Construct the PagedUIAuthenticator
     * @param authenticator metadata - the metadata of the authenticator
     * @param sdkAuthenticator sdkAuthenticator - the sdk's authenticator representation
     * @param bundle any parameters for the authenticator
     * @param authenticatorCallback authenticatorCallback - the Client's callback
     * @param acceptedAaidEntry store of the controller instances per AAID
     * @param aaids aaids - the AAIDs of all the authenticators in this "set". If unifactor, then just the one AAID must be supplied.
     * @param keyInfos the keys to authenticate with
     */
    public AuthenticationPagedUIAuthenticator(com.qualevik.fido.client.sdk.model.Authenticator authenticator, com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator, Bundle bundle, Authenticator.AuthenticatorCallback authenticatorCallback, AcceptedAaidEntry acceptedAaidEntry, String[] aaids, Authenticator.KeyInfo[] keyInfos) {
        super(authenticator,sdkAuthenticator,bundle,authenticatorCallback,acceptedAaidEntry,aaids);
        this.keyInfos = keyInfos;
    }

    /**
     * Used only when no controller instance id is stored for this AAID. getController then records
     * the new controller's id so later calls reuse it.
     */
    @Override
    protected CaptureControllerProtocol getFreshController() throws ControllerInitializationException {
        return sdkAuthenticator.getAuthenticationController(keyInfos, bundle, callback);
    }

    /**
     * Fetches the controller already registered under instanceId, so repeated getController calls
     * get the same controller rather than a new one.
     */
    @Override
    protected CaptureControllerProtocol getControllerWithInstanceId(Context context, String instanceId) {
        return Authenticator.Instance.getActiveController(context, instanceId);
    }

}
