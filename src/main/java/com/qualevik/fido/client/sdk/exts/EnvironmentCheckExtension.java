/*
 * Runs the environment check when the shared extension store enables it, and reports failures. The
 * setting defaults to "false", so nothing runs until it is set. A disabled setting yields null,
 * and a passing check yields an empty bundle.
 */
package com.qualevik.fido.client.sdk.exts;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.init.Szell;

public class EnvironmentCheckExtension implements ExtensionProvider {

    ExtensionStore extensionStore;

    public EnvironmentCheckExtension() {
        extensionStore = ExtensionManager2.getInstance();
    }

    @Override
    public Bundle createBundle(Context context, AuthRequest authRequest) {
        String healthCheckSetting = extensionStore.getValue("com.qualevik.sdk.envCheck", "false");
        if (Boolean.parseBoolean(healthCheckSetting)) {
            Bundle outputData = new Bundle();
            try {
            	Szell.runEnvironmentCheck();
            } catch (Exception e) {
                // Only a failure adds data: the exception message becomes the response value.
                outputData.putString("com.qualevik.sdk.response.envCheck", e.getMessage());
            }
            return outputData;
        } else {
            return null;
        }
    }
}
