package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's INotifyUafResultCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface INotifyUafResultCallback {
    /** A key that is close to its expiry. */
    class ExpiryWarning {
        public String aaid;
        public String keyID;
        public long expiry;

        @Override
        public String toString() { return aaid + "/" + keyID + ": " + expiry; }
    }
}
