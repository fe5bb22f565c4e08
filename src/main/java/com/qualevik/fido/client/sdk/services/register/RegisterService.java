/*
 * Drives one FIDO UAF registration per username. It fetches a registration request from the
 * server, hands it to a RegistrationOperation, relays that operation's callbacks to the app's
 * RegistrationListener, and posts the finished UAF response back to the server. The Fido object
 * given to the constructor fills four roles at once: holder of the current authentication
 * operation, holder of the authenticator-choice callback, event publisher and semaphore manager.
 * State passes between the asynchronous server replies and the operation callbacks through fields,
 * chiefly the inherited cancellationRequested flag, which several callbacks consume once and then
 * clear. registerWithUsername starts each run, and a cancel may arrive at any point after it.
 */
package com.qualevik.fido.client.sdk.services.register;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.IXUAFRegisterEventListener;
import com.qualevik.fido.client.sdk.IXUAFRegisterHeadlessEventListener;
import com.qualevik.fido.client.sdk.PagedAuthenticatorChoiceGroup;
import com.qualevik.fido.client.sdk.RegistrationListener;
import com.qualevik.fido.client.sdk.ServerCommResult;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.events.EventManager;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.reg.RegistrationOperation;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.fido.client.sdk.services.notify.NotifyService;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.Arrays;

/**
 * Subscribes to publisher events so that a "cancelCurrentOperation" event can stop a running
 * registration; the ending paths below unregister it from the publisher.
 */
public class RegisterService extends BaseService implements EventManager.Subscriber {
    private static final String TAG = "b";

    private final Context context;
    /**
     * A single operation instance, created once and reused for every run of this service.
     */
    private final RegistrationOperation registrationOperation;
    private final IAuthenticationOperationListener authenticationOperationListener;
    private final IChooseAuthenticatorCallbackListener chooseAuthenticatorCallbackListener;
    private RegistrationListener registerEventListener;
    /**
     * Server error kept from a failed serviceUpdate; onUafRegistrationFailed reports it in place
     * of the USER_CANCELLED error that the forced cancel produces, then clears it.
     */
    private Error registrationError;
    private final NotifyService registrationNotifier;
    private final EventManager.Publisher eventPublisher;
    private final ISemaphoreManager semaphoreManager;

    /**
     * Username of the run in progress, sent again with every serviceUpdate call.
     */
    private String username;

    /**
     * Set once the one-retry-left warning has been raised, so later replies that again show one
     * retry left stay silent; reset at the start of each run.
     */
    private boolean userLockWarned;

    /**
     * Cancels the notifier's work as well, then, only while a run is marked in progress, gives
     * back the semaphore and reports USER_CANCELLED through handleCancellation. Once the
     * in-progress mark has been cleared, for example by a user lock warning, both the release and
     * the report are skipped here.
     */
    @Override
    public void cancelCurrentOperation() {
        LogUtils.INSTANCE.logVerbose(context, TAG, "cancelCurrentOperation: ");
        super.cancelCurrentOperation();
            registrationNotifier.cancelCurrentOperation();
            if ((checkIsProcessInProgress())) {
            semaphoreManager.release();
            handleCancellation();
        }
    }

    /**
     * One Fido instance fills the operation-holder, choose-callback-holder, publisher and
     * semaphore roles, so all four act on shared Fido state.
     */
    public RegisterService(Context context,
                           Fido fido) {


        this.context = context;
        this.authenticationOperationListener = fido;
        this.chooseAuthenticatorCallbackListener = fido;
        this.registrationOperation = new RegistrationOperation();
        this.registrationNotifier = new NotifyService(context, fido);
        this.eventPublisher = fido;
        this.semaphoreManager = fido;
    }

    /**
     * Takes the semaphore before anything else, then resets the per-run username, lock-warning
     * mark and cancellation flag so values from an earlier run do not leak in. The chosen
     * authenticator UI is stored on the FidoSdkImpl singleton before the request goes out.
     */
    public void registerWithUsername(String username, Bundle header, IFidoSdk.AuthenticatorChoiceUI authenticatorChoiceUI,
                                     RegistrationListener registerEventListener) {

        LogUtils.INSTANCE.logVerbose(context, TAG, "registerWithUsername: " + username);
        semaphoreManager.acquire();
        this.username = username;
        this.userLockWarned = false;
        this.cancellationRequested = false;
        this.registerEventListener = registerEventListener;
        setProcessInProgress(true);
        FidoSdkImpl.getInstance().setAuthenticatorChoiceUI(authenticatorChoiceUI);
        requestRegistration(username, header);
    }

