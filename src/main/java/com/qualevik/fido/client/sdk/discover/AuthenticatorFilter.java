/*
 * Returns the authenticators held in AuthenticatorRegistry2, minus those whose AAID appears in a
 * caller-given exclusion list, after checking that the SDK is initialised.
 */
package com.qualevik.fido.client.sdk.discover;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorFilter {
	
	public AuthenticatorFilter() {
		
	}

	public Authenticator [] filterAuthenticators(Context context, String [] excludedAuthenticators) {

		// An uninitialised SDK raises an error here instead of yielding an empty array.
		if (!FidoSdkImpl.getInstance().isInitialised()) {
			int errorCode = ErrorFactory.SDK_NOT_INITIALISED_CODE;
			throw new UafProcessingException(ErrorFactory.createError(context, errorCode));
		}

		// A null exclusion list means nothing is excluded.
		if (excludedAuthenticators == null) {
			excludedAuthenticators = new String[0];
		}

		List<Authenticator> filteredAuthenticators = new ArrayList<Authenticator>();

		// The registry returns null when nothing was ever registered; the result is then an empty
		// array, never null.
		if (AuthenticatorRegistry2.getInstance().getAuthenticators() != null) {

			for (Authenticator authenticator : AuthenticatorRegistry2.getInstance().getAuthenticators()) {
				if (!isExcluded(authenticator, excludedAuthenticators)) {
					filteredAuthenticators.add(authenticator);
				}
			}
		}

		return filteredAuthenticators.toArray(new Authenticator[filteredAuthenticators.size()]);
	}

	/**
	 * Uses an exact, case-sensitive string match on the AAID: for registry AAIDs A, B, C and
	 * exclusions {"B"}, the filter returns A and C.
	 */
	private boolean isExcluded(Authenticator authenticator, String [] excludedAuthenticators) {

		for (String excludedAuthenticatorAaid : excludedAuthenticators) {

			if (authenticator.getAaid().equals(excludedAuthenticatorAaid)) {
				return true;
			}
		}
		return false;
	}
}
