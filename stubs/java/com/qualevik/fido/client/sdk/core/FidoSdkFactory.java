package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;

/** Stand-in for the FIDO client SDK's FidoSdkFactory (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class FidoSdkFactory {
    public static IFidoSdk getFidoSdk(Context context) {
        return FidoSdkImpl.getInstance();
    }
}
