package com.qualevik.fido.client.sdk.auth;

/** Stand-in for the FIDO client SDK's IUserAuthRetryAttemptManager (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IUserAuthRetryAttemptManager {
    default void decrementUserRetryAttempts() {
    }
    int getUserRetryAttempts();
    default void setUserRetryAttempts(int retries) {
    }
}
