/*
 * Authenticates a user with one authenticator picked by its AAID, handing request building, server
 * messaging and authenticator choice to a second service and driving the chosen authenticator's
 * controller without any UI of its own. Two fixed AAIDs take a plugin path that starts a
 * fingerprint or silent capture; any other AAID must map to the passcode factor and is verified
 * with the passcode passed in. Both paths build the same parameter bundle, wait for
 * onReadyToAuthenticate, and finish through callbacks that report to the caller and unregister
 * this object from the event publisher. Setup failures also cancel the current operation's UI and
 * release the semaphore first, while a cancellation event arriving through onEvent only sets the
 * inherited cancellation flag.
 */
package com.qualevik.fido.client.sdk.services.authentication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qualevik.fido.client.sdk.AuthenticatorChoiceGroup;
import com.qualevik.fido.client.sdk.ControllerAccessor;
import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.HeadlessAuthenticationEventListener;
import com.qualevik.fido.client.sdk.IXUAFCallback;
import com.qualevik.fido.client.sdk.IXUAFListener;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.events.EventManager;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteResult;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.PasscodeControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.crypto.log.LogUtils;

/**
 * Every terminal callback below unregisters this subscriber from the publisher, so it stops
 * receiving events once an operation has ended.
 */
public class AuthenticationService extends BaseService implements EventManager.Subscriber {

    private static final String TAG = "a";
    /**
     * Receives this service's communication service right before each authenticateWithBundle call,
     * so the setter on this object must be called before authenticate.
     */
    private final AuthenticationService2 authenticatorChoiceService;
    private final IAuthenticationOperationListener operationListener;
    private final IXUAFListener listener;
    private final Context context;
    /**
     * The three controller fields are set only for the path that runs, and each call overwrites
     * whichever one it uses.
     */
    private PasscodeControllerProtocol passcodeController;
    private FingerprintCaptureControllerProtocol fingerprintController;
    private CaptureControllerProtocol silentController;
    private final EventManager.Publisher eventPublisher;
    private final ISemaphoreManager semaphoreManager;

    /**
     * The Fido instance serves as operation listener, event publisher and semaphore manager, so
     * all three fields refer to the same object, and the choice service is built from that same
     * context and instance.
     */
    public AuthenticationService(Context context, Fido fido, IXUAFListener listener) {
        this.context = context;
        this.operationListener = fido;
        this.listener = listener;
        this.authenticatorChoiceService = new AuthenticationService2(context, fido);
        this.eventPublisher = fido;
        this.semaphoreManager = fido;
    }

