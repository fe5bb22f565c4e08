/*
 * Keeps a process-wide registry of capture controllers keyed by their instance IDs and relays each
 * controller's events to the client callback registered with it. storeControllerCallback adds an
 * entry and gives the controller a listener from onCreateCaptureControllerListener; that listener
 * finds the entry by the controller's instance ID, forwards the event and drops the entry when the
 * controller asks. The overloads without a handler ID act on the most recently stored controller.
 * Termination and server-failure calls branch on whether the stored controller implements
 * AdosCaptureControllerProtocol, and the map evicts its least recently accessed entry once more
 * than 20 are held.
 */
package com.qualevik.sdk.authenticator.messaging;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.ados.authenticator.controller.AdosCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.controller.BaseClientCaptureController;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteResult;
import com.qualevik.sdk.authenticator.controller.CaptureControllerListener;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks the active capture controllers by instance ID and routes their results
 * to the client callbacks.
 */
public class AuthenticationBroker {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AuthenticationBroker instance = new AuthenticationBroker();

    /**
     * Instance ID of the last controller passed to storeControllerCallback; it is null before the
     * first store and is not cleared when that entry is removed, so the ID-less overloads can then
     * name an entry that no longer exists.
     */
    private String legacyHandlerId;
    /**
     * Access-ordered, so each get refreshes an entry's position; an entry evicted at the cap is
     * dropped without calling destroy on its controller, and later events from that controller
     * find no entry and are ignored.
     */
    private Map<String, ControllerEntry> controllers;

    private AuthenticationBroker() {
        // LRU map holding at most 20 controller entries
        controllers = createLruMap(20);
    }

    public static AuthenticationBroker getInstance() {
        return instance;
    }

    public void onServerAuthenticationFailed(Context context, Bundle bundle) {
        onServerAuthenticationFailed(context, getLegacyHandlerId(), bundle);
    }

    /**
     * Unlike termination, this requires a live Ados controller: an unknown ID or a null or
     * non-Ados controller makes getAdosController throw RuntimeException.
     */
    public void onServerAuthenticationFailed(Context context, String handlerId, Bundle bundle) {
            // withHandleId writes the HandleId into the caller's own bundle when one is given, not
            // into a copy.
            getAdosController(handlerId).onServerAuthenticationFailed(withHandleId(handlerId, bundle));
    }

    /**
     * A failing destroy is logged with the controller's details and does not stop the entry from
     * being removed; an unknown ID does nothing.
     */
    public void destroyAuthenticationInstance(Context context, String handlerId) {
        ControllerEntry controllerEntry = controllers.get(handlerId);
        if (controllerEntry != null) {
            CaptureControllerProtocol protocol = controllerEntry.getProtocol();
            if (protocol != null) {
                try {
                    protocol.destroy();
                } catch (Exception e) {
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                    LogUtils.INSTANCE.logError(context, "Failed to destroy controller of class: " + protocol.getClass().getName()
                            + " with authenticator ID: " + protocol.getAuthenticatorId()
                            + ", instance ID: " + protocol.getInstanceId()
                            + ", isRegistration: " + protocol.isRegistration()
                            + ", auth mode: " + protocol.getAuthenticationMode());
                }
            }
            controllers.remove(handlerId);
        }
    }

    public CaptureControllerProtocol getActiveController(String handlerId) {
        ControllerEntry controllerEntry = controllers.get(handlerId);
        if (controllerEntry != null) {
            return controllerEntry.getProtocol();
        }
        return null;
    }

    public void terminateAuthenticatorInstance(Context context, boolean authSuccess, Bundle bundle, Authenticator.TerminateCallback callback) {
        LogUtils.INSTANCE.logVerbose(context, "AuthenticationBroker terminateAuthenticatorInstance");
        terminateAuthenticatorInstance(context, getLegacyHandlerId(), authSuccess, bundle, callback);
    }

