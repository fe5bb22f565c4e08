package com.qualevik.fido.client.sdk.exts;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;

/**
 * Provides extensions to send in the request.
 */
public interface ExtensionProvider {

    /**
     * Returning null adds nothing. The providers in this package do that when their setting is
     * off.
     */
    public Bundle createBundle(Context context, AuthRequest authRequest);
}