    /**
     * aaid must be non-null because equals is called on it; passcode must be non-null on the
     * passcode path because toCharArray is called on it; activity is used only by the fingerprint
     * capture.
     */
    public void authenticate(final String aaid, final String username, final String transaction, final Bundle extensions, final String passcode, final FragmentActivity activity, final IXUAFCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticate: AAID:" + aaid);
        boolean usePlugin = false;
        // Only these two exact AAID strings select the plugin path; every other value goes through
        // the factor lookup below.
        if (aaid.equals("D409#0102")) {
            usePlugin = true;
        } else if (aaid.equals("D409#0602")) {
            usePlugin = true;
        }

        if (usePlugin) {
            authenticateWithAaid(aaid, username, transaction, extensions, activity, callback);
        } else {
            // Only a passcode-factor authenticator can be driven with the passcode string, so any
            // other factor fails at once with NO_SUITABLE_AUTHENTICATOR_CODE.
            if (UIHelper.getFactor(UIHelper.getAuthenticator(aaid)) == Authenticator.Factor.PASSCODE) {
                // Copies the inherited communication service into the choice service before
                // starting, so both services send messages through the same channel.
                authenticatorChoiceService.setCommunicationService(communicationService);
                Bundle authParams = new Bundle();
                if (username != null) {
                    authParams.putString("username", username);
                }

                // The description key is always written, even when transaction is null, whereas
                // username is added only when present.
                authParams.putString("description", transaction);

                // Extensions are copied last, so their keys win: an extensions bundle holding
                // "username" = "x" replaces the username argument with "x".
                if (extensions != null) {
                    authParams.putAll(extensions);
                }
                // The headless listener receives every step of the flow, and the methods below
                // decide how each one ends.
                authenticatorChoiceService.authenticateWithBundle(authParams, IFidoSdk.AuthenticatorChoiceUI.Paged, new HeadlessAuthenticationEventListener() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onReadyToAuthenticate(final AuthenticatorChoiceGroup group) {
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onReadyToAuthenticate: ");
                        // The group may lack the requested AAID, for example when that
                        // authenticator is not registered, and then the else branch fails with
                        // NO_SUITABLE_AUTHENTICATOR_CODE.
                        if (group.containsAaid(aaid)) {
                            try {
                                // The controller is cast to the passcode protocol, relying on the
                                // passcode factor check made before the call.
                                passcodeController = (PasscodeControllerProtocol) group.getAuthenticatorWithAaid(aaid).getAuthenticator().getController(AuthenticationService.this.context);
                            } catch (ControllerInitializationException e) {
                                // Cleanup runs in a fixed order: cancel the current operation's UI
                                // if one exists, release the semaphore, report the failure, then
                                // unregister; the return keeps startCapture from running on a
                                // controller that was never obtained.
                                IUafClientOperation authenticationOperation = operationListener.getCurrentFidoOperation();
                                if (authenticationOperation != null) {
                                    ((IUafCancellableClientOperation) authenticationOperation).cancelAuthenticationUI();
                                }
                                semaphoreManager.release();
                                callback.onAuthenticationFailed(e.getCode(), e.getMessage());
                                eventPublisher.unregister(AuthenticationService.this);
                                return;
                            } catch (Exception e) {
                                IUafClientOperation authenticationOperation = operationListener.getCurrentFidoOperation();
                                if (authenticationOperation != null) {
                                    ((IUafCancellableClientOperation) authenticationOperation).cancelAuthenticationUI();
                                }
                                semaphoreManager.release();
                                callback.onAuthenticationFailed(ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE, e.getMessage());
                                eventPublisher.unregister(AuthenticationService.this);
                                return;
                            }
                            // Capture is started before the passcode is submitted; the result of
                            // the submission comes back through handleCaptureResult.
                            passcodeController.startCapture();
                            passcodeController.authenticatePasscode(passcode.toCharArray(), result -> handleCaptureResult(callback, result));
                        } else {
                            // Same cleanup as the exception branches, with
                            // NO_SUITABLE_AUTHENTICATOR_CODE as the reported error.
                            IUafClientOperation authenticationOperation = operationListener.getCurrentFidoOperation();
                            if (authenticationOperation != null) {
                                ((IUafCancellableClientOperation) authenticationOperation).cancelAuthenticationUI();
                            }
                            semaphoreManager.release();
                            LogUtils.INSTANCE.logError(context, TAG, "onReadyToAuthenticate: " + ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                            callback.onAuthenticationFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                            eventPublisher.unregister(AuthenticationService.this);
                        }
                    }

                    @Override
                    public void onAuthDisplayTransaction(final Transaction transaction) {
                        // Forwards the transaction to the app listener for display and does not
                        // end the operation, so no unregister follows.
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthDisplayTransaction: " + transaction);
                        listener.onDisplayTransaction(transaction);
                    }

                    @Override
                    public void onSubmitFailedAttemptComplete(final com.qualevik.fido.client.sdk.model.Authenticator authenticator, final String message) {
                        // The base listener's handling runs first; the caller is then told
                        // VERIFICATION_ATTEMPT_FAILED_CODE instead of the message passed in.
                        super.onSubmitFailedAttemptComplete(authenticator, message);
                        LogUtils.INSTANCE.logError(context, TAG, "onSubmitFailedAttemptComplete: " + ErrorFactory.getErrorMessage(context, ErrorFactory.VERIFICATION_ATTEMPT_FAILED_CODE));
                        callback.onAuthenticationFailed(ErrorFactory.VERIFICATION_ATTEMPT_FAILED_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.VERIFICATION_ATTEMPT_FAILED_CODE));
                        eventPublisher.unregister(AuthenticationService.this);
                    }

                    @Override
                    public void onSubmitFailedAttemptFailed(final int errorCode, final String message) {
                        // Reports the error code and message it receives without mapping them to
                        // another code.
                        LogUtils.INSTANCE.logError(context, TAG, "onSubmitFailedAttemptFailed: " + new com.qualevik.fido.client.sdk.core.Error(errorCode, message));
                        super.onSubmitFailedAttemptFailed(errorCode, message);
                        callback.onAuthenticationFailed(errorCode, message);
                        eventPublisher.unregister(AuthenticationService.this);
                    }

                    @Override
                    public void onAuthenticationFailed(final com.qualevik.fido.client.sdk.core.Error error) {
                        LogUtils.INSTANCE.logError(context, TAG, "onAuthenticationFailed: " + error);
                        callback.onAuthenticationFailed(error.getCode(), error.getMessage());
                        eventPublisher.unregister(AuthenticationService.this);
                    }

                    @Override
                    public void onAuthenticationComplete() {
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthenticationComplete: ");
                        // Success is reported with a null result, since this listener gets no
                        // response data to pass on.
                        callback.onAuthenticationComplete(null);
                        eventPublisher.unregister(AuthenticationService.this);
                    }

                    @Override
                    public void onUserLockWarning() {
                        // A lock warning is only forwarded; authentication goes on and the
                        // subscriber stays registered.
                        LogUtils.INSTANCE.logVerbose(context, TAG, "onUserLockWarning: ");
                        listener.onUserLockWarning();
                    }

                    private void handleCaptureResult(final IXUAFCallback callback, final CaptureCompleteResult result) {
                        // Any result type other than "ServerValidationError" does nothing here.
                        if (result.getType().equals("ServerValidationError")) {
                            // A server validation error ends the operation with a failure.
                            semaphoreManager.release();
                            callback.onAuthenticationFailed(result.getError().getCode(), result.getError().getMessage());
                            eventPublisher.unregister(AuthenticationService.this);
                        }
                    }
                });
            } else {
                // This branch only reports and unregisters; it neither cancels the current
                // operation's UI nor releases the semaphore.
                LogUtils.INSTANCE.logError(context, TAG, "authenticateWithAaid: " + ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                callback.onAuthenticationFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                eventPublisher.unregister(this);
            }
        }
    }