    /**
     * An unknown or already removed ID completes the callback at once. A non-Ados controller is
     * only told of failure, as "TerminateFailure", before the callback runs. On success that
     * controller is not invoked and the callback runs at once.
     */
    public void terminateAuthenticatorInstance(Context context, String handlerId, boolean authSuccess, Bundle bundle, Authenticator.TerminateCallback callback) {
        if (controllers.containsKey(handlerId)) {
            if (isAdosController(handlerId)) {
                AdosCaptureControllerProtocol captureController = getAdosController(handlerId);
                // The terminate callback is stored before the controller is asked to terminate, so
                // the listener's onTerminateComplete finds it even if the controller reports
                // completion synchronously.
                controllers.get(handlerId).setTerminateCallback(callback);
                captureController.terminateOnServerResponse(buildTerminateBundle(handlerId, authSuccess, bundle));
            } else {
                if (!authSuccess) {
                    CaptureCompleteResult captureCompleteResult =
                            new CaptureCompleteResult("TerminateFailure");

                    // getBaseController throws RuntimeException if the stored controller is not a
                    // BaseClientCaptureController.
                    getBaseController(handlerId).getCaptureCompleteListener().onCaptureComplete(captureCompleteResult);
                }
                // The entry stays in the map on this path; only a later destroy, eviction or a
                // controller callback with removeEntry set removes it.
                callback.onTerminateComplete();
            }
        } else {
            LogUtils.INSTANCE.logVerbose(context, "instanceId already removed calling onTerminateComplete");
            callback.onTerminateComplete();
        }
    }

