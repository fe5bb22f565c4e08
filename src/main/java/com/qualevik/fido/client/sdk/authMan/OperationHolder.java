package com.qualevik.fido.client.sdk.authMan;

/**
 * Holds an operation together with its payload.
 *
 * @param <T> The payload type.
 */
public class OperationHolder<T extends AuthenticatorBase> {
    /**
     * Can be replaced after construction through setOperation, while the payload is fixed by the
     * constructor.
     */
    private AuthenticatorCategory operation;
    private T payload;
    public T getPayload() { return payload; }
    /**
     * Only the operation can change; the payload has no setter.
     */
    public void setOperation(AuthenticatorCategory operation) { this.operation = operation;  }

    /**
     * <p>Constructor</p>
     *
     * @param operation The operation.
     * @param payload The payload belonging to the operation.
     */
    public OperationHolder(AuthenticatorCategory operation, T payload) {
        this.operation = operation;
        this.payload = payload;
    }

    /**
     * <p>Returns the operation.</p>
     *
     * @return The operation.
     */
    public AuthenticatorCategory getOperation()
    {
        return operation;
    }
}
