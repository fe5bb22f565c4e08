/*
 * Starts a UAF client authentication from a request passed in the launching intent's extras, by
 * sending it as a client intent to the identified UAF client. The outcome is delivered to the
 * AuthenticationResponseListener singleton. The activity always finishes itself before that
 * listener is called, whether sending fails or the client replies.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafBaseActivity;
import com.qualevik.fido.client.sdk.uaf.client.ClientRequest;
import com.qualevik.fido.client.sdk.uaf.client.ClientResponseHandler;
import com.qualevik.fidosdklib.SdkResources;
import com.qualevik.sdk.crypto.log.LogUtils;

public class UafClientAuthenticateActivity extends UafBaseActivity {

    /**
     * Extra keys the launching code must use to pass the request string and the identifier of the
     * client that is expected to respond.
     */
    public static String EXTRA_AUTHENTICATION_REQUEST = "AuthenticationRequest";
    public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(SdkResources.layout.activity_uaf_client_authenticate);

        //Set full screen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Any failure while reading extras or sending the intent ends the activity and is reported
        // to the listener, so the caller always receives a result.
        try {
            // Get the intent's extras
            Bundle extras = getIntent().getExtras();

            // Get the client request and information required to filter the client at response from the extras
            String clientRequest = extras.getString(EXTRA_AUTHENTICATION_REQUEST);
            String clientIdentifier = extras.getString(EXTRA_UAF_CLIENT_IDENTIFIER);

            // Start authentication
            sendUafClientIntent(ClientRequest.Authentication, ClientResponseHandler.createIntent(
                    ClientRequest.Authentication, clientRequest), clientIdentifier);
        }
        catch (UafProcessingException e) {
            // Get the error before calling finish
            com.qualevik.fido.client.sdk.core.Error error = e.getError();

            LogUtils.INSTANCE.logError(this,"Failed to send UAF authentication client intent. "
                    + "Error Code: " + error.getCode() + ", "
                    + "Message: " + error.getMessage());

            // Finishing before the listener call keeps this activity off the stack once the
            // listener takes over.
            finish();

            // On error pass on the error
            AuthenticationResponseListener.getInstance().onError(error);
        }
        catch (Throwable t) {
            // Any other failure, including a launching intent with no extras, is logged with its
            // stack trace and reported as an unexpected error.
            LogUtils.INSTANCE.logError(this, "Failed to send UAF authentication client intent");
            LogUtils.INSTANCE.logError(this, LogUtils.INSTANCE.getStackTrace(t));

            finish();

            // On error pass on an unexpected error
            AuthenticationResponseListener.getInstance().onError(ErrorFactory.createError(this, ErrorFactory.UNEXPECTED_ERROR_CODE));
        }
    }

    @Override
    protected void onUafAppCommsComplete(int resultCode, String clientResponse, com.qualevik.fido.client.sdk.core.Error error) {

        // Ends the activity first, so the listener can go on without this screen still open.
        finish();

        // The result code is not consulted here; success is decided only by the error code, and a
        // non-zero code sends the error on.
        if (error.getCode() == ErrorFactory.NO_ERROR_CODE) {
            // On success send the client response
            AuthenticationResponseListener.getInstance().onResponse(clientResponse);
        }
        else {
            // On error pass on the error
            AuthenticationResponseListener.getInstance().onError(error);
        }
    }
}
