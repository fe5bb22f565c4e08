package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.ui.AuthenticatorSet;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.authenticator.Authenticator;

import java.util.List;

/**
 * Represents a set combination/s of authenticators to use for user authentication.
 */
public interface AuthenticatorChoiceGroup {
    /**
     * Gets boolean representing whether this object is representing an authentication or update operation.
     * @return True if authenticatorChoiceGroup represents an authentication operation, false if update.
     */
    boolean isAuthentication();

    /**
     * Returns a boolean indicating whether this object is representing an update operation.
     * @return True if authenticatorChoiceGroup represents an update operation, false otherwise.
     */
    boolean isUpdate();

    /**
     * Gets the index of the authenticator to be updated.
     * @return The index of the authenticator to be updated
     */
    int getUpdateAuthenticatorIndex();

    /**
     * List of the unique {@link HeadlessAuthenticator}s that can be used for
     * user authentication or update.
     * @return List of the unique {@link HeadlessAuthenticator}s that can be used for user authentication or update.
     */
    List<HeadlessAuthenticator> getAuthenticators();

    /**
     * List of the possible {@link AuthenticatorSet}s available that can be used for
     * user authentication or update.
     * @return List of the possible {@link AuthenticatorSet}s available that can be used for
     * user authentication or update.
     */
    List<AuthenticatorSet> getAuthenticatorSets();

    /**
     * Gets an instance of {@link AuthenticatorWithIndex} with the specific {@link Authenticator.Factor}
     * @param factor The specified {@link Authenticator.Factor}
     * @return An instance of {@link AuthenticatorWithIndex}
     */
    AuthenticatorWithIndex getAuthenticatorWithFactor(Authenticator.Factor factor);

    /**
     * Gets an instance of {@link AuthenticatorWithIndex} with the specific {@link Authenticator.Factor}
     * and isEmbedded property
     * @param factor    The specified {@link Authenticator.Factor}
     * @param isEmbedded    The isEmbedded property of the authenticator.
     * @return An instance of {@link AuthenticatorWithIndex}
     */
    AuthenticatorWithIndex getAuthenticatorWithFactor(Authenticator.Factor factor, boolean isEmbedded);

    /**
     * Determines whether any of the {@link Authenticator.Factor} within this {@link AuthenticatorChoiceGroup} is equal to the specified {@link Authenticator.Factor}.
     * @param factor The specified {@link Authenticator.Factor}
     * @return Boolean indicating whether this contains the specified {@link Authenticator.Factor}
     */
    boolean containsFactor(Authenticator.Factor factor);

    /**
     * Determines whether any of the {@link Authenticator.Factor} in this within this {@link AuthenticatorChoiceGroup}
     * is equal to the specified {@link Authenticator.Factor} and has the specified isEmbedded value.
     * @param factor    The specified {@link Authenticator.Factor}
     * @param isEmbedded    The specified isEmbedded value.
     * @return  Boolean indicating whether this matches the specified {@link Authenticator.Factor}
     * and has the specified isEmbedded value.
     */
    boolean containsFactor(Authenticator.Factor factor, boolean isEmbedded);

    /**
     * Gets an instance of {@link AuthenticatorWithIndex} with the specific AAID.
     * @param aaid AAID of the authenticator to find.
     * @return Instance of {@link AuthenticatorWithIndex} representing the specified authenticator.
     */
    AuthenticatorWithIndex getAuthenticatorWithAaid(String aaid);

    /**
     * Determines whether any of the Authenticators passed in have a matching AAID.
     * @param aaid The AAID to check
     * @return Boolean indicating whether any of the authenticators has a matching aaid.
     */
    boolean containsAaid(String aaid);

    /**
     * Gets the zero-based authenticator set index in this {@link AuthenticatorChoiceGroup}.
     * @return The zero-based authenticator set index in this {@link AuthenticatorChoiceGroup}
     */
    int getFactorIndex();

    /**
     * Gets the {@link PagedUIAuthenticators} represented in this {@link AuthenticatorChoiceGroup}.
     * @return The full set of authenticator combinations.
     */
    PagedUIAuthenticators getPagedUIAuthenticators();
}
