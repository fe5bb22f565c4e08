package com.qualevik.sdk.authenticator.controller;

/** Stand-in for the authenticator SDK's CaptureCompleteResult (its core is not in the tree): only the members the SDK's present files call. */
public class CaptureCompleteResult {
    /** The error a capture ended with. */
    public static class Error {
        private final int code;
        private final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() { return code; }

        public String getMessage() { return message; }
    }

    private final String type;
    private final Error error;

    public CaptureCompleteResult(String type) {
        this(type, null);
    }

    public CaptureCompleteResult(String type, Error error) {
        this.type = type;
        this.error = error;
    }

    public String getType() { return type; }

    public Error getError() { return error; }
}
