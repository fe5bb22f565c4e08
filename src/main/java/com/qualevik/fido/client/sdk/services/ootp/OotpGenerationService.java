/*
 * Drives one OTP generation run. generateOtp takes the semaphore, marks the process in progress
 * and starts OtpGenerationOperation with a GenerationCallback. That callback then receives each
 * step of the run (account choice, server data, authenticator choice, transaction display, failed
 * attempts, and the final OTP or failure). It forwards each step either to the app's
 * OOTPGenerationEventListener or to the Fido object that holds the pending step's callback. Server
 * round trips go through the inherited communicationService, and their results come back in
 * onServerResult or onFailedAttemptResult. These paths share the inherited cancellationRequested
 * flag, the captured username, a saved server error and the listener, and a run ends when the
 * semaphore is released and the service unregisters from the publisher.
 */
package com.qualevik.fido.client.sdk.services.ootp;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.OOTPGenerationEventListener;
import com.qualevik.fido.client.sdk.PagedAuthenticatorChoiceGroup;
import com.qualevik.fido.client.sdk.ServerCommResult;
import com.qualevik.fido.client.sdk.auth.AuthenticationOperation;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationParams;
import com.qualevik.fido.client.sdk.events.EventManager;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.otp.OtpGenerationOperation;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.fido.client.sdk.services.notify.NotifyService;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.crypto.log.LogUtils;

public class OotpGenerationService extends BaseService implements EventManager.Subscriber {

    /**
     * Selects how authenticator choice is handled: STANDARD hands the list to the app listener and
     * waits for its pick through Fido, while PAGED completes the choice at once.
     */
    public enum AuthenticatorListMode {
        STANDARD, PAGED
    };

    /**
     * Receives the steps of one generation run; most callbacks first check the inherited
     * cancellationRequested flag and, if it is set, consume the step instead of forwarding it,
     * clearing the flag so one pending cancellation swallows one callback.
     */
    private class GenerationCallback extends OOTPGenerationCallback {

        @Override
        public void chooseAccount(final AccountInfo[] accounts, final IChooseAccountCallback accountCallback) {
            LogUtils.INSTANCE.logVerbose(context, logTag, "chooseAccount: ");
            if (cancellationRequested) {
                cancellationRequested = false;
            } else {
                // Stores the callback on Fido before notifying the listener, so it is already in
                // place if the listener answers at once.
                chooseAccountListener.setChooseAccountCallback(accountCallback);
                if (listener != null) {
                    listener.onAccountListAvailable(accounts);
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "chooseAccount: oOTPGenerationListener is null");
                }
            }
        }

        @Override
        public void onServerData(final String serverData, final IServerDataAuthenticateCallback serverDataCallback) {
            LogUtils.INSTANCE.logVerbose(context, logTag, "onServerData: ");
            if (cancellationRequested) {
                // The flag is cleared only when cancelAuthenticationOperation returns false; when
                // the cancel succeeds it stays set, so a later callback of the run consumes it.
                if (!authenticationOperationListener.cancelAuthenticationOperation()) {
                    cancellationRequested = false;
                }
            } else {
                // Sends the server data together with the username captured in generateOtp; the
                // reply arrives in onServerResult.
                submitServerAuthenticationData(serverData, serverDataCallback);
            }
        }

        @Override
        public void chooseAuthenticator(final Authenticator[][] authenticators,
                                        final IChooseAuthenticatorCallback authenticatorCallback) {
            // Unlike most steps, a pending cancellation here also cancels the operation before the
            // flag is cleared.
            if (cancellationRequested) {
                authenticationOperationListener.cancelAuthenticationOperation();
                cancellationRequested = false;
            } else {
                LogUtils.INSTANCE.logVerbose(context, logTag, "chooseAuthenticator: ");
                if (listMode == AuthenticatorListMode.STANDARD) {
                    chooseAuthenticatorListener.setChooseAuthenticatorCallback(authenticatorCallback);
                    if (listener != null) {
                        listener.onAuthListAvailable(authenticators);
                    } else {
                        LogUtils.INSTANCE.logVerbose(context, logTag, "chooseAuthenticator: oOTPGenerationListener is null");
                    }
                } else { //PAGED
                    // In PAGED mode the listener is not asked; all authenticator groups are handed
                    // back unchanged as the choice.
                    authenticatorCallback.onChooseAuthenticatorComplete(authenticators);
                }
            }
        }

