package com.qualevik.fido.client.sdk;

/**
 * The Listener used to receive the results from a deregistration or reset call.
 */

public interface IXUAFDeregisterEventListener {

    /**
     * Called when the call has successfully completed.
     **/

    void onDeregistrationComplete();

    /**
     * Called when the call has failed.
     **/

    void onDeregistrationFailed(int errorCode, String errorMessage);
}
