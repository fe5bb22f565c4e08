package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's Error (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Error {
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    /** The authenticator the error concerns; the app reads it, the stand-in core names none. */
    public com.qualevik.fido.client.sdk.model.Authenticator getAuthenticator() { return null; }

    @Override
    public String toString() { return code + ": " + message; }
}
