/*
 * Registers a user with one authenticator chosen by AAID by driving a headless RegisterService and
 * answering its ready-to-authenticate callback with a capture on the matching controller. register
 * sends the AAIDs D409#0102 and D409#0602 to registerWithAaid, which uses the fingerprint or
 * silent controller; any other AAID must resolve to a passcode-factor authenticator, whose
 * controller receives the supplied passcode. The Fido object given to the constructor serves at
 * once as operation holder, event publisher and semaphore manager. Failure paths cancel the
 * current operation's UI when there is one, release the semaphore, report to the IXUAFCallback and
 * unregister this subscriber.
 */
package com.qualevik.fido.client.sdk.services.register;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.qualevik.fido.client.sdk.AuthenticatorChoiceGroup;
import com.qualevik.fido.client.sdk.ControllerAccessor;
import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.IXUAFCallback;
import com.qualevik.fido.client.sdk.IXUAFListener;
import com.qualevik.fido.client.sdk.IXUAFRegisterHeadlessEventListener;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.events.EventManager;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.PasscodeControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.Arrays;

public class RegistrationService extends BaseService implements EventManager.Subscriber {

    private static final String logTag = "a";

    /**
     * Built over the same Fido object, and given the inherited communicationService before each
     * registration.
     */
    private final RegisterService registrationHandler;

    /**
     * Only the controller matching the chosen AAID is assigned in a run: this one on the passcode
     * path, the next two on the fingerprint and silent paths of registerWithAaid.
     */
    private PasscodeControllerProtocol passcodeController;
    private FingerprintCaptureControllerProtocol fingerprintController;
    private CaptureControllerProtocol silentCaptureController;

    /**
     * Receives lock warnings only; completion and failure go to the per-call IXUAFCallback
     * instead.
     */
    private final IXUAFListener listener;

    /**
     * These three fields and the constructor's fido argument are one object, seen through
     * different interfaces.
     */
    private final EventManager.Publisher publisher;
    private final IAuthenticationOperationListener authOperationListener;
    private final ISemaphoreManager semaphoreManager;
    private final Context context;

    public RegistrationService(Context context, Fido fido, IXUAFListener functionListener) {
        this.context = context;
        authOperationListener = fido;
        listener = functionListener;
        registrationHandler = new RegisterService(context, fido);
        this.publisher = fido;
        this.semaphoreManager = fido;
    }