    /**
     * Plugin path for the fingerprint and silent AAIDs. It builds the same parameter bundle as the
     * passcode path. Its terminal callbacks report to the caller and then unregister from the event
     * publisher.
     */
    private void authenticateWithAaid(final String aaid, final String username, final String transaction, final Bundle extensions, final FragmentActivity activity, final IXUAFCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "authenticateWithAaid: " + aaid);
        // Builds the same bundle as the passcode path: username only when non-null, description
        // always, extensions last so their keys overwrite the first two.
        Bundle authParams = new Bundle();
        if (username != null) {
            authParams.putString("username", username);
        }

        authParams.putString("description", transaction);

        if (extensions != null) {
            authParams.putAll(extensions);
        }

        // Must run before authenticateWithBundle for the same reason as on the passcode path.
        authenticatorChoiceService.setCommunicationService(communicationService);

        authenticatorChoiceService.authenticateWithBundle(authParams, IFidoSdk.AuthenticatorChoiceUI.Paged, new HeadlessAuthenticationEventListener() {
            @Override
            public void onReadyToAuthenticate(final AuthenticatorChoiceGroup group) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onReadyToAuthenticate: ");
                // The AAID was matched to one of the two plugin values before this method was
                // called, so exactly one of the branches below runs when the group holds it.
                if (group.containsAaid(aaid)) {
                    try {
                        if (aaid.equals("D409#0102")) {
                            // The fingerprint capture receives the activity passed to
                            // authenticate; the second argument is passed as null.
                            fingerprintController = ControllerAccessor.getFingerprintController(AuthenticationService.this.context, group);
                            fingerprintController.startCapture(activity, null);
                        } else if (aaid.equals("D409#0602")) {
                            // The silent controller completes capture right after starting it,
                            // with no user input between the two calls.
                            silentController = ControllerAccessor.getSilentController(AuthenticationService.this.context, group);
                            silentController.startCapture();
                            silentController.completeCapture();
                        }
                    } catch (final ControllerInitializationException e) {
                        IUafClientOperation authenticationOperation = operationListener.getCurrentFidoOperation();
                        if (authenticationOperation != null) {
                            ((IUafCancellableClientOperation) authenticationOperation).cancelAuthenticationUI();
                        }
                        semaphoreManager.release();
                        callback.onAuthenticationFailed(e.getCode(), e.getMessage());
                        eventPublisher.unregister(AuthenticationService.this);
                    } catch (final Exception e) {
                        IUafClientOperation authenticationOperation = operationListener.getCurrentFidoOperation();
                        if (authenticationOperation != null) {
                            ((IUafCancellableClientOperation) authenticationOperation).cancelAuthenticationUI();
                        }
                        semaphoreManager.release();
                        callback.onAuthenticationFailed(ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE));
                        eventPublisher.unregister(AuthenticationService.this);
                    }
                } else {
                    // The group does not hold the AAID: cancel the current UI, release the
                    // semaphore, then report NO_SUITABLE_AUTHENTICATOR_CODE.
                    IUafClientOperation authenticationOperation = operationListener.getCurrentFidoOperation();
                    if (authenticationOperation != null) {
                        ((IUafCancellableClientOperation) authenticationOperation).cancelAuthenticationUI();
                    }
                    semaphoreManager.release();
                    callback.onAuthenticationFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE, ErrorFactory.getErrorMessage(AuthenticationService.this.context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                    eventPublisher.unregister(AuthenticationService.this);
                }

            }

            @Override
            public void onAuthDisplayTransaction(final Transaction transaction) {
                // Only the event name is logged here; the transaction goes to the app listener
                // unchanged.
                LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthDisplayTransaction: ");
                listener.onDisplayTransaction(transaction);
            }

            @Override
            public void onSubmitFailedAttemptComplete(final com.qualevik.fido.client.sdk.model.Authenticator authenticator, final String message) {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onSubmitFailedAttemptComplete: ");
                // Runs the base listener's handling before reporting
                // VERIFICATION_ATTEMPT_FAILED_CODE and unregistering.
                super.onSubmitFailedAttemptComplete(authenticator, message);
                callback.onAuthenticationFailed(ErrorFactory.VERIFICATION_ATTEMPT_FAILED_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.VERIFICATION_ATTEMPT_FAILED_CODE));
                eventPublisher.unregister(AuthenticationService.this);
            }

