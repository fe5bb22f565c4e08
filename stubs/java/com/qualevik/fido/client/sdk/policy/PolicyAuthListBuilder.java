package com.qualevik.fido.client.sdk.policy;

import android.content.Context;

import com.qualevik.fido.client.sdk.model.AuthenticatorReg;

/** Stand-in for the FIDO client SDK's PolicyAuthListBuilder (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class PolicyAuthListBuilder {
    /** The registered authenticators a policy accepts; none is registered here. */
    public AuthenticatorReg[] buildAuthList(Context context, String registrationPolicy, String policy, String appId) {
        return new AuthenticatorReg[0];
    }
}
