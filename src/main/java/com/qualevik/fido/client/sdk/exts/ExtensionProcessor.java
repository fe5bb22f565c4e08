/*
 * Declares what ExtensionRegistry hands out: generating request extensions asynchronously through
 * a callback, processing a returned result, and filtering an extension array.
 */
package com.qualevik.fido.client.sdk.exts;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.model.Extension;

public interface ExtensionProcessor {

	void generateExtensions(Context context, AuthRequest authRequest, ExtensionResultCallback callback);

	void handleResult(Context context, AuthRequest2 result);

	public Extension[] filterExtensions(Extension[] allExtensions);
}
