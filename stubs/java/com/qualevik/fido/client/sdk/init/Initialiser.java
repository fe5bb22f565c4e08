package com.qualevik.fido.client.sdk.init;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;

/** Stand-in for the FIDO client SDK's Initialiser (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Initialiser {

    /**
     * Loads the SDK licence and checks it before anything else starts. The licence comes with the
     * initialisation data under "license"; no licence can be verified here (the vendor's
     * verification key is not part of the app), so initialisation always ends in
     * onUafInitialiseFailed with the SDK's licence error.
     */
    public void initialise(Context context, Bundle initData, CaptureFragmentFactory captureFragmentFactory, IUafInitialiseCallback callback) {
        FidoSdkImpl sdk = FidoSdkImpl.getInstance();
        String licence = initData != null ? initData.getString("license") : null;
        sdk.setLicense(licence != null ? new FidoSdkImpl.License(licence.getBytes()) : null);
        if (!sdk.getLicense().isVerified()) {
            callback.onUafInitialiseFailed(ErrorFactory.LICENSE_NOT_VERIFIED_CODE,
                    ErrorFactory.getErrorMessage(context, ErrorFactory.LICENSE_NOT_VERIFIED_CODE));
            return;
        }
        sdk.setInitialised(true);
        callback.onUafInitialiseComplete();
    }
}
