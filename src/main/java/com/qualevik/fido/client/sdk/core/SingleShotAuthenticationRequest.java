package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.tlv.SdkException;

/**
 * Subclass of SingleShotRequest that can be used to create authentication requests.
 */
public class SingleShotAuthenticationRequest extends SingleShotRequest<OfflineAuthenticationRequest> {

    /**
     * Private, so instances come only from the static factories.
     */
    private SingleShotAuthenticationRequest(OfflineAuthenticationRequest request) {
        setOfflineRequest(request);
    }

    /**
     * Method that builds an authentication request using a request from the server
     *
     * @param context the application context
     * @param request the authentication request from the server
     */
    public static SingleShotAuthenticationRequest createFromServerRequest(Context context, String request) {
        // Validation failures surface as unchecked exceptions. This path declares no checked
        // exception.
        return new SingleShotAuthenticationRequest(new OfflineAuthenticationRequest(context, request));
    }

    /**
     * Method that builds an authentication request that can be used to authenticate a login request with an authenticator
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication
     * @param aaid the AAID of the authenticator used to authenticate the login
     */
    public static SingleShotAuthenticationRequest createLoginWithAuthenticator(Context context, String appId, String aaid) {
        // A checked SdkException is wrapped so this factory needs no throws clause. The message
        // and the cause are kept.
        try {
            return new SingleShotAuthenticationRequest(
                    new OfflineAuthenticationRequest(context, appId, aaid));
        } catch (Exception exception) {
            throw new RuntimeException("Failed to create single-shot login with authenticator: " +
                        exception.getMessage(), exception);
        }
    }

    /**
     * Method that builds an authentication request that can be used to authenticate a login request with any of the
     * specified authenticators
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication
     * @param aaids the AAIDs of the authenticators.  Any one of these can be used to authenticate.
     */
    public static SingleShotAuthenticationRequest createLoginWithAuthenticators(Context context, String appId, String[] aaids) {
        // Any listed AAID works. Without a username no registration lookup happens.
        try {
            return new SingleShotAuthenticationRequest(
                    new OfflineAuthenticationRequest(context, appId, aaids));
        } catch (Exception exception) {
            throw new RuntimeException("Failed to create single-shot login with authenticators: " +
                    exception.getMessage(), exception);
        }
    }

    /**
     * Method that builds an authentication request that can be used to authenticate a login request with
     * an open policy
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication
     */
    public static SingleShotAuthenticationRequest createLoginWithOpenPolicy(Context context, String appId) {
        // The empty array selects the generic open policy, since no username is given.
        try {
            return new SingleShotAuthenticationRequest(
                    new OfflineAuthenticationRequest(context, appId, new String[0]));
        } catch (Exception exception) {
            throw new RuntimeException("Failed to create single-shot login with open policy: " +
                    exception.getMessage(), exception);
        }
    }

    /**
     * Method that builds an authentication request that can be used to authenticate a user with any of the
     * user's registered authenticators
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication
     * @param username the username of the user requesting authentication
     * @throws SdkException if no matching registrations found
     */
    public static SingleShotAuthenticationRequest createUserAuthWithAllRegisteredAuthenticators(Context context, String appId, String username) throws SdkException {
        // The empty array selects an open policy built from every AAID this user has registered.
        // Throws if there are none.
        return new SingleShotAuthenticationRequest(
                new OfflineAuthenticationRequest(context, appId, username, new String[0]));
    }

    /**
     * Method that builds an authentication request that can be used to authenticate a user with supplied registration
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication
     * @param username the username of the user requesting authentication
     * @param aaid the AAID of the authenticator registration used to authenticate the user
     * @throws SdkException if no matching registration found
     */
    public static SingleShotAuthenticationRequest createUserAuthWithAuthenticator(Context context, String appId, String username, String aaid) throws SdkException {
        // Throws unless the AAID has a registration for this appId and username. Only its first
        // key ID is used.
        return new SingleShotAuthenticationRequest(
                new OfflineAuthenticationRequest(context, appId, username, aaid));
    }

    /**
     * Method that builds an authentication request that can be used to authenticate a user with one of the
     * supplied registrations
     *
     * @param context the application context
     * @param appId the id of the relying party requesting authentication
     * @param username the username of the user requesting authentication
     * @param aaids the AAIDs of the authenticator registrations used to authenticate the user
     * @throws SdkException if no matching registration found
     */
    public static SingleShotAuthenticationRequest createUserAuthWithAuthenticators(Context context, String appId, String username, String[] aaids) throws SdkException {
        // Every listed AAID must be registered. The first one without a registration causes an
        // exception.
        return new SingleShotAuthenticationRequest(
                new OfflineAuthenticationRequest(context, appId, username, aaids));
    }
}
