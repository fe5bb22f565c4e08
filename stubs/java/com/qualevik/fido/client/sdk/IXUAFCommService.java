package com.qualevik.fido.client.sdk;

import android.os.Bundle;

/** Stand-in for the FIDO client SDK's IXUAFCommService (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IXUAFCommService {
    void serviceRequestRegistrationWithUsername(String username, IXUAFCommServiceListener listener);
    void serviceRequestRegistrationPolicy(IXUAFCommServiceListener listener);
    void serviceAuthenticate(String authenticateRequest, String authenticateResponse, String username, IXUAFCommServiceListener listener);
    void serviceRegister(String registrationResponse, IXUAFCommServiceListener listener);
    void serviceRequestAuthenticationWithParams(Bundle params, IXUAFCommServiceListener listener);
    void serviceRequestDeregistration(String sessionId, IXUAFCommServiceListener listener);
    void serviceUpdate(String authenticationResponse, String username, IXUAFCommServiceListener listener);
    void serviceSubmitFailedAuthData(Bundle data, IXUAFCommServiceListener listener);
}
