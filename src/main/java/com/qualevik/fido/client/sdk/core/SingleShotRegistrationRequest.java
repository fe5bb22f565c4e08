package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.tlv.SdkException;

/**
 * Class representing a single shot registration request.
 */
public class SingleShotRegistrationRequest extends SingleShotRequest<OfflineRegistrationRequest> {

    /**
     * Private, so instances come only from the factory methods, each wrapping one
     * OfflineRegistrationRequest.
     */
    private SingleShotRegistrationRequest(OfflineRegistrationRequest request) {
        
        setOfflineRequest(request);
    }

    /**
     * Class method creating a new SingleShotRegistrationRequest instance from the given
     * <code>serverRequest</code> string.
     * 
     * @param context The current context.
     * @param serverRequest The registration request received from the relying party server.
     */
    public static SingleShotRegistrationRequest createFromServerRequest(final Context context, final String serverRequest) {
        
        // Unlike the other factories, this one declares no SdkException; the request content comes
        // entirely from the server string.
        return new SingleShotRegistrationRequest(new OfflineRegistrationRequest(context, serverRequest));
    }

    /**
     * Class method creating a new SingleShotRegistrationRequest instance for enrolling one authenticator.
     * 
     * @param context The current context.
     * @param appId The application ID.
     * @param username The username.
     * @param authenticatorAaid The authenticator of interest.
     */
    public static SingleShotRegistrationRequest createWithAuthenticator(final Context context, final String appId, final String username, final String authenticatorAaid)
        throws SdkException {
        
        // Single-AAID variant; the OfflineRegistrationRequest overload taking one AAID decides how
        // it is turned into a policy.
        return new SingleShotRegistrationRequest(
                new OfflineRegistrationRequest(
                        context, 
                        appId, 
                        username, 
                        authenticatorAaid));
    }

    /**
     * Class method creating a new SingleShotRegistrationRequest instance for enrolling one or
     * more authenticators.
     * 
     * @param context The current context.
     * @param appId The application ID.
     * @param username The username.
     * @param authenticatorAaids The authenticators of interest.
     * @return SingleShotRegistrationRequest instance
     * @throws SdkException Error creating registration request.
     */
    public static SingleShotRegistrationRequest createWithAuthenticators(final Context context, final String appId, final String username, final String[] authenticatorAaids)
        throws SdkException {
        
        return new SingleShotRegistrationRequest(
                new OfflineRegistrationRequest(
                        context, 
                        appId, 
                        username, 
                        authenticatorAaids));
    }

    /**
     * Class method creating a new SingleShotRegistrationRequest with an open policy (no AAIDs).
     * 
     * @param context The current context.
     * @param appId   The application ID.
     * @param username The username.
     */
    public static SingleShotRegistrationRequest createWithOpenPolicy(final Context context,
                                                                     final String appId,
                                                                     final String username) throws SdkException {
        // Passes an empty AAID array rather than null, which is what marks this as the open-policy
        // case with no authenticator listed.
        return new SingleShotRegistrationRequest (
                new OfflineRegistrationRequest(
                        context,
                        appId,
                        username,
                        new String[]{}
                ));
    }
}
