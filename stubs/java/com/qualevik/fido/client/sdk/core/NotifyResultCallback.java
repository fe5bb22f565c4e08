package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's NotifyResultCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface NotifyResultCallback {
    default void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
    }
    default void onNotifyUafResultComplete(Error errorResult) {
    }
    default void onConfirmationOTP(String otp) {
    }
}
