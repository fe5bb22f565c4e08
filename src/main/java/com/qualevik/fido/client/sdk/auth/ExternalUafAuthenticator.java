/*
 * Runs UAF authentication by passing requests to an external UAF client activity, then finalising
 * the response that client sends back. initialize stores its inputs through the superclass and
 * then calls performAuthentication. That method builds adjusted copies of the requests, serialises
 * them to JSON, registers this object with RuleSet and starts UafClientAuthenticateActivity. The
 * outcome comes back through onUafAuthenticationComplete or onUafAuthenticationFailed. On success,
 * FinalizeTask parses and signs the first response in the background and reconciles fcParams with
 * the shared request data before reporting onComplete or onError.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Context;
import android.content.Intent;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AssertionGroup;
import com.qualevik.fido.client.sdk.authMan.AuthOperation.AuthResultCallback;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.ClientInfo;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IExternalUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionFactory;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.policy.PolicyFilter;
import com.qualevik.fido.client.sdk.uaf.client.ExternalClientResponseStore;
import com.qualevik.fido.client.sdk.uaf.client.ProtocolVersionHelper;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/**
 * Performs UAF authentication through an external UAF client.
 */
public class ExternalUafAuthenticator extends AbstractAuthTask<AuthenticatorBase> implements IExternalUafAuthenticationCallback
{
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    @Override
    public void initialize(Context context, AcceptedAaidEntry item, AuthRequest2 requestData, AuthResultCallback callback)
    {
        super.initialize(context, item, requestData, callback);
        // If getCallback() yields null after super.initialize, nothing is started, because every
        // later result and error is reported through getCallback().
        if (getCallback() == null) {
            return;
        }
        performAuthentication();
    }

