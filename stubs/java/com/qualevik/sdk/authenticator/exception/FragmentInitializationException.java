package com.qualevik.sdk.authenticator.exception;

/** Stand-in for the authenticator SDK's FragmentInitializationException (its core is not in the tree): only the members the SDK's present files call. */
public class FragmentInitializationException extends Exception {
    private final int code;

    public FragmentInitializationException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }
}
