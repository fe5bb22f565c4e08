/*
 * Adapts a PagedUIAuthenticators object to the AuthenticatorChoiceGroup interface, mostly by
 * passing each call straight through to it. Lookups by factor or AAID return the matching
 * IndexedAuthenticator wrapped in an AuthenticatorWithIndex. The factor index is fixed when the
 * object is built. The authenticator and set lists are built on first request and then cached, so
 * getAuthenticatorSets always reuses the wrappers that getAuthenticators produced.
 */
package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.ui.AuthenticatorSet;
import com.qualevik.fido.client.sdk.ui.IndexedAuthenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.authenticator.Authenticator;

import java.util.ArrayList;
import java.util.List;

public class PagedAuthenticatorChoiceGroup implements AuthenticatorChoiceGroup {

    private final PagedUIAuthenticators pagedAuthenticators;
    private final int factorIndex;
    /**
     * Null until getAuthenticatorSets first runs; after that, each call returns the same mutable
     * list, so a change made by a caller alters the cached copy.
     */
    private List<AuthenticatorSet> authenticatorSets;
    /**
     * Null until getAuthenticators first runs; built once from the paged array, so entries added
     * to that array later are not picked up.
     */
    private List<HeadlessAuthenticator> headlessAuthenticators;

    public PagedAuthenticatorChoiceGroup(
            PagedUIAuthenticators pagedAuthenticators, int factorIndex) {
        this.pagedAuthenticators = pagedAuthenticators;
        this.factorIndex = factorIndex;
    }

    @Override
    public boolean containsFactor(Authenticator.Factor factor) {
        return pagedAuthenticators.containsFactor(factor);
    }

    @Override
    public AuthenticatorWithIndex getAuthenticatorWithFactor(Authenticator.Factor factor) {
        IndexedAuthenticator authenticator = pagedAuthenticators.getAuthenticatorWithFactor(factor);

        // A null lookup result passes through as null, so callers must check for it rather than
        // expect an empty wrapper.
        return authenticator == null ? null : new AuthenticatorWithIndex(authenticator);
    }

    @Override
    public boolean containsFactor(
            Authenticator.Factor factor, boolean userVerificationRequired) {

        return pagedAuthenticators.containsFactor(factor, userVerificationRequired);
    }

    @Override
    public AuthenticatorWithIndex getAuthenticatorWithFactor(
            Authenticator.Factor factor, boolean userVerificationRequired) {

        IndexedAuthenticator uiAuthenticator =
                this.pagedAuthenticators.getAuthenticatorWithFactor(
                        factor, userVerificationRequired);

        return uiAuthenticator == null ? null : new AuthenticatorWithIndex(uiAuthenticator);
    }

    @Override
    public boolean containsAaid(String aaid) {
        return pagedAuthenticators.containsAaid(aaid);
    }

    @Override
    public AuthenticatorWithIndex getAuthenticatorWithAaid(String aaid) {
        IndexedAuthenticator authenticator = pagedAuthenticators.getAuthenticatorWithAaid(aaid);
        return authenticator == null ? null : new AuthenticatorWithIndex(authenticator);
    }

    @Override
    public List<AuthenticatorSet> getAuthenticatorSets() {
        // Builds through getAuthenticators, so both caches hold matching content: entry i of this
        // list is the set of headless authenticator i.
        if (authenticatorSets == null) {
            authenticatorSets = new ArrayList<>();
            for (HeadlessAuthenticator authenticator : getAuthenticators()) {
                authenticatorSets.add(authenticator.getAuthenticatorSet());
            }
        }

        return authenticatorSets;
    }

    @Override
    public int getFactorIndex() {
        return factorIndex;
    }

    @Override
    public List<HeadlessAuthenticator> getAuthenticators() {
        if (headlessAuthenticators == null) {

            // Sized to the paged array, then filled with one HeadlessAuthenticator per entry in
            // array order, so three paged entries give three wrappers at indexes 0 to 2.
            headlessAuthenticators =
                    new ArrayList<>(pagedAuthenticators.getPagedUIAuthenticators().length);

            for (int i = 0; i < pagedAuthenticators.getPagedUIAuthenticators().length; i++) {
                headlessAuthenticators.add(
                        new HeadlessAuthenticator(pagedAuthenticators.getPagedUIAuthenticators()[i]));
            }
        }

        return headlessAuthenticators;
    }

    @Override
    public PagedUIAuthenticators getPagedUIAuthenticators() {
        return pagedAuthenticators;
    }

    @Override
    public int getUpdateAuthenticatorIndex() {
        return pagedAuthenticators.getUpdateAuthenticatorIndex();
    }

    @Override
    public boolean isAuthentication() {
        return pagedAuthenticators.isAuthentication();
    }

    @Override
    public boolean isUpdate() {
        return pagedAuthenticators.isUpdate();
    }

}
