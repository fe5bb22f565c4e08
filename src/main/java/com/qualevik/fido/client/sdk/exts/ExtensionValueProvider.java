package com.qualevik.fido.client.sdk.exts;

import android.content.Context;

/**
 * Provides values for extensions.
 */
public interface ExtensionValueProvider {

	/**
	 * Returns the value of one extension, derived from the given context.
	 */
	public String provideValue(Context context);
}
