package com.qualevik.fido.client.sdk.ui;

import com.qualevik.sdk.authenticator.Authenticator;

/** Stand-in for the FIDO client SDK's PagedUIAuthenticators (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class PagedUIAuthenticators {
    private final PagedUIAuthenticator[] authenticators;
    private final boolean authentication;
    private final boolean update;
    private final int updateAuthenticatorIndex;

    public PagedUIAuthenticators(PagedUIAuthenticator[] authenticators, boolean authentication, boolean update, int updateAuthenticatorIndex) {
        this.authenticators = authenticators;
        this.authentication = authentication;
        this.update = update;
        this.updateAuthenticatorIndex = updateAuthenticatorIndex;
    }

    public PagedUIAuthenticator[] getPagedUIAuthenticators() { return authenticators; }

    public boolean isAuthentication() { return authentication; }

    public boolean isUpdate() { return update; }

    public int getUpdateAuthenticatorIndex() { return updateAuthenticatorIndex; }

    public boolean containsAaid(String aaid) { return getAuthenticatorWithAaid(aaid) != null; }

    public IndexedAuthenticator getAuthenticatorWithAaid(String aaid) {
        for (int i = 0; i < authenticators.length; i++) {
            if (authenticators[i].getAuthenticatorInfo().getAaid().equals(aaid)) return new IndexedAuthenticator(authenticators[i], i);
        }
        return null;
    }

    public boolean containsFactor(Authenticator.Factor factor) { return getAuthenticatorWithFactor(factor) != null; }

    public boolean containsFactor(Authenticator.Factor factor, boolean userVerificationRequired) {
        return getAuthenticatorWithFactor(factor, userVerificationRequired) != null;
    }

    public IndexedAuthenticator getAuthenticatorWithFactor(Authenticator.Factor factor) {
        for (int i = 0; i < authenticators.length; i++) {
            if (authenticators[i].getAuthenticatorInfo().getFactor() == factor) return new IndexedAuthenticator(authenticators[i], i);
        }
        return null;
    }

    public IndexedAuthenticator getAuthenticatorWithFactor(Authenticator.Factor factor, boolean userVerificationRequired) {
        return getAuthenticatorWithFactor(factor);
    }
}
