package com.qualevik.fido.client.sdk.exception;

import com.qualevik.fido.client.sdk.core.Error;

/** Stand-in for the FIDO client SDK's UafProcessingException (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class UafProcessingException extends RuntimeException {
    private final Error error;

    public UafProcessingException(Error error) {
        super(error.getMessage());
        this.error = error;
    }

    public Error getError() { return error; }
}
