/*
 * Unchecked exception that carries an AuthApiError, so callers can read its code and message
 * through getError.
 */
package com.solberia.plugins.authentication.biometrics.model.error;

public class CommunicationsException extends RuntimeException {
    private final AuthApiError error;

    public CommunicationsException(AuthApiError error) {
        this.error = error;
    }

    public AuthApiError getError() {
        return this.error;
    }
}