        @Override
        public void displayTransaction(final Transaction transaction,
                                       final IDisplayTransactionCallback displayTransactionCallback) {
            LogUtils.INSTANCE.logVerbose(context, logTag, "displayTransaction: ");
            // The callback is stored even when cancelling, because the cancel branch completes it
            // through displayTransactionListener with null; the flag is not cleared on this path.
            displayTransactionListener.setDisplayTransactionCallback(displayTransactionCallback);
            if (cancellationRequested) {
                displayTransactionListener.onDisplayTransactionComplete(null);
            } else {
                if (listener != null) {
                    listener.onDisplayTransaction(transaction);
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "displayTransaction: oOTPGenerationListener is null");
                }
            }
        }

        @Override
        public void onAuthenticationAttemptFailed(final Authenticator authenticator,
                                                  final Bundle failedAuthData) {
            LogUtils.INSTANCE.logVerbose(context, logTag, "onAuthenticationAttemptFailed: " + failedAuthData);
            if (cancellationRequested) {
                cancellationRequested = false;
            } else {
                // Posts the failed attempt data to the server; the outcome is reported in
                // onFailedAttemptResult.
                submitFailedAttemptData(authenticator, failedAuthData);
            }
        }

        @Override
        public void onOtpGenerated(final String otp, final String introText, final Authenticator[] authenticators, final Bundle extras) {
            LogUtils.INSTANCE.logVerbose(context, logTag, "onOtpGenerated: ");
            if (cancellationRequested) {
                cancellationRequested = false;
            } else {
                // Tears down the run in this order: detach the operation from Fido, release the
                // semaphore taken in generateOtp, clear the in-progress mark and stop listening
                // for events. All of this happens before the listener is told.
                authenticationOperationListener.setAuthenticationOperation(null);
                semaphoreManager.release();
                setProcessInProgress(false);
                publisher.unregister(OotpGenerationService.this);
                if (listener != null) {
                    listener.onOOTPGenerated(otp, introText, authenticators, extras);
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "onOtpGenerated: oOTPGenerationListener is null");
                }
            }
        }

        @Override
        public void onUafAuthenticationFailed(final com.qualevik.fido.client.sdk.core.Error err) {
            LogUtils.INSTANCE.logError(context, logTag, "onUafAuthenticationFailed: " + err);
            if (cancellationRequested) {
                cancellationRequested = false;
            } else {
                // Same teardown as in onOtpGenerated, done before the failure is reported.
                authenticationOperationListener.setAuthenticationOperation(null);
                semaphoreManager.release();
                setProcessInProgress(false);
                publisher.unregister(OotpGenerationService.this);

                // A USER_CANCELLED failure that follows a server error saved by onServerResult is
                // reported with that saved error instead. For example, the listener gets the
                // server's code and message rather than the cancel code. The saved error is
                // cleared only when a listener received it.
                if ((err.getCode() == ErrorFactory.USER_CANCELLED_CODE) && (error != null)) {
                    if (listener != null) {
                        listener.onOOTPGenerationFailed(new com.qualevik.fido.client.sdk.core.Error(error.getCode(), error.getMessage()));
                        error = null;
                    } else {
                        LogUtils.INSTANCE.logVerbose(context, logTag, "onUafAuthenticationFailed: oOTPGenerationListener is null");
                    }
                } else if (listener != null) {
                    listener.onOOTPGenerationFailed(err);
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "onUafAuthenticationFailed: oOTPGenerationListener is null");
                }
            }
        }

        @Override
        public void onPagedUIAuthenticatorsReady(final PagedUIAuthenticators pagedAuthenticators) {
            LogUtils.INSTANCE.logVerbose(context, logTag, "onPagedUIAuthenticatorsReady: ");
            if (cancellationRequested) {
                cancellationRequested = false;
            } else {
                // Wraps the paged data with its update index so the listener gets a single choice
                // group.
                PagedAuthenticatorChoiceGroup pagedAuthenticatorChoiceGroup = new PagedAuthenticatorChoiceGroup(
                        pagedAuthenticators, pagedAuthenticators.getUpdateAuthenticatorIndex());
                if (listener != null) {
                    listener.onReadyToAuthenticate(pagedAuthenticatorChoiceGroup);
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "onPagedUIAuthenticatorsReady: oOTPGenerationListener is null");
                }
            }
        }
    }

    private static final String logTag = "a";

    private final Context context;
    /**
     * Taken from the filter bundle's username entry and sent with server data; it keeps the
     * earlier value when a new bundle lacks that entry.
     */
    private String username;
    /**
     * Server error saved by onServerResult, used to replace the generic user-cancelled failure in
     * onUafAuthenticationFailed.
     */
    private com.qualevik.fido.client.sdk.core.Error error = null;
    private OOTPGenerationEventListener listener;
    private AuthenticatorListMode listMode;

    private final ISemaphoreManager semaphoreManager;
    private final IAuthenticationOperationListener authenticationOperationListener;
    private final IChooseAuthenticatorCallbackListener chooseAuthenticatorListener;
    private final IChooseAccountCallbackListener chooseAccountListener;
    private final IDisplayTransactionCallbackListener displayTransactionListener;
    private final OtpGenerationOperation otpGenerator;
    private final AuthenticationOperation authHelper;
    private final NotifyService notificationService;
    private final EventManager.Publisher publisher;

    /**
     * The one Fido instance fills the semaphore, operation, callback-holder and publisher roles,
     * so the stored callbacks and the current operation all live in that object.
     */
    public OotpGenerationService(Context context, Fido fido) {
        this.context = context;
        semaphoreManager = fido;
        authenticationOperationListener = fido;
        chooseAuthenticatorListener = fido;
        chooseAccountListener = fido;
        displayTransactionListener = fido;
        otpGenerator = new OtpGenerationOperation();
        authHelper = new AuthenticationOperation();
        notificationService = new NotifyService(context, fido);
        publisher = fido;
    }

    public void generateOtp(final AuthenticatorListMode mode,
                            final String appID,
                            final Bundle filterValues,
                            final IFidoSdk.OOTPGenerationMode generationMode,
                            final OOTPGenerationEventListener listener) {
        LogUtils.INSTANCE.logVerbose(context, logTag, "generateOTP: ");
        // Acquired before anything else; the success, failure and cancel paths each release it.
        semaphoreManager.acquire();
        setProcessInProgress(true);
        // Resets a cancellation left pending from an earlier run so it cannot swallow this run's
        // first callback.
        cancellationRequested = false;
        listMode = mode;
        if (filterValues != null && filterValues.getString("username") != null) {
            username = filterValues.getString("username");
        }
        this.listener = listener;

        // Only appID, mode and the filter built by the inherited getAuthenticatorFilter go into
        // the params; the username captured above is used for server calls and is not set here.
        OOTPGenerationParams params = new OOTPGenerationParams.Builder()
                .setAppID(appID)
                .setMode(generationMode)
                .setAuthenticatorFilter(getAuthenticatorFilter(filterValues))
                .build();

        otpGenerator.generate(
                context,
                authHelper,
                params.getAppID(),
                params.getUsername(),
                params.getAuthenticatorFilter(),
                params.getMode(),
                new GenerationCallback());

        // Registers the running operation with Fido so that later cancel calls through
        // authenticationOperationListener reach it.
        authenticationOperationListener.setAuthenticationOperation(otpGenerator);
    }

    private void submitServerAuthenticationData(final String data,
                                                final IServerDataAuthenticateCallback serverDataCallback) {
        LogUtils.INSTANCE.logVerbose(context, logTag, "submitADoSAuthenticationData ");
        // The lambda captures the pending step's callback, so onServerResult can complete it when
        // the reply comes back.
        communicationService.serviceUpdate(data, username, result -> onServerResult(serverDataCallback, result));
    }

    private void onServerResult(final IServerDataAuthenticateCallback serverDataCallback,
                                final ServerCommResult result) {
        // A cancellation that arrives while the server call is out cancels the operation; the flag
        // is kept when that cancel succeeds, so the next callback consumes it.
        if (cancellationRequested) {
            if (!authenticationOperationListener.cancelAuthenticationOperation()) {
                cancellationRequested = false;
            }
        } else if (result.isSuccessful()) {
            serverDataCallback.onServerAuthenticateComplete(result.getResponse(), result.getResponseCode());
        } else {
            // On server failure the error is saved and the operation cancelled; the USER_CANCELLED
            // failure that follows in onUafAuthenticationFailed is then replaced by this error.
            error = new com.qualevik.fido.client.sdk.core.Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
            authenticationOperationListener.cancelAuthenticationOperation();
        }
    }

    @Override
    public void cancelCurrentOperation() {
        LogUtils.INSTANCE.logDebug(context, logTag, "cancelCurrentOperation: ");
        // The base cancel runs first, then the notification service's own operation is cancelled.
        super.cancelCurrentOperation();
        notificationService.cancelCurrentOperation();
        // Only a run still marked in progress releases here, so a run whose teardown already
        // released the semaphore is not released again.
        if (checkIsProcessInProgress()) {
            semaphoreManager.release();
            cancelAuthentication();
        }
    }

    private void cancelAuthentication() {
        LogUtils.INSTANCE.logDebug(context, logTag, "processing cancelAtAuthentication");
        publisher.unregister(this);
        // Cancels the operation and then detaches it from Fido; after that the listener gets a
        // USER_CANCELLED error built by ErrorFactory.
        authenticationOperationListener.cancelAuthenticationOperation();
        authenticationOperationListener.setAuthenticationOperation(null);
        setProcessInProgress(false);
        publisher.unregister(this);

        if (listener != null) {
            listener.onOOTPGenerationFailed(ErrorFactory.createError(context,
                    ErrorFactory.USER_CANCELLED_CODE));
        } else {
            LogUtils.INSTANCE.logVerbose(context, logTag, "onUafAuthenticationFailed: oOTPGenerationListener is null");
        }
    }

    private void submitFailedAttemptData(final Authenticator authenticator,
                                         final Bundle failedAuthData) {
        LogUtils.INSTANCE.logVerbose(context, logTag, "submitFailedAttemptData: ");
        communicationService.serviceSubmitFailedAuthData(failedAuthData, result -> onFailedAttemptResult(authenticator, result));
    }

    private void onFailedAttemptResult(final Authenticator authenticator,
                                       final ServerCommResult result) {
        // A pending cancellation consumes this result without informing the listener.
        if (cancellationRequested) {
            cancellationRequested = false;
        } else {
            if (result.isSuccessful()) {
                LogUtils.INSTANCE.logVerbose(context, logTag, "notifyUafResult from submitFailedAttemptData");
                // On success the result goes to the notification service without callbacks, and
                // only then does the listener get the server response.
                notificationService.notifyWithoutCallbacks(result);
                if (listener != null) {
                    listener.onSubmitFailedAttemptComplete(authenticator, result.getResponse());
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "submitFailedAttemptData: oOTPGenerationListener is null");
                }
            } else {
                if (listener != null) {
                    // On failure the listener gets the server error code and message; no teardown
                    // of the run happens here.
                    listener.onSubmitFailedAttemptFailed(result.getErrorInfo().getCode(),
                            result.getErrorInfo().getMessage());
                } else {
                    LogUtils.INSTANCE.logVerbose(context, logTag, "submitFailedAttemptData: oOTPGenerationListener is null");
                }
            }
        }
    }

    @Override
    public void onEvent(String eventName) {
        // Only the cancelCurrentOperation event is acted on; other event names are ignored.
        if (eventName.equals("cancelCurrentOperation")) {
            cancelCurrentOperation();
        }
    }
}