    /**
     * The listener keeps no per-controller state: each method looks up or removes the entry by the
     * reporting controller's instance ID, so events from a null controller or one with no entry
     * never reach the client.
     */
    protected CaptureControllerListener onCreateCaptureControllerListener() {
        return new CaptureControllerListener() {
            @Override
            public void onAuthenticateComplete(CaptureControllerProtocol captureController, String authenticationSignature[], boolean removeEntry) {
                if (captureController != null) {
                    ControllerEntry activeState = controllers.get(captureController.getInstanceId());
                    if (activeState != null) {
                        // The client callback runs before the entry is removed, so during the
                        // callback getActiveController still returns this controller.
                        activeState.callback.onAuthenticateComplete(activeState.authenticator, authenticationSignature);
                        if (removeEntry) {
                            controllers.remove(captureController.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onFailed(CaptureControllerProtocol captureController, int error, String errorDetail, boolean removeEntry) {
                LogUtils.INSTANCE.logDebug(null, "Broker onFailed");
                if (captureController != null) {
                    ControllerEntry activeState = controllers.get(captureController.getInstanceId());
                    if (activeState != null) {
                        activeState.callback.onFailed(activeState.authenticator, error, errorDetail);
                        if (removeEntry) {
                            controllers.remove(captureController.getInstanceId());
                        }
                    }
                }

            }

            @Override
            public void onRegisterComplete(CaptureControllerProtocol captureController, String registrationResponse, boolean removeEntry) {
                LogUtils.INSTANCE.logDebug(null, "Broker onRegisterComplete");
                if (captureController != null) {
                    ControllerEntry activeState = controllers.get(captureController.getInstanceId());
                    if (activeState != null) {
                        activeState.callback.onRegisterComplete(activeState.authenticator, registrationResponse);
                        if (removeEntry) {
                            controllers.remove(captureController.getInstanceId());
                        }
                    }
                }
            }

            // terminateCallback is set only on the Ados path of terminateAuthenticatorInstance, so
            // this relies on that call having been made for the entry.
            @Override
            public void onTerminateComplete(CaptureControllerProtocol captureController, boolean removeEntry) {
                if (captureController != null) {
                    ControllerEntry activeState = controllers.get(captureController.getInstanceId());
                    if (activeState != null) {
                        activeState.terminateCallback.onTerminateComplete();
                        if (removeEntry) {
                            controllers.remove(captureController.getInstanceId());
                        }
                    }
                }
            }

            // Removes the entry without notifying the client callback.
            @Override
            public void onDestroyed(CaptureControllerProtocol captureController) {
                if (captureController != null) {
                    controllers.remove(captureController.getInstanceId());
                }
            }

            // The entry is never removed here, so the controller stays registered after an
            // intermediate failure.
            @Override
            public void onVerificationAttemptFailed(CaptureControllerProtocol captureController, Bundle verificationAttemptFailedInfo) {
                LogUtils.INSTANCE.logDebug(null, "Broker onVerificationAttemptFailed");
                if (captureController != null) {
                    ControllerEntry activeState = controllers.get(captureController.getInstanceId());
                    if (activeState != null) {
                        activeState.callback.onVerificationAttemptFailed(activeState.authenticator, verificationAttemptFailedInfo);
                    }
                }
            }
        };
    }

    /**
     * Registering a controller whose instance ID is already present replaces the earlier entry,
     * including any terminate callback set on it.
     */
    public void storeControllerCallback(CaptureControllerProtocol captureController, Authenticator authenticator, Authenticator.AuthenticatorCallback callback) {
        captureController.setListener(onCreateCaptureControllerListener());
        ControllerEntry controllerEntry = new ControllerEntry(captureController, authenticator, callback);
        // put counts as an access, so the new entry is the last in line for eviction; if this is
        // the 21st entry, the least recently accessed one is evicted.
        controllers.put(captureController.getInstanceId(), controllerEntry);
        //set last created controller as the currently active legacy controller
        legacyHandlerId = captureController.getInstanceId();
    }

    public String getLegacyHandlerId() {
        return legacyHandlerId;
    }

    /**
     * getAdosController, getBaseController and isAdosController share one lookup: a missing entry
     * or null controller throws RuntimeException in all three, while a wrong type throws in the
     * two getters but makes isAdosController return false.
     */
    private AdosCaptureControllerProtocol getAdosController(String handlerId) {

        ControllerEntry activeState = controllers.get(handlerId);
        if (activeState == null) {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " not found.");
        }
        CaptureControllerProtocol captureController = activeState.getProtocol();
        if (captureController == null) {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " is null.");
        }
        if (captureController instanceof AdosCaptureControllerProtocol) {
            return (AdosCaptureControllerProtocol) captureController;
        } else {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " must implement AdosCaptureControllerProtocol.");
        }
    }

    private BaseClientCaptureController getBaseController(String handlerId) {

        ControllerEntry activeState = controllers.get(handlerId);
        if (activeState == null) {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " not found.");
        }
        CaptureControllerProtocol captureController = activeState.getProtocol();
        if (captureController == null) {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " is null.");
        }
        if (captureController instanceof BaseClientCaptureController) {
            return (BaseClientCaptureController) captureController;
        } else {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " must implement AdosCaptureControllerProtocol.");
        }
    }

    private boolean isAdosController(String handlerId) {

        ControllerEntry controllerEntry = controllers.get(handlerId);
        if (controllerEntry == null) {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " not found.");
        }
        CaptureControllerProtocol captureController = controllerEntry.getProtocol();
        if (captureController == null) {
            throw new RuntimeException("Controller with instancedId: " + handlerId + " is null.");
        }

        return captureController instanceof AdosCaptureControllerProtocol;
    }

    /**
     * Returns a new bundle on each call; the caller's keys are added after AuthSuccess and
     * HandleId, so a caller bundle holding either key overrides the value set here.
     */
    private Bundle buildTerminateBundle(String handlerId, boolean authSuccess, Bundle bundle) {
        Bundle tmpBundle = new Bundle();
        tmpBundle.putBoolean("AuthSuccess", authSuccess);
        tmpBundle.putString("HandleId", handlerId);
        if (bundle != null) {
            tmpBundle.putAll(bundle);
        }
        return tmpBundle;
    }

    /**
     * Unlike buildTerminateBundle, a non-null bundle is modified in place, and HandleId is set
     * last so it replaces any HandleId the caller supplied.
     */
    private Bundle withHandleId(String handleId, Bundle bundle) {
        Bundle tmpBundle;
        if (bundle == null) {
            tmpBundle = new Bundle();
        } else {
            tmpBundle = bundle;
        }
        tmpBundle.putString("HandleId", handleId);
        return tmpBundle;
    }

    /**
     * ControllerEntry represents the CaptureControllerProtocol stored under its instance ID
     * along with the corresponding Authenticator and AuthenticatorCallback.
     */
    class ControllerEntry {
        private final CaptureControllerProtocol protocol;
        Authenticator.AuthenticatorCallback callback;
        Authenticator authenticator;
        /**
         * Null until terminateAuthenticatorInstance takes the Ados path for this entry.
         */
        Authenticator.TerminateCallback terminateCallback;

        public CaptureControllerProtocol getProtocol() {
            return protocol;
        }

        void setTerminateCallback(Authenticator.TerminateCallback terminateCallback) {
            this.terminateCallback = terminateCallback;
        }

        public ControllerEntry(CaptureControllerProtocol protocol, Authenticator authenticator, Authenticator.AuthenticatorCallback callback) {
            this.protocol = protocol;
            this.callback = callback;
            this.authenticator = authenticator;
        }
    }

    /**
     * LinkedHashMap calls removeEldestEntry after each insertion, and returning true once size
     * exceeds maxCapacity removes the least recently accessed entry, so with 20 the map never
     * holds more than 20 entries.
     */
    private <K, V> Map<K, V> createLruMap(final int maxCapacity) {
        // Initial capacity is 20 × 10 / 7 = 28 in integer arithmetic with load factor 0.7, so
        // about 20 entries fit before the table would grow; true selects access order instead of
        // insertion order.
        return new LinkedHashMap<K, V>( maxCapacity * 10 / 7, 0.7f, true ) {
            @Override
            protected boolean removeEldestEntry( Map.Entry<K,V> eldest ) {
                return size() > maxCapacity;
            }
        };
    }
}