    private void requestRegistration(String username, Bundle headers) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "getRegistrationRequest: username: " + username + " params: " + headers);
        // The server reply arrives in handleRegistrationRequestResult together with the same
        // headers, which are later passed on to the operation.
        this.communicationService.serviceRequestRegistrationWithUsername(username, result -> handleRegistrationRequestResult(headers, result));
    }

    private void handleRegistrationRequestResult(Bundle headers, ServerCommResult result) {
        // A cancel that arrived while waiting for the server makes this reply be dropped, and the
        // flag is cleared.
        if (this.cancellationRequested) {
            this.cancellationRequested = false;
        } else {
            if (result.isSuccessful()) {
                String uafRequest = result.getResponse();
                // The app ID is saved from the request under the registration operation type
                // before the operation starts; any exception while starting is reported as a
                // failure carrying this result's error info.
                saveAppID(context, uafRequest, Operation.Reg);
                try {
                    startUafRegistration(uafRequest, headers);
                } catch (Exception e) {
                    notifyRegistrationFailed(result);
                }
            } else {
                LogUtils.INSTANCE.logError(context, TAG, "getRegistrationRequest: Error: " + result.getErrorInfo());
                notifyRegistrationFailed(result);
            }
        }
    }

    /**
     * Ends a run that failed before the operation finished: clears the in-progress mark,
     * unregisters, releases the semaphore, then copies the server's error code and message into a
     * new Error for the listener.
     */
    private void notifyRegistrationFailed(ServerCommResult result) {
        setProcessInProgress(false);
        eventPublisher.unregister(this);
        semaphoreManager.release();
        if (registerEventListener != null) {
            registerEventListener.onRegistrationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
        }
    }

    private void startUafRegistration(String uafRequest, Bundle params) {
        // Starts the UAF operation with a callback object whose methods run as the operation
        // advances; each one checks cancellationRequested first.
        this.registrationOperation.register(context, uafRequest, params, new IUafRegistrationExCallback() {
            @Override
            public void onServerData(String jsonMessage, final IServerDataAuthenticateCallback jsonResponseCallback) {
                // On cancel the server data is never sent and jsonResponseCallback is never
                // answered. If cancelAuthenticationOperation returns true, the flag stays set so a
                // later callback can consume it; if it returns false, the flag is cleared here.
                if (cancellationRequested) {
                    if (!authenticationOperationListener.cancelAuthenticationOperation()) {
                        cancellationRequested = false; // Only once
                    }
                } else {
                    submitAdosRegistrationData(jsonMessage, jsonResponseCallback);
                }
            }

            @Override
            public void onUafRegistrationComplete(String uafResponse) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onUafRegistrationComplete: response ");
                // A cancel that lands after the operation finished still reports USER_CANCELLED
                // through the notifier, together with the finished response; the flag is left set.
                if (cancellationRequested) {
                    eventPublisher.unregister(RegisterService.this);
                    registrationNotifier.notifyRegistrationError(uafResponse, registerEventListener, ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE));
                } else {
                    // Clears the Fido operation holder before posting the response, since the
                    // operation has finished.
                    authenticationOperationListener.setAuthenticationOperation(null);
                    sendUafRegistration(uafResponse);
                }
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators uiAuthenticators) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onPagedUIAuthenticatorsReady: ");
                if (cancellationRequested) {
                    cancellationRequested = false; // Only once
                } else {
                    // Wraps the paged list and its update index in a choice group; only a headless
                    // listener receives it, and for any other listener type the event is just
                    // logged.
                    PagedAuthenticatorChoiceGroup choiceGroup = new PagedAuthenticatorChoiceGroup(uiAuthenticators, uiAuthenticators.getUpdateAuthenticatorIndex());
                    IXUAFRegisterHeadlessEventListener registerHeadlessEventListener = registerEventListener instanceof IXUAFRegisterHeadlessEventListener ? (IXUAFRegisterHeadlessEventListener) registerEventListener : null;
                    if (registerHeadlessEventListener != null) {
                        registerHeadlessEventListener.onReadyToAuthenticate(choiceGroup);
                    } else {
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onPagedUIAuthenticatorsReady: registerHeadlessEventListener is null");
                    }
                }
            }

            @Override
            public void onUserLockWarning() {
                LogUtils.INSTANCE.logWarn(context, TAG, "onUserLockWarning: ");
                if (!cancellationRequested) {
                    // The run stops counting as in progress once the warning is raised, and
                    // userLockWarned keeps the retry-count paths from warning a second time.
                    setProcessInProgress(false);
                    if (registerEventListener != null) {
                        registerEventListener.onUserLockWarning();
                    } else {
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onUserLockWarning: registerEventListener is null");
                    }
                    userLockWarned = true;
                }
            }

            @Override
            public void onUafRegistrationFailed(Error message) {
                LogUtils.INSTANCE.logError(context, TAG, "onUafRegistrationFailed: " + message);
                if (cancellationRequested) {
                    cancellationRequested = false; // Only once
                } else {
                    // Full teardown on failure: clears the operation holder and the in-progress
                    // mark, unregisters and releases the semaphore before the listener hears of
                    // it.
                    authenticationOperationListener.setAuthenticationOperation(null);
                    setProcessInProgress(false);
                    eventPublisher.unregister(RegisterService.this);
                    semaphoreManager.release();
                    // A USER_CANCELLED failure with a stored registrationError comes from the
                    // forced cancel after a failed serviceUpdate, so the listener receives the
                    // server's code and message rather than USER_CANCELLED.
                    if (message.getCode() == ErrorFactory.USER_CANCELLED_CODE && registrationError != null) {
                        if (registerEventListener != null) {
                            registerEventListener.onRegistrationFailed(new Error(registrationError.getCode(), registrationError.getMessage()));
                        } else {
                            LogUtils.INSTANCE.logVerbose(context, TAG, "onUafRegistrationFailed: registerEventListener is null");
                        }
                        registrationError = null;
                    } else if (registerEventListener != null) {
                        registerEventListener.onRegistrationFailed(message);
                    } else {
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onUafRegistrationFailed: registerEventListener is null");
                    }
                }
            }

            @Override
            public void chooseAuthenticator(final Authenticator[][] matchedAuthenticators,
                                            final IChooseAuthenticatorCallback chooseAuthenticatorCallback) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "chooseAuthenticator: " + Arrays.deepToString(matchedAuthenticators));
                // On cancel the operation is cancelled and the flag cleared whatever
                // cancelAuthenticationOperation returns, unlike onServerData.
                if (cancellationRequested) {
                    authenticationOperationListener.cancelAuthenticationOperation();
                    cancellationRequested = false; // Only once
                } else {
                    // The callback is stored on Fido so the app's later choice can be routed back
                    // to the operation; a listener that is not an IXUAFRegisterEventListener gets
                    // no list, and null is submitted at once in its place.
                    chooseAuthenticatorCallbackListener.setChooseAuthenticatorCallback(chooseAuthenticatorCallback);
                    if (registerEventListener instanceof IXUAFRegisterEventListener) {
                        ((IXUAFRegisterEventListener) registerEventListener).onAuthListAvailable(matchedAuthenticators);
                    } else {
                        chooseAuthenticatorCallbackListener.submitUserSelectedAuth(null);
                    }
                }
            }

            @Override
            public void onAuthenticationAttemptFailed(Authenticator authenticator, final Bundle header) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthenticationAttemptFailed: ");
                if (cancellationRequested) {
                    cancellationRequested = false; // Only once
                } else {
                    // Reports the failed attempt's header to the server; the reply decides whether
                    // the one-retry-left warning is due.
                    communicationService.
                            serviceSubmitFailedAuthData(header, result -> handleAttemptFailedResult(result));
                }
            }

            private void handleAttemptFailedResult(ServerCommResult result) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthenticationAttemptFailed: ");
                if (cancellationRequested) {
                    cancellationRequested = false; // Only once
                } else {
                    if (result.isSuccessful()) {
                        // The retry count is parsed from the server reply. For example, a first
                        // reply of 1 warns and sets userLockWarned, while a second reply of 1, or
                        // any other value, does nothing.
                        int retriesLeft = getUserRetries(context, result.getResponse());
                        if (retriesLeft == 1 && !userLockWarned) {
                            // Only trigger the user lock warning once.
                            setProcessInProgress(false);
                            if (registerEventListener != null) {
                                registerEventListener.onUserLockWarning();
                            } else {
                                LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthenticationAttemptFailed: registerEventListener is null");
                            }
                            userLockWarned = true;
                        }
                    }
                }
            }
        });
        // Published only after register has been called, so the cancel paths can reach this
        // operation through Fido's cancelAuthenticationOperation.
        authenticationOperationListener.setAuthenticationOperation(this.registrationOperation);
    }

    private void sendUafRegistration(String uafResponse) {
        // The reply is handled together with the same UAF response, so that an error report can
        // include it.
        this.communicationService.
                serviceRegister(uafResponse, result -> handleUafRegistrationResult(uafResponse, result));
    }

    private void handleUafRegistrationResult(String uafResponse, ServerCommResult result) {
        // Unregisters first, whatever the outcome or cancel state. A cancel still reports
        // USER_CANCELLED through the notifier even though the server call has already been made.
        eventPublisher.unregister(RegisterService.this);
        if (cancellationRequested) {
            registrationNotifier.notifyRegistrationError(uafResponse, registerEventListener, ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE));
        } else {
            LogUtils.INSTANCE.logVerbose(context, TAG, "serviceRegister: Result is successful: " + result.isSuccessful());
            if (result.isSuccessful()) {
                // A successful reply with a null body throws NullPointerException from this
                // callback instead of reaching the listener.
                if (result.getResponse() == null) {
                    LogUtils.INSTANCE.logError(context, TAG, "serviceRegister: uafResponse is null");
                    throw new NullPointerException("uafResponse is null");
                }
                registrationNotifier.notifyRegistrationResult(result, registerEventListener);
            } else {
                registrationNotifier.notifyRegistrationError(uafResponse, registerEventListener, new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
            }
        }
    }

    private void submitAdosRegistrationData(String jsonMessage, final IServerDataAuthenticateCallback jsonResponseCallback) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "submitADoSRegistrationData: ");
        // Sends the operation's server data together with the username; the reply is fed back to
        // the operation through jsonResponseCallback in handleServerDataUpdateResult.
        this.communicationService.
                serviceUpdate(jsonMessage, username, result -> handleServerDataUpdateResult(jsonResponseCallback, result));
    }

    private void handleServerDataUpdateResult(IServerDataAuthenticateCallback jsonResponseCallback, ServerCommResult result) {
        // Same cancel handling as onServerData: the operation receives no answer, and the flag is
        // cleared only when cancelAuthenticationOperation returns false.
        if (cancellationRequested) {
            if (!authenticationOperationListener.cancelAuthenticationOperation()) {
                cancellationRequested = false; // Only once
            }
        } else {
            if (result.isSuccessful()) {
                // The retry count is checked before the operation is answered, so any lock warning
                // reaches the listener before the operation continues.
                int retriesLeft = getUserRetries(context, result.getResponse());
                LogUtils.INSTANCE.logVerbose(context, TAG, "submitADoSRegistrationData serviceUpdate:" + retriesLeft);
                if (retriesLeft == 1 && !userLockWarned) {
                    setProcessInProgress(false);
                    if (registerEventListener != null) {
                        registerEventListener.onUserLockWarning();
                    } else {
                        LogUtils.INSTANCE.logVerbose(context, TAG, "submitADoSRegistrationData: registerEventListener is null");
                    }
                    userLockWarned = true;
                }
                // Passes the server body and response code back to the operation, which continues
                // the registration.
                jsonResponseCallback.onServerAuthenticateComplete(result.getResponse(), result.getResponseCode());
            } else {
                // Keeps the server error, then cancels the operation; for a non-headless listener
                // the error is reported only later, when the operation's USER_CANCELLED failure
                // reaches onUafRegistrationFailed.
                registrationError = new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                setProcessInProgress(false);
                authenticationOperationListener.cancelAuthenticationOperation();
                eventPublisher.unregister(this);
                if (registerEventListener instanceof IXUAFRegisterHeadlessEventListener) {
                    // Headless listeners get the failure reported right away.
                    setProcessInProgress(false);
                    // Headless runs give back the semaphore here, because the later failure is
                    // dropped in onUafRegistrationFailed before its own release step.
                    semaphoreManager.release();
                    registerEventListener.onRegistrationFailed(registrationError);
                    // Cleared, and the flag set, so the later USER_CANCELLED failure is dropped
                    // instead of being reported a second time.
                    registrationError = null;
                    cancellationRequested = true;
                }
            }
        }
    }

    /**
     * Shared cancel teardown: stops the running operation, clears the holder and the in-progress
     * mark, unregisters and reports USER_CANCELLED; the semaphore is released by the caller.
     */
    private void handleCancellation() {
        LogUtils.INSTANCE.logVerbose(context, TAG, "processCancelAtRegistration: ");
        authenticationOperationListener.cancelAuthenticationOperation();
        authenticationOperationListener.setAuthenticationOperation(null);
        setProcessInProgress(false);
        eventPublisher.unregister(this);
        if (registerEventListener != null) {
            registerEventListener.onRegistrationFailed(ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE));
        } else {
            LogUtils.INSTANCE.logVerbose(context, TAG, "processCancelAtRegistration: registerEventListener is null");
        }
    }

    @Override
    public void onEvent(String event) {
        // Event names other than cancelCurrentOperation are ignored; a null event throws
        // NullPointerException here.
        if (event.equals("cancelCurrentOperation")) {
            cancelCurrentOperation();
        }
    }
}
