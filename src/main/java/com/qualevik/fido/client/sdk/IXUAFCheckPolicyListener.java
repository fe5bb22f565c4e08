package com.qualevik.fido.client.sdk;

/**
 * The Listener used to receive the results from a 'checkMessage' call.
 */

public interface IXUAFCheckPolicyListener {

    /**
     * Called when the 'checkMessage' call has successfully completed.
     **/

    void onUafCheckPolicyComplete();

    /**
     * Called when the 'checkMessage' call has failed.
     **/

    void onUafCheckPolicyFailed(int errorCode, String errorMessage);
}
