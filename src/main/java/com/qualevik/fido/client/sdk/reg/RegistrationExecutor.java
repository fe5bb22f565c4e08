/*
 * Defines one operation that finishes registration for a collection of authenticator bindings of
 * type T and reports problems through the listed checked exceptions.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Collection;

public interface RegistrationExecutor<T extends AuthenticatorBase> {

	void execute(Context context, Collection<AuthenticatorBinding<T>> requests)
			throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException;

}
