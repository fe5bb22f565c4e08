package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.tlv.SdkException;

/**
 * Class that can be used to create a request to register a new authenticator.
 */
public class OfflineRegistrationRequest extends OfflineRequest<RegistrationRequest> {

    /**
     * Constructor.  One of the other constructors should normally be used, unless a registration request is received from the server.
     *
     * @param context the application context
     * @param request the registration request from the server
     */
    public OfflineRegistrationRequest(Context context, String request) {
        // true makes the base class validate the message as a registration request.
        super(context, request, true);
    }

    /**
     * Constructor.  Builds an registration request using a single AAID
     *
     * @param context the application context
     * @param appId the id of the relying party requesting registration of the new authenticator
     * @param username the username of the registering user
     * @param aaid the AAID of the authenticator to be registered.
     */
    public OfflineRegistrationRequest(Context context, String appId, String username, String aaid) throws SdkException {
        this(context, appId, username, new String[] {aaid});
    }

    /**
     * Constructor.  Builds an registration request using one or more AAIDs
     *
     * @param context the application context
     * @param appId the id of the relying party requesting registration of the new authenticator
     * @param username the username of the registering user
     * @param aaids the AAIDs of the authenticators to be registered.  If empty, an open policy is used.
     */
    public OfflineRegistrationRequest(Context context, String appId, String username, String[] aaids) throws SdkException {
        // Unlike authentication, registration rejects a null username outright.
        if (username == null) {
            throw new IllegalArgumentException("username is null.");
        }

        boolean openPolicy = aaids == null || aaids.length == 0 || aaids[0] == null;
        RegistrationRequest[] requests = new RegistrationRequest[]{ new RegistrationRequest()};

        requests[0].header = getOperationHeader(context, true, appId);
        requests[0].username = username;
        // Passing null as the username yields the generic open policy, which is not limited to
        // existing registrations.
        requests[0].policy = (openPolicy) ? getOpenPolicy(context, appId, null) : getPolicy(aaids);

        setRequest(requests);
    }
}