    protected AuthenticationRequest[] buildAuthenticationRequests()
    {
        AuthenticationRequest[] originalRequests = getRequestData().authenticationRequests;
        // Output index i corresponds to original index i, and an empty input array yields an empty
        // result.
        AuthenticationRequest[] requests = new AuthenticationRequest[originalRequests.length];
        for (int index = 0; index < originalRequests.length; index++) {
            AuthenticationRequest request = new AuthenticationRequest();
            // The header object is shared, not copied, so the upv and exts assignments below also
            // change the header of the original request held in getRequestData().
            request.header = originalRequests[index].header;
            if (!ProtocolVersionHelper.isVersionSelectionDisabled()) {
                // A ClassCastException here, when the authenticator is not a ClientInfo,
                // propagates like the exception below. A null upv means no common protocol
                // version, so the loop is abandoned and no partial array is returned.
                request.header.upv = ProtocolVersionHelper.selectVersion(((ClientInfo)getAuthenticator()).getSupportedVersions());
                if (request.header.upv == null) {
                    throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.UNSUPPORTED_VERSION_CODE));
                }
            }
            request.header.exts = ExtensionFactory.getInstance().createExtensions(originalRequests[index].header.exts);
            request.challenge = originalRequests[index].challenge;
            // The transaction is carried over only when the accepted AAID entry has one; otherwise
            // the new request leaves it unset.
            if (getAaidEntry().getTransaction() != null) {
                request.transaction = originalRequests[index].transaction;
            }
            // The policy is narrowed by PolicyFilter using the accepted entry and the request's
            // policyContext.
            request.policy = PolicyFilter.filter(originalRequests[index].policy, getAaidEntry(), getRequestData().policyContext);
            requests[index] = request;
        }
        return requests;
    }

    protected Error wrapErrorWithClientInfo(Error error)
    {
        Error returnError = error;
        // Authenticator info is attached only when exactly one id is present; with zero or several
        // ids the error is returned unchanged.
        if (getAuthenticatorIds().length == 1) {
            returnError = new Error(returnError, AuthenticatorRegistry.getInstance().getAuthenticatorInfo(getAuthenticatorIds()[0]));
        }
        return returnError;
    }

    protected void sendRequestsToExternalClient(final AuthenticationRequest[] requests)
    {
        LogUtils.INSTANCE.logDebug(null, "Send authentication request message to external UAF client: " + getAuthenticator().getId());
        String requestsString = gson.toJson(requests);
        LogUtils.INSTANCE.logDebug(null, "Authentication request message: " + requestsString);
        // The callback is registered before startActivity so it is already set by the time the
        // activity can report a result.
        RuleSet.getInstance().setCallback(this);
        Intent intent = new Intent(context, UafClientAuthenticateActivity.class);
        intent.putExtra(UafClientAuthenticateActivity.EXTRA_AUTHENTICATION_REQUEST, requestsString);
        intent.putExtra(UafClientAuthenticateActivity.EXTRA_UAF_CLIENT_IDENTIFIER, getAuthenticator().getId());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The finalizeTask reference is set here and cleared again in onPostExecute or onCancelled.
     */
    protected void startFinalizeTask(String responseMessage)
    {
        finalizeTask = new FinalizeTask(context, responseMessage);
        finalizeTask.execute();
    }

    protected void performAuthentication()
    {
        // Any exception from building or launching, including UafProcessingException, is reported
        // as UNEXPECTED_ERROR_CODE after wrapping.
        try {
            sendRequestsToExternalClient(buildAuthenticationRequests());
        } catch (Exception exception) {
            LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to perform authentication: " + getAaidEntry().toString());
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(exception));
            getCallback().onError(wrapErrorWithClientInfo(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
        }
    }

    @Override public void onUafAuthenticationComplete(String responseMessage)
    {
        LogUtils.INSTANCE.logDebug(context, "UAF authentication on external UAF client succeeded.");
        // The raw response is stored under the external client's id before finalisation starts, so
        // it is kept even if finalisation fails.
        ExternalClientResponseStore.getInstance().storeResponse(getAuthenticator().getId(), responseMessage);
        startFinalizeTask(responseMessage);
    }

    @Override
    public void onUafAuthenticationFailed(Error error)
    {
        LogUtils.INSTANCE.logError(context, "UAF authentication on external UAF client failed. Code: " + error.getCode() + ", Message: " + error.getMessage());
        getCallback().onError(wrapErrorWithClientInfo(error));
    }

    /**
     * Maps every outcome of finalisation to an Error and hands it to onPostExecute, which chooses
     * between onComplete and onError.
     */
    protected class FinalizeTask extends TaskExecutor<com.qualevik.fido.client.sdk.core.Error>
    {
        private final Context context;
        private String responseMessage;

        @Override
        protected Error doInBackground()
        {
            try {
                finalizeAuthentication();
            } catch (UafProcessingException e) {
                LogUtils.INSTANCE.logError(context, "Finalise authentication failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (SignatureException e) {
                LogUtils.INSTANCE.logError(context, "Authentication signature exception.");
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                return ErrorFactory.createError(context, ErrorFactory.USER_NOT_RESPONSIVE_CODE);
            } catch (Throwable e) {
                LogUtils.INSTANCE.logError(context, "Exception thrown during finalise authentication.");
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                return ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
            }
            return ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
        }

        @Override
        protected void onPostExecute(Error error)
        {
            finalizeTask = null;
            LogUtils.INSTANCE.logDebug(null, "Finalise Authentication post execute");
            // Only code 0 counts as success. On success the callback receives resultData and an
            // AssertionGroup built from getItems().
            if (error.getCode() == 0) {
                getCallback().onComplete(getRequestData().resultData, new AssertionGroup<AuthItem>(getItems()));
            } else {
                LogUtils.INSTANCE.logError(context, "Finalise authentication error. Code: " + error.getCode() + ". Message: " + error.getMessage());
                getCallback().onError(wrapErrorWithClientInfo(error));
            }
        }

        FinalizeTask (Context context, String responseMessage)
        {
            this.responseMessage = responseMessage;
            this.context = context;
        }

        protected void finalizeAuthentication() throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException
        {
            // Only responses[0] is used. An empty array throws ArrayIndexOutOfBoundsException,
            // which doInBackground turns into UNEXPECTED_ERROR_CODE.
            AuthenticationResponse[] responses = gson.fromJson(responseMessage, AuthenticationResponse[].class);
            // Signing runs before the fcParams check, so the items are signed even when that check
            // later raises a protocol error.
            new AssertionResultHandler(responses[0], getRequestData().assertionContext).signWithKeys(context, getItems());
            // The first differing fcParams from an external client is adopted; a further difference is a protocol error.
            if (!getRequestData().fcParams.equals(responses[0].fcParams)) {
                // Example: the request holds "A" and the first client returns "B", so the request
                // is set to "B" and the flag becomes true. A later client returning "B" then
                // passes, while one returning "C" throws PROTOCOL_ERROR_CODE.
                if (getRequestData().fcParamsUpdated) {
                    LogUtils.INSTANCE.logDebug(context, "External clients use different fcParams");
                    throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
                } else {
                    getRequestData().fcParams = responses[0].fcParams;
                    getRequestData().fcParamsUpdated = true;
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            // Cancellation only clears the reference; no callback is invoked, so the caller hears
            // nothing further.
            finalizeTask = null;
        }
    }

    /**
     * Holds the running finalisation task and is null when none is running.
     */
    protected FinalizeTask finalizeTask;

    /**
     * Construction only passes the context to the superclass; initialize must be called afterwards
     * to start authentication.
     */
    public ExternalUafAuthenticator(Context context)
    {
        super(context);
    }
}
