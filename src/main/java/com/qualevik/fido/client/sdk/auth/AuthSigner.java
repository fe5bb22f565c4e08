/*
 * Declares a signer that writes signatures into a collection of assertion responses, generic over
 * the authenticator type each response carries.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Collection;

/**
 * Signs assertion responses.
 */
public interface AuthSigner<T extends AuthenticatorBase> {
    void signWithKeys(Context context, Collection<AssertionResponse<T>> items)
            throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException;
}
