package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.model.AuthenticatorReg;

/**
 * The Listener used to receive the results from a 'checkForRegistrations' call.
 */

public interface IXUAFPolicyAuthListListener {

    /**
     * Called when the 'checkForRegistrations' call has successfully completed.
     * @param matchingAuthenticatorList     An array of {@link AuthenticatorReg} instances of registered authenticators
     **/

    void onPolicyAuthListAvailable(AuthenticatorReg[] matchingAuthenticatorList);

    /**
     * Called when the 'checkForRegistrations' call has failed.
     * @param errorCode     The int value of the error that occurred
     * @param errorMessage  The string value describing the error that occurred
     **/

    void onError(int errorCode, String errorMessage);
}
