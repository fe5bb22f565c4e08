package com.qualevik.sdk.ados.authenticator.capture;

import android.content.Context;

/**
 * The AuthErrorMessageProvider interface is used by ADoS controllers in order to retrieve an
 * error message for an ADoS authentication error code.
 */
public interface AuthErrorMessageProvider {

	/**
	 * The context is needed to resolve localised string resources.
	 */
	String getErrorMessage(Context context, int errorCode);
	
}
