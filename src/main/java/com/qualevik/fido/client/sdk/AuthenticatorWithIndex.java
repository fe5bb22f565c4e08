package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.ui.IndexedAuthenticator;

/**
 * A class that represents a {@link HeadlessAuthenticator} and its index.
 */
public class AuthenticatorWithIndex {

    private final IndexedAuthenticator indexedAuthenticator;

    /**
     * Instantiates an AuthenticatorWithIndex.
     * @param indexedAuthenticator An {@link IndexedAuthenticator} object.
     */
    public AuthenticatorWithIndex(IndexedAuthenticator indexedAuthenticator) {
        this.indexedAuthenticator = indexedAuthenticator;
    }

    /**
     * The {@link HeadlessAuthenticator}.
     * @return The {@link HeadlessAuthenticator}
     */
    public HeadlessAuthenticator getAuthenticator() {
        // Each call builds a new HeadlessAuthenticator wrapper, so results of separate calls are
        // never the same instance.
        return new HeadlessAuthenticator(indexedAuthenticator.getAuthenticator());
    }

    /**
     * The index.
     * @return The index
     */
    public int getIndex() {
        // This index is used directly as a position in
        // AuthenticatorChoiceGroup.getAuthenticators() by ControllerAccessor.
        return indexedAuthenticator.getIndex();
    }
}
