package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's OOTPGenerationParams (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class OOTPGenerationParams {
    private final String appID;
    private final String username;
    private final IFidoSdk.AuthenticatorFilter authenticatorFilter;
    private final IFidoSdk.OOTPGenerationMode mode;

    private OOTPGenerationParams(Builder builder) {
        appID = builder.appID;
        username = builder.username;
        authenticatorFilter = builder.authenticatorFilter;
        mode = builder.mode;
    }

    public String getAppID() { return appID; }
    public String getUsername() { return username; }
    public IFidoSdk.AuthenticatorFilter getAuthenticatorFilter() { return authenticatorFilter; }
    public IFidoSdk.OOTPGenerationMode getMode() { return mode; }

    public static class Builder {
        private String appID;
        private String username;
        private IFidoSdk.AuthenticatorFilter authenticatorFilter;
        private IFidoSdk.OOTPGenerationMode mode;

        public Builder setAppID(String appID) { this.appID = appID; return this; }
        public Builder setUsername(String username) { this.username = username; return this; }
        public Builder setAuthenticatorFilter(IFidoSdk.AuthenticatorFilter filter) { this.authenticatorFilter = filter; return this; }
        public Builder setMode(IFidoSdk.OOTPGenerationMode mode) { this.mode = mode; return this; }
        public OOTPGenerationParams build() { return new OOTPGenerationParams(this); }
    }
}
