/*
 * Wraps either a response of type T or an AuthApiError; the constructor used decides which field
 * is set, and the other stays null.
 */
package com.solberia.plugins.authentication.biometrics.model;

import com.solberia.plugins.authentication.biometrics.model.error.AuthApiError;

public class ServerOperationResult<T> {

    private AuthApiError error;
    private T response;

    public ServerOperationResult(T response) {
        setResponse(response);
    }

    public ServerOperationResult(AuthApiError error){
        setError(error);
    }

    public AuthApiError getError() {
        return error;
    }

    public T getResponse() {
        return response;
    }

    /**
     * Success depends only on the error: new ServerOperationResult<>(err) gives false, while a
     * response constructor given a null value still gives true.
     */
    public boolean isSuccessful() {
        return (getError() == null);
    }

    public void setError(AuthApiError error) {
        this.error = error;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
