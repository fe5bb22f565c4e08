/*
 * Unchecked exception carrying an AuthApiError, built the same way as CommunicationsException.
 */
package com.solberia.plugins.authentication.biometrics.model.error;

public class ServerError extends RuntimeException {
    private final AuthApiError error;

    public ServerError(AuthApiError error) {
        this.error = error;
    }

    public AuthApiError getError() {
        return this.error;
    }
}
