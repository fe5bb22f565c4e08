package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.tlv.SdkException;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;

/**
 * Class that can be used to create a request to authenticate an existing registration.
 */
public class OfflineAuthenticationRequest extends OfflineRequest<AuthenticationRequest> {

    /**
     * Constructor.  One of the other constructors should normally be used, unless an authentication request is received from the server.
     *
     * @param context the application context
     * @param request the authentication request from the server
     */
    public OfflineAuthenticationRequest(Context context, String request) {
        // false makes the base class validate the message as an authentication request.
        super(context, request, false);
    }

    /**
     * Constructor.  Builds an authentication request using a single AAID
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication of a registration
     * @param aaid the AAID of the authenticator used to create the registration
     * @throws SdkException if no matching registrations found
     */
    public OfflineAuthenticationRequest(Context context, String appId, String aaid) throws SdkException {
        // A null aaid becomes a one-element array holding null, which the main constructor treats
        // as an open policy.
        this(context, appId, null, new String[] {aaid});
    }

    /**
     * Constructor.  Builds an authentication request using one or more AAIDs
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication of a registration
     * @param aaids the AAIDs of the authenticators used to create the registration.  If empty, an open policy is used.
     * @throws SdkException if no matching registrations found
     */
    public OfflineAuthenticationRequest(Context context, String appId, String[] aaids) throws SdkException {
        // A null username skips any registration lookup, so this path never attaches key IDs.
        this(context, appId, null, aaids);
    }

    /**
     * Constructor.  Builds an authentication request using a single AAID and username
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication of a registration
     * @param username the username of the authenticating user
     * @param aaid the AAID of the authenticator used to create the registration.
     * @throws SdkException if no matching registrations found
     */
    public OfflineAuthenticationRequest(Context context, String appId, String username, String aaid) throws SdkException {
        this(context, appId, username, new String[] {aaid});
    }

    /**
     * Constructor.  Builds an authentication request using one or more AAIDs and username
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication of a registration
     * @param username the username of the authenticating user
     * @param aaids the AAIDs of the authenticators used to create the registration.  If empty, an open policy is used.
     * @throws SdkException if no matching registrations found for the user
     */
    public OfflineAuthenticationRequest(Context context, String appId, String username, String[] aaids) throws SdkException {
        // An open policy is chosen when the array is null or empty or its first entry is null. In
        // that case any later entries are ignored.
        boolean openPolicy = aaids == null || aaids.length == 0 || aaids[0] == null;
        AuthenticationRequest[] requests = new AuthenticationRequest[]{ new AuthenticationRequest() };

        requests[0].header = getOperationHeader(context, false, appId);
        // With a username, the open policy lists each AAID the user has registered. Without one,
        // it is a generic set of criteria.
        requests[0].policy = (openPolicy) ? getOpenPolicy(context, appId, username) : getPolicy(aaids);

        if (username != null && !username.isEmpty()) {
            //If there is a username, and it has at least one matching registration, apply the keyIds to the policy
            applyRegisteredKeyIds(context, requests[0], username);
        }

        setRequest(requests);
    }

    private void applyRegisteredKeyIds(Context context,  AuthenticationRequest request, String username) throws SdkException {

        // Each accepted set is expected to hold one criteria with one AAID, as both getPolicy and
        // getOpenPolicy build it. AAIDs with no registration are skipped; the request fails with
        // an exception only if none of them has a registration.
        boolean found = false;
        for (MatchCriteria[] accepted : request.policy.accepted) {
            String appId = request.header.appID;
            // The header omits appID when it equals the facet ID, so an empty value falls back to
            // the facet ID here.
            if (null == appId || appId.isEmpty())
                appId = UafMessageUtils.getFacetId(context);

            KeyRecord[] records = FidoSdkImpl.getInstance().getKeyStore().findKeyRecords(accepted[0].aaid[0], appId, username);

            if (null == records || records.length == 0) {
                continue;
            } else {
                found = true;
                // Only the first record's key ID is kept. On the open-policy path this narrows the
                // key ID list built by getOpenPolicy to one key per AAID.
                accepted[0].keyIDs = new String[1];
                accepted[0].keyIDs[0] = records[0].getKeyId();
            }
        }

        if (!found) {
            throw new SdkException("No registration found for appID: " + request.header.appID + " and username: " + username);
        }
    }
}
