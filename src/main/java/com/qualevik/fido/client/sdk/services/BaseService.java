package com.qualevik.fido.client.sdk.services;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.IXUAFCommService;
import com.qualevik.fido.client.sdk.auth.UserAuthRetryAttemptManager;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;

/**
 * Base class for the SDK services. It provides application ID and process state management along with
 * some common utility methods.
 */
public abstract class BaseService {

    /** Preference key used to store the current application ID. */
    public static final String KEY_APP_ID = "currentAppId";

    private static final String TAG = BaseService.class.getSimpleName();
    /** Service used to send messages to the FIDO server. */
    protected IXUAFCommService communicationService;
    /**
     * Raised by cancelCurrentOperation. Nothing in this class clears it back to false.
     */
    protected boolean cancellationRequested = false;
    /**
     * Only changed through setProcessInProgress; this class does not set it on its own.
     */
    private boolean processInProgress = false;

    /**
     * Cancel the current operation.
     */
    public void cancelCurrentOperation() {
        // Only raises a flag; nothing running is interrupted here.
        this.cancellationRequested = true;
    }

    public boolean checkIsProcessInProgress() {
        return this.processInProgress;
    }

    protected String getAppID(Context context) {
        return SDKPreferences.instance().getString(context, KEY_APP_ID);
    }

    protected IFidoSdk.AuthenticatorFilter getAuthenticatorFilter(Bundle bundle) {
        if (bundle == null) {
            return IFidoSdk.AuthenticatorFilter.Unregistered;
        } else {
            // A null bundle, a missing key or a name that matches no constant gives Unregistered.
            try {
                return IFidoSdk.AuthenticatorFilter.valueOf(bundle.getString("authenticationFilter", IFidoSdk.AuthenticatorFilter.Unregistered.name()));
            } catch (IllegalArgumentException e) {
                return IFidoSdk.AuthenticatorFilter.Unregistered;
            }
        }
    }
    /**
     * A missing "com.qualevik.user.retriesRemaining" header extension gives
     * USER_RETRIES_REMAINING_NONE. A present value is parsed as a decimal int, so "3" gives 3, and
     * a non-numeric value throws NumberFormatException.
     */
    protected int getUserRetries(final Context context, final String request) {
        String retriesRemaining = UafMessageUtils.getHeaderExtensions(context, request).getString("com.qualevik.user.retriesRemaining");
        if(retriesRemaining == null) {
            return UserAuthRetryAttemptManager.USER_RETRIES_REMAINING_NONE;
        }
        return Integer.parseInt(retriesRemaining);
    }

    /**
     * Stores the request's header appID, or the facet ID when the header has none. Validation or
     * parse failures are logged at verbose level and swallowed, so the stored value stays
     * unchanged.
     */
    protected void saveAppID(Context context, String request, Operation messageType) {
        try {
            // check message has correct operation
            if (UafMessageUtils.validateUafMessage(context, request, UafMessageUtils.OpDirection.Request, messageType).length == 1) { // only ever 1 in the array
                Gson gson = new Gson();
                UafRequestWithPolicy[] requestMessage = gson.fromJson(request, UafRequestWithPolicy[].class);
                requestMessage[0].policy.disallowed = null;

                // see if there is an app id in the request header. Try that first
                String appID = requestMessage[0].header.appID;
                // An empty appID is not null and is stored as it is.
                if (null != appID) {
                    SDKPreferences.instance().putString(context, KEY_APP_ID, appID);
                } else {
                    // No app id in header, use the facet id instead
                    SDKPreferences.instance().putString(context, KEY_APP_ID, UafMessageUtils.getFacetId(context));
                }
            }
        } catch (UafProcessingException e) {
            // Just log it and move on.
            LogUtils.INSTANCE.logVerbose(context, TAG, "saveAppID: " + e.getMessage());
        } catch (Exception e) {
            // Catch any general exceptions caused by malformed JSON deserialization
            LogUtils.INSTANCE.logVerbose(context, TAG, "saveAppID: " + e.getMessage());
        }

    }

    public void setCommunicationService(final IXUAFCommService communicationService) {
        this.communicationService = communicationService;
    }

    public void setProcessInProgress(final boolean processInProgress) {
        this.processInProgress = processInProgress;
    }

    public interface IAuthenticationOperationListener {
        IUafClientOperation getCurrentFidoOperation();

        void setAuthenticationOperation(IUafCancellableClientOperation authenticationOperation);

        boolean cancelAuthenticationOperation();
    }


    public interface IDisplayTransactionCallbackListener {

        /**
         * Sets the callback used to handle the result of the transaction display.
         *
         * @param callback Callback to be used to handle results from calls to
         *                 IDisplayTransactionCallback.completeDisplayTransaction
         */
        void setDisplayTransactionCallback(IDisplayTransactionCallback callback);

        /**
         * Sets the transaction to be displayed.
         *
         * @param transaction Transaction associated with the current operation
         */
        void setTransaction(Transaction transaction);

        void onDisplayTransactionComplete(Transaction transaction);
    }

    public interface IChooseAccountCallbackListener {
        /**
         * Sets the callback used to handle the account choice.
         *
         * @param callback Callback to be used to handle results from calls to
         *                 IChooseAccountCallback.submitUserSelectedAccount or cancelChooseAccount
         */
        void setChooseAccountCallback(IChooseAccountCallback callback);
    }

    public interface IChooseAuthenticatorCallbackListener {
        /**
         * Sets the callback used to handle the authenticator choice.
         *
         * @param callback Callback to be used to handle results from calls to
         *                 IChooseAuthenticatorCallback.submitUserSelectedAuthenticator or cancelChooseAuthenticate
         */
        void setChooseAuthenticatorCallback(IChooseAuthenticatorCallback callback);


        void submitUserSelectedAuth(Authenticator[] selectedAuthenticators);
    }

    /**
     * Acquires and releases the semaphore guarding an operation.
     */
    public interface ISemaphoreManager {
        void acquire();

        void release();
    }
}
