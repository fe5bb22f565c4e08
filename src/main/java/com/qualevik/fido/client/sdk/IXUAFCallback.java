package com.qualevik.fido.client.sdk;

import android.os.Bundle;

/**
 * The callback to receive results from the standalone register or authenticate operations
 */

public interface IXUAFCallback {

    /**
     * The FIDO operation completed
     *
     * @param registration Bundle with the operation results
     */
    void onAuthenticationComplete(Bundle registration);

    /**
     * The FIDO operation failed
     *
     * @param errorCode Int value of the error
     * @param errorMsg  String message describing the error
     */
    void onAuthenticationFailed(int errorCode, String errorMsg);
}
