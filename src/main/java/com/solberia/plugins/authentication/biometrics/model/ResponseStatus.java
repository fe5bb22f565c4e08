/*
 * Holds a status code, context, request identifier and message with plain accessors and no
 * validation.
 */
package com.solberia.plugins.authentication.biometrics.model;

public class ResponseStatus {
    /**
     * A boxed Long: null when unset, and auto-unboxing a null code throws NullPointerException.
     */
    private Long code;

    /**
     * The field name is capitalised, but its accessors are getContext and setContext.
     */
    private String Context;

    private String requestIdentifier;

    private String message;

    public Long getCode() {
        return this.code;
    }

    public String getContext() {
        return this.Context;
    }

    public String getMessage() {
        return this.message;
    }

    public String getRequestIdentifier() {
        return this.requestIdentifier;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setContext(String context) {
        this.Context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestIdentifier(String requestIdentifier) {
        this.requestIdentifier = requestIdentifier;
    }

}
