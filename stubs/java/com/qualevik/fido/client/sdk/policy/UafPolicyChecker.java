package com.qualevik.fido.client.sdk.policy;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;

/** Stand-in for the FIDO client SDK's UafPolicyChecker (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class UafPolicyChecker {
    /** Whether an authenticator on the device meets a policy; none is loaded. */
    public void checkPolicy(Context context, String policy, IFidoSdk.AuthenticatorFilter filter, IUafCheckPolicyCallback callback) {
        callback.onUafCheckPolicyFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
    }
}
