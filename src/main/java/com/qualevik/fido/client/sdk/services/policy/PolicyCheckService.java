/*
 * Runs two policy operations guarded by a shared semaphore. The first checks a UAF policy string
 * locally through UafPolicyChecker. The second fetches a registration policy from the server
 * through the inherited communicationService, then builds the list of matching registered
 * authenticators from it and the caller's policy. Each operation acquires the semaphore and sets
 * the in-progress flag before it starts. The completion paths release both before the caller's
 * listener is notified.
 */
package com.qualevik.fido.client.sdk.services.policy;

import android.content.Context;

import com.qualevik.fido.client.sdk.IXUAFCheckPolicyListener;
import com.qualevik.fido.client.sdk.IXUAFPolicyAuthListListener;
import com.qualevik.fido.client.sdk.ServerCommResult;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.policy.PolicyAuthListBuilder;
import com.qualevik.fido.client.sdk.policy.UafPolicyChecker;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.sdk.crypto.log.LogUtils;

public class PolicyCheckService extends BaseService {

    private static final String logTag = "a";

    private final Context context;
    private final ISemaphoreManager semaphoreManager;
    /**
     * Kept in a field because the server reply arrives asynchronously; a second
     * checkForRegistrations call made before the first reply replaces it, so both replies then go
     * to the newer listener.
     */
    private IXUAFPolicyAuthListListener authListListener;

    public PolicyCheckService(Context context, ISemaphoreManager semaphoreManager) {
        this.context = context;
        this.semaphoreManager = semaphoreManager;
    }

    /**
     * Both callback paths release the semaphore and clear the in-progress flag before forwarding,
     * so the listener already sees the service idle when it is called.
     */
    public void checkPolicy(String policy, IFidoSdk.AuthenticatorFilter authenticatorFilter, IXUAFCheckPolicyListener listener) {
        semaphoreManager.acquire();
        setProcessInProgress(true);
        new UafPolicyChecker().checkPolicy(context, policy, authenticatorFilter, new IUafCheckPolicyCallback() {
            @Override
            public void onUafCheckPolicyComplete() {
                LogUtils.INSTANCE.logDebug(context, logTag, "onUafCheckPolicyComplete: ");
                semaphoreManager.release();
                setProcessInProgress(false);
                listener.onUafCheckPolicyComplete();
            }
            @Override
            public void onUafCheckPolicyFailed(int code, String message) {
                LogUtils.INSTANCE.logError(context, logTag, "onUafCheckPolicyFailed: " + message);
                semaphoreManager.release();
                setProcessInProgress(false);
                listener.onUafCheckPolicyFailed(code, message);
            }
        });
    }

    public void checkForRegistrations(String policy, IXUAFPolicyAuthListListener policyAuthListListener) {
        LogUtils.INSTANCE.logVerbose(context, logTag, "checkForRegistrations: " + policy);
        semaphoreManager.acquire();
        setProcessInProgress(true);
        this.authListListener = policyAuthListListener;
        // The semaphore stays held across the server round trip and is released in
        // handleRegistrationPolicyResult or performCheckForRegistrations.
        communicationService.serviceRequestRegistrationPolicy(result -> {
            handleRegistrationPolicyResult(policy, result);
        });
    }

    /**
     * On success the release happens at the start of performCheckForRegistrations, so an exception
     * from building the list reaches the catch below with the semaphore already released; on
     * failure the release happens here and the server's error code and message are forwarded.
     */
    private void handleRegistrationPolicyResult(String policy, ServerCommResult result) {
        if (result.isSuccessful()) {
            try {
                performCheckForRegistrations(result.getResponse(), policy);
            } catch (Exception e) {
                if (authListListener != null) {
                    authListListener.onError(ErrorFactory.UNEXPECTED_ERROR_CODE, e.getMessage());
                }
            }
        } else {
            semaphoreManager.release();
            setProcessInProgress(false);
            if (authListListener != null) {
                authListListener.onError(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
            }
        }
    }

    /**
     * registrationPolicy is the server response body and policy is the caller's string; both go to
     * PolicyAuthListBuilder with the app ID, and the resulting array goes to the listener.
     */
    private void performCheckForRegistrations(String registrationPolicy, String policy) {
        semaphoreManager.release();
        setProcessInProgress(false);
        final PolicyAuthListBuilder policyAuthListBuilder = new PolicyAuthListBuilder();
        AuthenticatorReg[] list = policyAuthListBuilder.buildAuthList(context, registrationPolicy, policy, getAppID(context));
        if (authListListener != null) {
            authListListener.onPolicyAuthListAvailable(list);
        } else {
            LogUtils.INSTANCE.logVerbose(context, logTag, "performCheckForRegistrations: policyAuthListListener is null");
        }
    }
}