    /**
     * aaid must be non-null because equals is called on it, and on the passcode path passcode must
     * be non-null for toCharArray; activity is used only on the fingerprint path. Example: aaid
     * D409#0602 goes straight to registerWithAaid and the silent controller, while any other AAID
     * is looked up through UIHelper and must have the PASSCODE factor, otherwise the call fails at
     * once.
     */
    public void register(final String aaid, String username, String passcode,
                         FragmentActivity activity, final IXUAFCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, logTag, "register: ");
        if (aaid.equals("D409#0102") || aaid.equals("D409#0602")) {
            // Fingerprint and silent authenticators are registered directly by their AAID
            registerWithAaid(aaid, username, activity, callback);
        } else {
            if (UIHelper.getFactor(UIHelper.getAuthenticator(aaid)) == Authenticator.Factor.PASSCODE) {
                // Clears the current operation on the shared Fido object; the failure handlers
                // below read it back with getCurrentFidoOperation and cancel its UI only when it
                // is non-null.
                authOperationListener.setAuthenticationOperation(null);
                // Set before registerWithUsername so the handler has the service when registration
                // starts.
                registrationHandler.setCommunicationService(communicationService);
                registrationHandler
                        .registerWithUsername(username, null, IFidoSdk.AuthenticatorChoiceUI.Paged, new IXUAFRegisterHeadlessEventListener() {
                                    @Override
                                    public void onRegistrationComplete() {
                                        LogUtils.INSTANCE.logVerbose(context, logTag, "onRegistrationComplete: ");
                                        callback.onAuthenticationComplete(null);
                                        // Completion and failure both end the operation, so each
                                        // unregisters this subscriber after reporting.
                                        publisher.unregister(RegistrationService.this);
                                    }

                                    @Override
                                    public void onRegistrationFailed(com.qualevik.fido.client.sdk.core.Error uafError) {
                                        LogUtils.INSTANCE.logError(context, logTag, "onRegistrationFailed: " + uafError);
                                        callback.onAuthenticationFailed(uafError.getCode(), uafError.getMessage());
                                        publisher.unregister(RegistrationService.this);
                                    }

                                    @Override
                                    public void onUserLockWarning() {
                                        LogUtils.INSTANCE.logWarn(context, logTag, "onUserLockWarning: ");
                                        // A lock warning goes to the constructor's listener and
                                        // does not end the registration, so no unregister follows.
                                        listener.onUserLockWarning();

                                    }

                                    @Override
                                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
                                        LogUtils.INSTANCE.logWarn(context, logTag, "onExpiryWarning: " + Arrays.toString(expiryWarnings));
                                    }

                                    @Override
                                    public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {
                                        LogUtils.INSTANCE.logVerbose(context, logTag, "onReadyToAuthenticate: ");
                                        // The passcode is registered only when the offered choice
                                        // group contains the requested AAID; otherwise the run
                                        // fails with NO_SUITABLE_AUTHENTICATOR_CODE.
                                        if (authenticatorChoiceGroup.containsAaid(aaid)) {
                                            try {
                                                // The controller is cast to
                                                // PasscodeControllerProtocol; a ClassCastException
                                                // from any other controller type falls to the
                                                // generic catch and is reported as
                                                // AUTHENTICATOR_ACCESS_DENIED_CODE.
                                                passcodeController = (PasscodeControllerProtocol) authenticatorChoiceGroup.getAuthenticatorWithAaid(aaid)
                                                        .getAuthenticator().getController(context);

                                            } catch (ControllerInitializationException cie) {
                                                // Initialization failures keep the exception's own
                                                // code and message, and the return keeps the capture
                                                // steps below from running after a failed lookup.
                                                IUafCancellableClientOperation operation = (IUafCancellableClientOperation) authOperationListener.getCurrentFidoOperation();
                                                if (operation != null) {
                                                    operation.cancelAuthenticationUI();
                                                }
                                                semaphoreManager.release();
                                                callback.onAuthenticationFailed(cie.getCode(), cie.getMessage());
                                                publisher.unregister(RegistrationService.this);
                                                return;
                                            } catch (Exception e) {
                                                IUafCancellableClientOperation operation = (IUafCancellableClientOperation) authOperationListener.getCurrentFidoOperation();
                                                if (operation != null) {
                                                    operation.cancelAuthenticationUI();
                                                }
                                                semaphoreManager.release();
                                                callback.onAuthenticationFailed(ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE, e.getMessage());
                                                publisher.unregister(RegistrationService.this);
                                                return;
                                            }
                                            // This callback reports nothing itself when the
                                            // passcode is accepted.
                                            passcodeController.startCapture();
                                            passcodeController.registerPasscode(passcode.toCharArray(), null);
                                        } else {
                                            // Same cleanup order as in the catch blocks: cancel
                                            // the UI if an operation is current, release the
                                            // semaphore, report, unregister.
                                            IUafCancellableClientOperation operation = (IUafCancellableClientOperation) authOperationListener.getCurrentFidoOperation();
                                            if (operation != null) {
                                                operation.cancelAuthenticationUI();
                                            }
                                            semaphoreManager.release();
                                            callback.onAuthenticationFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                                            publisher.unregister(RegistrationService.this);
                                        }
                                    }
                                }
                        );
            } else {
                // An AAID without the passcode factor that is not one of the two direct AAIDs is
                // rejected here, and the registration handler is never started.
                LogUtils.INSTANCE.logError(context, logTag, "register: " + ErrorFactory
                        .getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                callback.onAuthenticationFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE,
                        ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                publisher.unregister(RegistrationService.this);
            }
        }
    }

    /**
     * Follows the passcode path of register, except that capture starts on a fingerprint or silent
     * controller fetched through ControllerAccessor instead of receiving a passcode.
     */
    private void registerWithAaid(String aaid, String username, FragmentActivity activity, IXUAFCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, logTag, "registerWithAaid: " + aaid);
        // Same reset of the current operation as on the passcode path, done before the handler
        // starts.
        authOperationListener.setAuthenticationOperation(null);
        registrationHandler.setCommunicationService(communicationService);
        registrationHandler.registerWithUsername(username, null,
                IFidoSdk.AuthenticatorChoiceUI.Paged, new IXUAFRegisterHeadlessEventListener() {
                    @Override
                    public void onRegistrationComplete() {
                        LogUtils.INSTANCE.logVerbose(context, logTag, "onRegistrationComplete: ");
                        callback.onAuthenticationComplete(null);
                        publisher.unregister(RegistrationService.this);
                    }

                    @Override
                    public void onRegistrationFailed(com.qualevik.fido.client.sdk.core.Error uafError) {
                        LogUtils.INSTANCE.logError(context, logTag, "onRegistrationFailed: " + uafError);
                        callback.onAuthenticationFailed(uafError.getCode(), uafError.getMessage());
                        publisher.unregister(RegistrationService.this);
                    }

                    @Override
                    public void onUserLockWarning() {
                        LogUtils.INSTANCE.logWarn(context, logTag, "onUserLockWarning:");
                        listener.onUserLockWarning();
                    }

                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {

                    }

                    @Override
                    public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {
                        LogUtils.INSTANCE.logVerbose(context, logTag, "onReadyToAuthenticate: ");
                        if (authenticatorChoiceGroup.containsAaid(aaid)) {
                            try {
                                // The two AAIDs are told apart again here: the fingerprint
                                // controller needs the activity to start capture, while the silent
                                // controller is completed right after it starts, with no wait for
                                // input in this code.
                                if (aaid.equals("D409#0102")) {
                                    fingerprintController = ControllerAccessor.getFingerprintController(context, authenticatorChoiceGroup);
                                    fingerprintController.startCapture(activity, null);
                                } else if (aaid.equals("D409#0602")) {
                                    silentCaptureController = ControllerAccessor.getSilentController(context, authenticatorChoiceGroup);
                                    silentCaptureController.startCapture();
                                    silentCaptureController.completeCapture();
                                }
                            } catch (ControllerInitializationException cie) {
                                // Unlike the passcode path, there is no return here because
                                // nothing follows the try block.
                                IUafCancellableClientOperation operation = (IUafCancellableClientOperation) authOperationListener.getCurrentFidoOperation();
                                if (operation != null) {
                                    operation.cancelAuthenticationUI();
                                }
                                semaphoreManager.release();
                                callback.onAuthenticationFailed(cie.getCode(), cie.getMessage());
                                publisher.unregister(RegistrationService.this);
                            } catch (Exception e) {
                                IUafCancellableClientOperation operation = (IUafCancellableClientOperation) authOperationListener.getCurrentFidoOperation();
                                if (operation != null) {
                                    operation.cancelAuthenticationUI();
                                }
                                semaphoreManager.release();
                                callback.onAuthenticationFailed(ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE, e.getMessage());
                                publisher.unregister(RegistrationService.this);
                            }
                        } else {
                            // The requested AAID is not in the offered group, so the run fails
                            // with NO_SUITABLE_AUTHENTICATOR_CODE after the usual cleanup.
                            IUafCancellableClientOperation operation = (IUafCancellableClientOperation) authOperationListener.getCurrentFidoOperation();
                            if (operation != null) {
                                operation.cancelAuthenticationUI();
                            }
                            semaphoreManager.release();
                            callback.onAuthenticationFailed(ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE, ErrorFactory.getErrorMessage(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                            publisher.unregister(RegistrationService.this);
                        }
                    }
                });
    }

    /**
     * Only the cancelCurrentOperation event name is acted on and any other name is ignored;
     * eventName must be non-null because equals is called on it.
     */
    @Override
    public void onEvent(String eventName) {
        if (eventName.equals("cancelCurrentOperation")) {
            cancelCurrentOperation();
        }
    }

}
