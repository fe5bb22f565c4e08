/*
 * Runs registration with an ADoS authenticator through a capture-data round trip with the server.
 * When the authenticator reports that registration is complete, a background task runs the signing
 * registration executor for the current entry. It then serializes a one-element
 * RegistrationResponse array to JSON and hands it to the server-data callback. The server's status
 * arrives in onServerAuthenticateComplete, which finalises, recaptures, reports a lockout or
 * reports a mapped error. Except on recapture, the authenticator is terminated first and the
 * outcome is delivered from the terminate callback.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.ados.AdosUtils;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorEntry;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.fidosdklib.SdkResources;
import com.qualevik.sdk.ados.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class AdosRegisterSession extends AuthenticatorRegistration implements IServerDataAuthenticateCallback {

    /**
     * HTML escaping is off, so characters such as < > & reach the server as written rather than as
     * unicode escapes.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private SendCaptureDataTask captureTask;
    
    public AdosRegisterSession(Context context) {
        super(context);
    }

    protected class SendCaptureDataTask extends TaskExecutor<Error> {

        private final Context context;

        public SendCaptureDataTask(Context context) {
            super();
            this.context = context;
        }

        /**
         * Combines the authManager's settings and registration data with the current entry's
         * binding. The array wrapper makes the JSON a list holding one response.
         */
        protected String buildCaptureMessage() throws UafProcessingException {
            LogUtils.INSTANCE.logDebug(context, "Create capture data message");
            RegistrationResponse[] response = new RegistrationResponse[] {
                RegistrationResponseFactory.create(
                    getAuthManager().getSettings(), 
                    getAuthManager().registrationData, 
                    getCurrentEntry().binding)
            };
            return gson.toJson(response);
        }

        protected void sendCaptureData() {
            try {
                String message = buildCaptureMessage();
                // Passes this session as the IServerDataAuthenticateCallback, so the server's
                // result comes back through onServerAuthenticateComplete.
                getAuthManager().serverDataCallback.onServerData(message, AdosRegisterSession.this);

            } catch (Exception e) {
                LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to create capture data.");
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                // Failures while building or sending go through notifyFailure, which terminates
                // the authenticator first when the current AAID is still in the store.
                notifyFailure(wrapError(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
            }
        }

        @Override
        protected Error doInBackground() {
            try {
                // Executes on a one-entry list holding only the current entry. A
                // UafProcessingException keeps its own error; any other Throwable becomes the
                // unexpected error.
                RegistrationExecutor task = new SigningRegistrationExecutor(getAuthManager().registrationData);
                List<AuthenticatorEntry<AdosAuthenticator>> entries = new ArrayList<AuthenticatorEntry<AdosAuthenticator>>(1);
                entries.add(getCurrentEntry());
                task.execute(context, entries);
                
            } catch (UafProcessingException e) {
                LogUtils.INSTANCE.logError(context, "Send capture data task failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Throwable e) {
                LogUtils.INSTANCE.logError(context, "Exception thrown during send capture data task.");
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                return ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
            }
            return ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
        }

        @Override
        protected void onPostExecute(Error result) {
            // Cleared first in both onPostExecute and onCancelled, so captureTask is non-null only
            // while a task is in flight.
            captureTask = null;
            LogUtils.INSTANCE.logDebug(context, "Send Capture Data post execute");
            // Code 0 moves on to building and sending the capture message; any other code is
            // wrapped and routed through notifyFailure.
            if (result.getCode() == 0) {
                sendCaptureData();
            } else {
                LogUtils.INSTANCE.logError(context, "Send capture data error. Code: " + result.getCode() + ". Message: " + result.getMessage());
                notifyFailure(wrapError(result));
            }
        }

        @Override
        protected void onCancelled() {
            captureTask = null;
        }

    }
    
    protected void addDekToBundle(Bundle bundle) {
        // Add the DEK only when the decChain extension is present
        if (ExtensionManager2.getInstance().getExtension("com.qualevik.sdk.ados.decChain", (String) null) != null) {
            bundle.putByteArray("dek", AdosUtils.getDek(context));
        }
    }

    /**
     * Extends the superclass bundle in place, so the dek entry appears only under the condition
     * checked in addDekToBundle.
     */
    @Override
    protected Bundle buildRegistrationBundle() {
    	Bundle regExtensions = super.buildRegistrationBundle();
    	addDekToBundle(regExtensions);
    	return regExtensions;
	}
    
    @Override
    public void onRegisterComplete(Authenticator authenticator, String instanceID) {
        LogUtils.INSTANCE.logDebug(context, "Registration complete. ADoS Capture data available.");
        // Starts the capture round trip; the task stays referenced in captureTask until it
        // finishes or is cancelled.
        captureTask = new SendCaptureDataTask(context);
        captureTask.execute();
    }

    @Override
    public void onServerAuthenticateComplete(final String instanceId, final short errorCode) {
        // Only the success branch passes the instance ID to terminateAdos, so only that branch
        // builds an extension bundle and sets hasData. The lockout and default branches terminate
        // with no bundle.
        switch (errorCode) {
            case 1200:
                LogUtils.INSTANCE.logDebug(this.context, "ADoS authentication completed successfully.");
                terminateAdos(instanceId, true, new Authenticator.TerminateCallback() {

                    @Override
                    public void onTerminateComplete() {

                        // Move onto finalise task
                        startFinaliseTask();
                    }

                });
                break;
            case 1501:
                
                // User authentication failure.
                LogUtils.INSTANCE.logDebug(this.context, "ADoS authentication failed with a user auth failure.");
                // Recapture keeps the authenticator running instead of terminating it and hands it
                // the extension bundle for this instance ID.
                recapture(instanceId);
                break;
            case 1493:
                LogUtils.INSTANCE.logError(this.context, "ADoS authentication failed because the authenticator is locked");
                terminateAdos(null, false, () -> reportLockout());
                break;
            default:    
                // Authentication failure
                LogUtils.INSTANCE.logError(this.context, "ADoS authentication failed with error code: " + errorCode);
                terminateAdos(null, false, new Authenticator.TerminateCallback() {

                    @Override
                    public void onTerminateComplete() {
                        
                        // Codes outside the ADoS range are offset by 10000
                        int errorToReport = errorCode;
                        // For example, 1100 is reported as 11100 and 1600 as 11600, while 1300
                        // stays 1300. The message text still shows the raw errorCode.
                        if (errorCode < 1200 ||
                                errorCode > 1500) {
                            errorToReport = 10000 + errorCode;
                        }
                        LogUtils.INSTANCE.logError(context, "After mapping ADoS authentication failed with error code: " + errorToReport);
                        //
                        // Report the authentication error
                        //
                        com.qualevik.fido.client.sdk.core.Error error = new com.qualevik.fido.client.sdk.core.Error(
                                errorToReport,
                                context.getString(SdkResources.string.ados_server_error, errorCode));
                        getCallback().onError(wrapError(error));
                    }

                });
                break;
        }   
    }

    /**
     * Runs only from the terminate callback of the lockout branch and delivers USER_LOCKOUT_CODE,
     * wrapped.
     */
    private void reportLockout() {
        getCallback().onError(
                wrapError(
                        ErrorFactory.createError(
                                context, 
                                ErrorFactory.USER_LOCKOUT_CODE
                        )
                )
        );                    
    }
    
    protected boolean terminateAdos(String instanceId, boolean hasData, Authenticator.TerminateCallback callback) {
        Bundle bundle = null;
        try {
            
            // getCurrentAuthenticator still works after this because the override below reads the
            // authenticator from the current entry's operation.
            setAuthenticator(null);

            // Only build the extension bundle when an instance id is present
            if (instanceId != null && !instanceId.isEmpty()) {
                bundle = ExtensionManager2.getInstance().getExtensionBundle(
                        context,
                        instanceId,
                        getCurrentAuthenticatorModel().getAaid()
                );
            }

            getCurrentAuthenticator().terminate(
                getAuthenticatorStore().findByAaid(getCurrentAaid()),
                hasData, 
                bundle,
                callback
            );
            
            // true means terminate was called, not that it finished; completion arrives through
            // the TerminateCallback. On an exception that callback never runs and the unexpected
            // error is reported here instead, so follow-ups such as startFinaliseTask do not
            // happen.
            return true;
            
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to terminate ADOS authenticator with AAID: " + getCurrentAuthenticatorModel().getAaid());
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            getCallback().onError(wrapError(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
            return false;
        }
    }

    protected void recapture(String instanceId) {
        try {
            LogUtils.INSTANCE.logDebug(this.context, "Attempt to recapture user data using ADoS authenticator with AAID: " + getCurrentAuthenticatorModel().getAaid());

            Bundle bundle = ExtensionManager2.getInstance().getExtensionBundle(
                    context,
                    instanceId,
                    getCurrentAuthenticatorModel().getAaid()
            );

            // Errors here go straight to the callback without terminating the authenticator,
            // unlike notifyFailure.
            getCurrentAuthenticator().onUserAuthenticationFailed(getAuthenticatorStore().findByAaid(getCurrentAaid()), bundle);
            
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(this.context, "Exception thrown while attempting to perform recapture with AAID: " + getCurrentAuthenticatorModel().getAaid());
            LogUtils.INSTANCE.logError(this.context, LogUtils.INSTANCE.getStackTrace(e));
            getCallback().onError(wrapError(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
        }
    }

    @Override
    protected void notifyFailure(final Error error) {
        // Terminates first only when the store still holds the current AAID. In both cases the
        // error is delivered exactly as passed in, because callers have already wrapped it.
        if (getAuthenticatorStore().findByAaid(getCurrentAaid()) != null) {
            LogUtils.INSTANCE.logDebug(this.context, "terminateAdosAuthenticatorUI from postRegisterFail");
            terminateAdos(null, false, new Authenticator.TerminateCallback() {

                @Override
                public void onTerminateComplete() {
                    getCallback().onError(error);
                }
                
            });
        } else {
            LogUtils.INSTANCE.logDebug(this.context, "postRegisterFail instanceID null");
            getCallback().onError(error);
        }
    }

    @Override
    protected AdosAuthenticator getCurrentAuthenticator() {
        // Casts the current entry's payload operation to AdosAuthenticator; any other type throws
        // ClassCastException.
        return (AdosAuthenticator)getCurrentEntry().operation.getPayload().getOperation();
    }
}
