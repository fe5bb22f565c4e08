/*
 * Runs the SDK's UAF initialisation and relays its outcome to one caller-supplied listener.
 * initialise acquires the semaphore manager (the Fido instance passed to the constructor), stores
 * the listener and starts the Initialiser with initialiseCallback. The callback logs each outcome
 * and forwards it to the stored listener. Only the complete and failed outcomes release the
 * semaphore; warnings are forwarded without ending the operation.
 */
package com.qualevik.fido.client.sdk.services.init;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.IXUAFInitialiseListener;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.init.Initialiser;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.List;

public class InitialiseService extends BaseService {

    private final Context context;
    private final ISemaphoreManager semaphoreManager;
    private final Initialiser initialiser;
    /**
     * Replaced on every initialise call and read by each initialiseCallback method when it fires.
     */
    private IXUAFInitialiseListener listener;

    public InitialiseService(Context context, Fido fido) {
        this.context = context;
        this.semaphoreManager = fido;
        this.initialiser = new Initialiser();
    }

    private static final String TAG = "a";

    /**
     * Unlike the other services, no in-progress flag is set or cleared here. Only the semaphore
     * marks an initialisation as running.
     */
    public IUafInitialiseCallback initialiseCallback = new IUafInitialiseCallback() {

        @Override
        public void onUafInitialiseFailed(int errorCode, String errorMessage) {
            LogUtils.INSTANCE.logError(getContext(), "************************");
            LogUtils.INSTANCE.logError(getContext(), "SDK UAF INITIALISE FAILED: " + errorMessage);
            LogUtils.INSTANCE.logError(getContext(), "************************");

            LogUtils.INSTANCE.logError(getContext(), getTag(), "onUafInitialiseFailed: " + errorCode + " Message: " + errorMessage);

            // Here the listener is notified before the semaphore is released. Any operation the
            // listener starts that acquires the same semaphore therefore sees it still held.
            IXUAFInitialiseListener initializeEventListener = getListener();
            if (initializeEventListener != null) {
                initializeEventListener.onInitialiseFailed(errorCode, errorMessage);
            } else {
                LogUtils.INSTANCE.logVerbose(getContext(), getTag(), "onUafInitialiseFailed: initializeEventListener is null");
            }

            // Releases the semaphore acquired in initialise, after the listener has run.
            getSemaphoreManager().release();
        }

        public void onUafInitialiseComplete() {
            LogUtils.INSTANCE.logDebug(getContext(), "***************************");
            LogUtils.INSTANCE.logDebug(getContext(), "SDK UAF INITIALISE COMPLETE");
            LogUtils.INSTANCE.logDebug(getContext(), "***************************");

            IXUAFInitialiseListener initializeEventListener = getListener();
            if (initializeEventListener  != null) {
                initializeEventListener.onInitialiseComplete();
            } else {
                LogUtils.INSTANCE.logVerbose(getContext(), getTag(), "onUafInitialiseComplete: initializeEventListener is null");
            }
            // On success the release also follows the listener callback, matching the failure
            // path.
            getSemaphoreManager().release();
        }

        // Warnings can arrive before a final complete or failed call. They do not release the
        // semaphore, because the operation is still running.
        @Override
        public void onUafInitializeWarnings(List<Error> warnings) {
            LogUtils.INSTANCE.logDebug(getContext(), "***************************");
            LogUtils.INSTANCE.logDebug(getContext(), "SDK UAF INITIALIZE WARNINGS");
            LogUtils.INSTANCE.logDebug(getContext(), "***************************");

            IXUAFInitialiseListener initializeEventListener = getListener();
            if (initializeEventListener  != null) {
                initializeEventListener.onInitialiseWarnings(warnings);
            } else {
                LogUtils.INSTANCE.logVerbose(getContext(), getTag(), "onUafInitializeWarnings: initializeEventListener is null");
            }
        }
    };

    public void initialise(Bundle initData, CaptureFragmentFactory captureFragmentFactory,
                           IXUAFInitialiseListener listener) {
        LogUtils.INSTANCE.logDebug(context, "************************");
        LogUtils.INSTANCE.logDebug(context, "SDK UAF INITIALISE START");
        LogUtils.INSTANCE.logDebug(context, "************************");


        //Initialize operations
        getSemaphoreManager().acquire();
        // The listener is stored only after acquire returns. This keeps a running initialisation's
        // listener in place until its semaphore has been released.
        this.listener = listener;
        // initialiseCallback is the only channel through which the Initialiser reports back. The
        // semaphore stays held until it calls complete or failed.
        initialiser.initialise(context, initData, captureFragmentFactory, initialiseCallback);
    }

    private Context getContext() { return context; }
    private ISemaphoreManager getSemaphoreManager() { return semaphoreManager; }
    private IXUAFInitialiseListener getListener() { return listener; }
    private static String getTag() { return TAG; }
}