            @Override
            public void onSubmitFailedAttemptFailed(final int errorCode, final String message) {
                super.onSubmitFailedAttemptFailed(errorCode, message);
                LogUtils.INSTANCE.logError(context, TAG, "onSubmitFailedAttemptFailed: " + message);
                callback.onAuthenticationFailed(errorCode, message);
                eventPublisher.unregister(AuthenticationService.this);
            }

            @Override
            public void onAuthenticationFailed(final com.qualevik.fido.client.sdk.core.Error error) {
                LogUtils.INSTANCE.logError(context, TAG, "onAuthenticationFailed: " + error.getMessage());
                callback.onAuthenticationFailed(error.getCode(), error.getMessage());
                eventPublisher.unregister(AuthenticationService.this);
            }

            @Override
            public void onAuthenticationComplete() {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onAuthenticationComplete: ");
                callback.onAuthenticationComplete(null);
                eventPublisher.unregister(AuthenticationService.this);
            }

            @Override
            public void onUserLockWarning() {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onUserLockWarning: ");
                listener.onUserLockWarning();
            }
        });
    }

    @Override
    public void onEvent(final String event) {
        // Only the exact "cancelCurrentOperation" event acts, and it just sets the inherited flag
        // without touching any controller; all other events are ignored.
        if (event.equals("cancelCurrentOperation")) {
            cancelCurrentOperation();
        }
    }
 }
