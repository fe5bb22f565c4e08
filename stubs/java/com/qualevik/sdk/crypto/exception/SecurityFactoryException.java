package com.qualevik.sdk.crypto.exception;

/** Stand-in for the authenticator SDK's SecurityFactoryException (its core is not in the tree): only the members the SDK's present files call. */
public class SecurityFactoryException extends Exception {
    public SecurityFactoryException(String message) {
        super(message);
    }
}
