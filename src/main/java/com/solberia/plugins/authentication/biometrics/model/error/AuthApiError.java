/*
 * Pairs a numeric code with a readable message to describe a failure in the authentication flow.
 * The shared constants cover login failures and invalid responses, and the exception types in this
 * package each carry one instance.
 */
package com.solberia.plugins.authentication.biometrics.model.error;

public class AuthApiError {
    private int code;
    private String message;

    /**
     * Codes in the teens relate to login and session tokens, and codes in the twenties to invalid
     * registration or authentication responses.
     */
    public static final AuthApiError LOGIN_FAILED = new AuthApiError(11, "Login failed, please check your user name and password.");
    public static final AuthApiError INVALID_INIT_REG_RESPONSE = new AuthApiError(21, "Invalid create registration response.");
    public static final AuthApiError INVALID_INIT_AUTH_RESPONSE = new AuthApiError(23, "Invalid create authentication response.");
    public static final AuthApiError AUTH_INVALID_SESSION_TOKENS = new AuthApiError(13, "Authentication succeeded, but responded with invalid session tokens.");
    public static final AuthApiError INVALID_FIN_AUTH_RESPONSE = new AuthApiError(24, "Invalid create fido session response.");

    public AuthApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves code at 0 and message null until the setters fill them.
     */
    public AuthApiError() {
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For LOGIN_FAILED this gives "Code: 11 Message: Login failed, please check your user name
        // and password."
        return "Code: " + this.getCode() + " Message: " + this.getMessage();
    }
}
