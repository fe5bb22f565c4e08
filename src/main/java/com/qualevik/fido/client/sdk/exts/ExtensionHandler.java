package com.qualevik.fido.client.sdk.exts;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;

/**
 * Provides extensions to send in the request.
 */
public interface ExtensionHandler {

	/**
	 * Results go to the callback rather than being returned, so a handler can complete later.
	 */
	public void handle(Context context, AuthRequest authRequest, ExtensionResultCallback2 callback);
}
