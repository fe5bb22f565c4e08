/*
 * Runs a FIDO UAF deregistration, either for all keys or for one app ID and user name, and reports
 * the outcome to a caller's listener. Each reset call acquires the semaphore manager, stores the
 * listener, marks the service busy and starts a new DeregistrationRequest2 with the shared
 * callback. The callback then clears the busy flag and releases the semaphore before notifying the
 * listener, on both success and failure.
 */
package com.qualevik.fido.client.sdk.services.reset;

import android.content.Context;

import com.qualevik.fido.client.sdk.IXUAFDeregisterEventListener;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.dereg.DeregistrationRequest2;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.sdk.crypto.log.LogUtils;

public class ResetService extends BaseService {

    private static final String TAG = "a";

    private final Context context;
    private final ISemaphoreManager semaphoreManager;

    /**
     * Holds the listener of the latest reset call; each call overwrites it, so the callback
     * reports only to that listener.
     */
    private IXUAFDeregisterEventListener listener;

    /**
     * Shared by both reset methods; each of its two outcomes calls release once, pairing with the
     * acquire in the call that started the deregistration.
     */
    public IUafDeregistrationCallback callback = new IUafDeregistrationCallback() {

        @Override
        public void onUafDeregistrationComplete() {
            LogUtils.INSTANCE.logVerbose(context, TAG, "onUafDeregistrationComplete: ");
            setProcessInProgress(false);
            semaphoreManager.release();
            if (listener != null) {
                listener.onDeregistrationComplete();
            } else {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onUafDeregistrationComplete: listener is null");
            }
        }

        @Override
        public void onUafDeregistrationFailed(int errorCode, String error) {
            LogUtils.INSTANCE.logVerbose(context, TAG, "onUafDeregistrationFailed: " + error);
            setProcessInProgress(false);
            semaphoreManager.release();
            if (listener != null) {
                listener.onDeregistrationFailed(errorCode, error);
            } else {
                LogUtils.INSTANCE.logVerbose(context, TAG, "onUafDeregistrationFailed: listener is null");
            }
        }
    };


    public ResetService(Context context, ISemaphoreManager semaphoreManager) {
        this.context = context;
        this.semaphoreManager = semaphoreManager;
    }

    public void reset(IXUAFDeregisterEventListener listener) {

        LogUtils.INSTANCE.logVerbose(context, TAG, "reset: ");

        // Acquired before the listener is replaced, so the listener is stored only once acquire
        // has returned.
        semaphoreManager.acquire();

        this.listener = listener;

        setProcessInProgress(true);

        DeregistrationRequest2 deregistrationRequest = new DeregistrationRequest2();
        deregistrationRequest.deregister(context, callback);
    }

    public void resetForKey(String appID, String userName, IXUAFDeregisterEventListener listener) {

        LogUtils.INSTANCE.logVerbose(context, TAG, "reset: ");

        semaphoreManager.acquire();

        this.listener = listener;

        setProcessInProgress(true);

        DeregistrationRequest2 deregistrationRequest = new DeregistrationRequest2();
        deregistrationRequest.deregisterForKey(context, appID, userName, callback);
    }
}
