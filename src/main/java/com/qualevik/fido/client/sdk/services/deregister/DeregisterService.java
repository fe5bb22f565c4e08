/*
 * Deregisters UAF registrations in one of two ways: it first fetches a deregistration request from
 * a server, or it processes a request string passed in directly. Both entry points acquire the
 * shared semaphore, store the caller's listener in a field and mark the process in progress. The
 * server path then hands a successful response to the same local deregistration step. One shared
 * callback ends both paths: it releases the semaphore, clears the in-progress flag and forwards
 * the outcome to the stored listener.
 */
package com.qualevik.fido.client.sdk.services.deregister;

import android.content.Context;

import com.qualevik.fido.client.sdk.IXUAFDeregisterEventListener;
import com.qualevik.fido.client.sdk.ServerCommResult;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.dereg.DeregistrationOperation;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.sdk.crypto.log.LogUtils;

public class DeregisterService extends BaseService {

    private final Context context;
    private final ISemaphoreManager semaphoreManager;
    private final DeregistrationOperation deregistration;
    /**
     * Holds the listener of the current operation. Each call to deregister or deregisterLocally
     * overwrites it, and the callbacks read it only when the operation finishes.
     */
    private IXUAFDeregisterEventListener listener;

    private static final String TAG = "a";

    /**
     * Shared by both deregistration paths. Each outcome releases the semaphore and clears the
     * in-progress flag before the listener runs, so the listener can start another operation.
     */
    final private IUafDeregistrationCallback deregistrationCallback = new IUafDeregistrationCallback() {

        @Override
        public void onUafDeregistrationComplete() {
            // Balances the acquire done in deregister or deregisterLocally. Without it the
            // semaphore would stay held after a successful deregistration.
            getSemaphoreManager().release();
            setProcessInProgress(false);

            IXUAFDeregisterEventListener deregisterEventListener = getListener();

            if (deregisterEventListener != null) {
                deregisterEventListener.onDeregistrationComplete();
            } else {
                LogUtils.INSTANCE.logVerbose(getContext(), getTag(), "onUafDeregistrationComplete: deregisterEventListener is null");
            }
        }

        @Override
        public void onUafDeregistrationFailed(int code, String message) {
            Error error = new Error(code, message);
            LogUtils.INSTANCE.logVerbose(getContext(), getTag(), "onUafDeregistrationFailed: " + error);
            getSemaphoreManager().release();
            setProcessInProgress(false);

            IXUAFDeregisterEventListener deregisterEventListener = getListener();

            if (deregisterEventListener != null) {
                deregisterEventListener.onDeregistrationFailed(code, message);
            } else {
                LogUtils.INSTANCE.logVerbose(getContext(), getTag(), "onUafDeregistrationFailed: deregisterEventListener is null");
            }
        }
    };

    /**
     * The semaphore is acquired before the listener is stored, so the field is replaced only once
     * acquire returns. It is released in handleServerResult on a server failure, or in
     * deregistrationCallback otherwise.
     */
    public void deregister(String serverUrl, IXUAFDeregisterEventListener listener) {
        LogUtils.INSTANCE.logVerbose(context, TAG, "deregister: " + serverUrl);
        getSemaphoreManager().acquire();
        this.listener = listener;
        setProcessInProgress(true);

        // communicationService is inherited from BaseService, and the lambda forwards its result
        // to handleServerResult.
        communicationService.serviceRequestDeregistration(serverUrl, (ServerCommResult result) -> {
            handleServerResult(result);
        });
    }

    /**
     * Skips the server round trip and passes registrationRequest straight to the local
     * deregistration, which reports through the same callback as the server path.
     */
    public void deregisterLocally(final String registrationRequest, final IXUAFDeregisterEventListener listener) {
        getSemaphoreManager().acquire();
        this.listener = listener;
        setProcessInProgress(true);
        deregistration.deregister(getContext(), registrationRequest, deregistrationCallback);
    }

    private void handleServerResult(ServerCommResult result) {
        if (result.isSuccessful()) {
            // On success the server response body becomes the request for the local step, which
            // finishes through deregistrationCallback.
            deregistration.deregister(getContext(), result.getResponse(), deregistrationCallback);
        } else {
            // A failed server call never reaches the local step, so the semaphore and in-progress
            // flag must be reset here. The listener then receives the code and message from the
            // error info.
            getSemaphoreManager().release();
            setProcessInProgress(false);
            IXUAFDeregisterEventListener deregisterEventListener = getListener();
            if (deregisterEventListener != null) {
                LogUtils.INSTANCE.logError(getContext(), TAG, "deregister: server error: " + result.getErrorInfo());
                deregisterEventListener.onDeregistrationFailed(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
            } else {
                LogUtils.INSTANCE.logVerbose(getContext(), TAG, "deregister: deregisterEventListener is null");
            }
        }
    }

    /**
     * The DeregistrationOperation is created here rather than injected, so every service instance
     * gets its own.
     */
    public DeregisterService(Context context,  ISemaphoreManager semaphoreManager) {
        this.context = context;
        this.semaphoreManager = semaphoreManager;
        this.deregistration = new DeregistrationOperation();
    }

    private Context getContext() { return context; }
    private ISemaphoreManager getSemaphoreManager() { return semaphoreManager; }
    private IXUAFDeregisterEventListener getListener() { return listener; }
    private static String getTag() { return TAG; }
}
