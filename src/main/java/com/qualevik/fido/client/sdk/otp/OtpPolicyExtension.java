/*
 * Reads the OOTP policy from the extension settings, checks that it parses as a two-level array of
 * match criteria, and passes the raw JSON to OtpPolicyStorage. The generation task later loads
 * that stored JSON to build its request policy.
 */
package com.qualevik.fido.client.sdk.otp;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.exts.ExtensionException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionProvider;
import com.qualevik.fido.client.sdk.exts.ExtensionStore;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;

/**
 * Stores the OOTP policy taken from the extension settings.
 */
public class OtpPolicyExtension implements ExtensionProvider {

    private ExtensionStore settings = ExtensionManager2.getExtensionStore();

    /**
     * Stores the "com.qualevik.sdk.ootpPolicy" setting when present and always returns null. A missing
     * setting leaves any stored policy unchanged.
     */
    @Override
    public Bundle createBundle(Context context, AuthRequest authRequest) {
        // The placeholder keeps the error message meaningful if reading the setting throws before
        // json is assigned.
        String json = "undefined";
        try {
            json = settings.getString("com.qualevik.sdk.ootpPolicy", (String) null);
            if (json != null) {
                // Parsing first means JSON that Gson cannot map to MatchCriteria[][] throws here.
                // A malformed policy is therefore never stored, and the failure surfaces as an
                // ExtensionException.
                MatchCriteria[][] parsed = new Gson().fromJson(json, MatchCriteria[][].class);
                OtpPolicyStorage.storePolicy(context, json);
            }
            return null;
        } catch (Exception e) {
            String errorMsg = "Failed to store OOTP policy: " + e.getMessage() + ". Policy: " + json;
            LogUtils.INSTANCE.logError(context, errorMsg);
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            throw new ExtensionException(errorMsg, e);
        }
    }
}
