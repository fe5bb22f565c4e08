package com.qualevik.fido.client.sdk;

/** Stand-in for the FIDO client SDK's ErrorInfo (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
