package com.qualevik.fido.client.sdk.ui;

/** Stand-in for the FIDO client SDK's IndexedAuthenticator (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class IndexedAuthenticator {
    private final PagedUIAuthenticator authenticator;
    private final int index;

    public IndexedAuthenticator(PagedUIAuthenticator authenticator, int index) {
        this.authenticator = authenticator;
        this.index = index;
    }

    public PagedUIAuthenticator getAuthenticator() { return authenticator; }

    public int getIndex() { return index; }
}
