package com.qualevik.fido.client.sdk;

import android.content.Context;

import com.qualevik.fido.client.sdk.ui.AuthenticatorDescriptor;
import com.qualevik.fido.client.sdk.ui.AuthenticatorSet;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;

/**
 * An Authenticator.
 */
public class HeadlessAuthenticator {

    private final PagedUIAuthenticator internalAuthenticator;

    /**
     * Instantiates a HeadlessAuthenticator.
     * @param pagedUIAuthenticator An {@link PagedUIAuthenticator}.
     */
    HeadlessAuthenticator(PagedUIAuthenticator pagedUIAuthenticator) {
        // The constructor is package-private, so only this package creates instances, for example
        // AuthenticatorWithIndex.getAuthenticator().
        this.internalAuthenticator = pagedUIAuthenticator;
    }

    /**
     * Gets info on an Authenticator.
     * @return A {@link AuthenticatorDescriptor} object.
     */
    public AuthenticatorDescriptor getInfo() {
        return internalAuthenticator.getAuthenticatorInfo();
    }

    /**
     * Gets the controller.
     * @param activityOrApplicationContext The activity or application context.
     * @return A {@link CaptureControllerProtocol} object
     * @throws ControllerInitializationException if the controller could not be initialised.
     */
    public CaptureControllerProtocol getController(Context activityOrApplicationContext) throws ControllerInitializationException {
        // Delegates on every call. The given context goes to the wrapped authenticator, and
        // initialisation failures propagate as ControllerInitializationException.
        return internalAuthenticator.getController(activityOrApplicationContext);
    }

    /**
     * Gets the authenticator set this {@link HeadlessAuthenticator} is associated with.
     * @return The set of authenticators that can be used to authenticate. This
     * will be multi-factor authentication if the returned {@link AuthenticatorSet#isMultiFactor()} is set.
     */
    public AuthenticatorSet getAuthenticatorSet() {
        return internalAuthenticator.getAuthenticatorSet();
    }

    /**
     * Gets the zero-based index of the authenticator set.
     * @return Zero-based index of the authenticator set
     */
    public int getAuthenticatorSetIndex() {
        // The set index comes from getFactorIndex() of the wrapped authenticator. The names differ
        // but the value is the same.
        return internalAuthenticator.getFactorIndex();
    }

    /**
     * Whether this {@link HeadlessAuthenticator} is part of a multi factor authentication set.
     * @return '<b>true</b>' if this {@link HeadlessAuthenticator} is part of a multi factor authentication set, '<b>false</b>' otherwise
     */
    public boolean isPartOfMultiFactorAuthentication() {
        // The result of getAuthenticatorSet() is dereferenced directly, so it must not be null
        // here.
        return internalAuthenticator.getAuthenticatorSet().isMultiFactor();
    }
}
