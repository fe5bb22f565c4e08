/*
 * Adds a fixed SDK version string under the version key, unconditionally, returning a new bundle
 * on every call.
 */
package com.qualevik.fido.client.sdk.exts;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;

public class VersionExtension implements ExtensionProvider {

    @Override
    public Bundle createBundle(Context context, AuthRequest authRequest) {
        Bundle bundle = new Bundle();
        bundle.putString("com.qualevik.sdk.version", "4.9.316");
        return bundle;
    }

}
