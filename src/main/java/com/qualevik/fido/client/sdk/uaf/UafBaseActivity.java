/*
 * Starts an external UAF client or ASM activity for a result and reports the outcome through one
 * overridable callback. A request is sent by resolving a package name through AuthManager to a
 * ResolveInfo, fixing the intent's component, and remembering the request type or client request
 * in a field. onActivityResult then routes by request code, validates and extracts the response,
 * and calls onUafAppCommsComplete with either the response string and a no-error Error, or null
 * and an Error. Exceptions raised while handling a result go to that callback rather than being
 * propagated.
 */
package com.qualevik.fido.client.sdk.uaf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.qualevik.fido.client.sdk.authMan.AuthManInfo;
import com.qualevik.fido.client.sdk.authMan.AuthManager;
import com.qualevik.fido.client.sdk.authMan.ClientInfo;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.AsmResponse;
import com.qualevik.fido.client.sdk.uaf.asm.AsmErrors;
import com.qualevik.fido.client.sdk.uaf.asm.AsmResponseValidator;
import com.qualevik.fido.client.sdk.uaf.client.ClientRequest;
import com.qualevik.fido.client.sdk.uaf.client.ClientResponseHandler;
import com.qualevik.fidosdklib.R;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;

/**
 * Subclasses send requests with the sendUaf methods and override onUafAppCommsComplete to receive
 * results; only one pending request of each kind is remembered, since a second send overwrites the
 * field.
 */
public abstract class UafBaseActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to pick the
     * client or ASM handler.
     */
    private static final int UAF_CLIENT_REQUEST = 1;
    private static final int UAF_ASM_REQUEST = 2;

    /**
     * Set by sendUafAsmIntent and passed to AsmResponseValidator, so it must be set before the ASM
     * result arrives.
     */
    private AsmRequest.Type asmRequestType;
    /**
     * Set by sendUafClientIntent and passed to ClientResponseHandler.getResponse when the client
     * result comes back.
     */
    private ClientRequest clientRequest;
    Gson gson = new Gson();

    // -------- LAUNCH UAF INTENT ---------

    protected void sendUafClientIntent(ClientRequest clientRequest, Intent intent, String packageName) {

        // The registry entry is cast to ClientInfo; a null lookup result throws the
        // client-not-found error to the caller instead of sending it to the callback.
        ClientInfo clientInfo = (ClientInfo) AuthManager.getInstance().lookup(packageName);
        if (clientInfo == null) {
            throw new UafProcessingException(ErrorFactory.createError(this, ErrorFactory.FIDO_UAF_CLIENT_NOT_FOUND_CODE));
        }
        sendUafClientIntent(clientRequest, intent, clientInfo.getResolveInfo());

    }

    protected void sendUafAsmIntent(AsmRequest.Type asmRequestType, Intent intent, String packageName) {

        AuthManInfo authManInfo = (AuthManInfo) AuthManager.getInstance().lookup(packageName);
        if (authManInfo == null) {
            // A null lookup reports the same client-not-found code as the client path.
            throw new UafProcessingException(ErrorFactory.createError(this, ErrorFactory.FIDO_UAF_CLIENT_NOT_FOUND_CODE));
        }
        sendUafAsmIntent(asmRequestType, intent, authManInfo.getResolveInfo());
    }

    public void sendUafAsmIntent(AsmRequest.Type asmRequestType, Intent asmIntent, ResolveInfo resolveInfo) {
        this.asmRequestType = asmRequestType;
        // An explicit component sends the intent to exactly the resolved activity instead of
        // letting the system choose one.
        asmIntent.setComponent(new ComponentName(
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name));
        startActivityForResult(asmIntent, UAF_ASM_REQUEST);
    }

    public void sendUafClientIntent(ClientRequest clientRequest, Intent clientIntent, ResolveInfo resolveInfo) {
        this.clientRequest = clientRequest;
        clientIntent.setComponent(new ComponentName(
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name));
        startActivityForResult(clientIntent, UAF_CLIENT_REQUEST);
    }

    // -------- HANDLE UAF RESPONSE INTENTS ---------

    protected void onUafAppCommsComplete(int requestCode, String resultData, com.qualevik.fido.client.sdk.core.Error error) {
    }

    /**
     * Validates the result intent against the stored request type, then parses the message extra
     * only to check its status code; the raw JSON string, not the parsed object, is returned.
     */
    protected String getUafAsmResponse(Intent uafIntent) {

        LogUtils.INSTANCE.logDebug(this, "getUafAsmResponse called.");

        // throws an exception if the response is invalid
        AsmResponseValidator.validate(this, uafIntent, asmRequestType);

        // get response message from the intent
        String asmResponse = uafIntent.getStringExtra("message");
        if (asmResponse == null) {
            throw new RuntimeException("UAF ASM response intent is missing the message extra");
        }
        AsmResponse response;
        try {
            // Parse errors are rethrown without their cause, so onActivityResult reports only this
            // message.
            response = gson.fromJson(asmResponse,AsmResponse.class);
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse ASM response.");
        }
        // Any status other than NO_ERROR_CODE becomes a UafProcessingException carrying the error
        // mapped by AsmErrors.
        if (response.statusCode != ErrorFactory.NO_ERROR_CODE) {
            throw new UafProcessingException(AsmErrors.toError(this, (int) response.statusCode));
        }

        return asmResponse;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent uafIntent) {
        // Request codes other than the two sent here are ignored and produce no callback.
        try {
            super.onActivityResult(requestCode, resultCode, uafIntent);

            LogUtils.INSTANCE.logDebug(this, "********************************");
            LogUtils.INSTANCE.logDebug(this, "***** onActivityResult. requestCode = " + requestCode + ". resultCode = " + resultCode + " *********");
            LogUtils.INSTANCE.logDebug(this, "********************************");
            if (requestCode == UAF_CLIENT_REQUEST) {
                onUafClientActivityResult(requestCode, resultCode, uafIntent);
            } else if (requestCode == UAF_ASM_REQUEST) {
                onUafAsmActivityResult(requestCode, resultCode, uafIntent);
            }
        } catch (UafProcessingException e) {
            // Both catch blocks call onUafAppCommsComplete with a null result; if the subclass
            // callback itself throws on the success path, it is called a second time with the
            // error.
            LogUtils.INSTANCE.logError(this, "UAF Client Error. Code: " + e.getError().getCode() + ", Message: " + e.getError().getMessage());
            onUafAppCommsComplete(requestCode, null, e.getError());
        } catch (Throwable e) {
            LogUtils.INSTANCE.logError(this, "UAF Client Activity Error: " + e.getMessage());
            onUafAppCommsComplete(requestCode, null, new com.qualevik.fido.client.sdk.core.Error(ErrorFactory.UNEXPECTED_ERROR_CODE, e.getLocalizedMessage()));
        }
    }

    /**
     * Handles the ASM result; a cancelled result that still carries an intent goes through the
     * same validation and is reported like a success.
     */
    protected void onUafAsmActivityResult(int requestCode, int resultCode, Intent uafIntent) {
        switch (resultCode) {
            case RESULT_OK:
                LogUtils.INSTANCE.logDebug(this, "ASM RESULT_OK");
                // Process uaf response extra
                onUafAppCommsComplete(requestCode, getUafAsmResponse(uafIntent), ErrorFactory.createError(this, ErrorFactory.NO_ERROR_CODE));
                break;
            case RESULT_CANCELED:
                LogUtils.INSTANCE.logDebug(this, "ASM RESULT_CANCELLED");
                if (uafIntent != null) {
                    LogUtils.INSTANCE.logDebug(this, "ASM Intent returned, process it.");
                    // Process uaf response extra if an intent is returned
                    onUafAppCommsComplete(requestCode, getUafAsmResponse(uafIntent), ErrorFactory.createError(this, ErrorFactory.NO_ERROR_CODE));
                } else {
                    LogUtils.INSTANCE.logError(this, "ASM No intent returned");
                    // A cancel with no intent is reported as an unexpected error using the
                    // operation-cancelled text.
                    onUafAppCommsComplete(requestCode, null, new com.qualevik.fido.client.sdk.core.Error(ErrorFactory.UNEXPECTED_ERROR_CODE, (String) getText(R.string.os_operation_cancelled)));
                }
                break;
            default:
                LogUtils.INSTANCE.logError(this, "ASM Unexpected activity result code: " + resultCode);
                // The result code is appended to the message; for example, code 5 adds "5" after
                // the activity-result error text.
                onUafAppCommsComplete(requestCode, null, new com.qualevik.fido.client.sdk.core.Error(ErrorFactory.UNEXPECTED_ERROR_CODE, getText(R.string.activity_result_error).toString() + Integer.toString(resultCode)));
                break;
        }
    }

    /**
     * Handles the client result like the ASM one, but builds the response through
     * ClientResponseHandler with the stored client request.
     */
    protected void onUafClientActivityResult(int requestCode, int resultCode, Intent uafIntent) {
        switch (resultCode) {
            case RESULT_OK:
                LogUtils.INSTANCE.logDebug(this, "CLIENT RESULT_OK");
                // Process uaf response extra
                onUafAppCommsComplete(requestCode, ClientResponseHandler.getResponse(this, clientRequest, uafIntent), ErrorFactory.createError(this, ErrorFactory.NO_ERROR_CODE));
                break;
            case RESULT_CANCELED:
                LogUtils.INSTANCE.logDebug(this, "CLIENT RESULT_CANCELLED");
                if (uafIntent != null) {
                    // Only on this cancel path does ClientResponseHandler.checkResponse run before
                    // the response is built; RESULT_OK goes straight to getResponse.
                    LogUtils.INSTANCE.logDebug(this, "Client Intent returned, process it.");
                    // Process uaf response extra if an intent is returned
                    ClientResponseHandler.checkResponse(this, uafIntent);
                    onUafAppCommsComplete(requestCode, ClientResponseHandler.getResponse(this, clientRequest, uafIntent), ErrorFactory.createError(this, ErrorFactory.NO_ERROR_CODE));
                } else {
                    LogUtils.INSTANCE.logError(this, "No intent returned");
                    onUafAppCommsComplete(requestCode, null, new com.qualevik.fido.client.sdk.core.Error(ErrorFactory.UNEXPECTED_ERROR_CODE, (String) getText(R.string.os_operation_cancelled)));
                }
                break;
            default:
                LogUtils.INSTANCE.logError(this, "Client Unexpected activity result code: " + resultCode);
                onUafAppCommsComplete(requestCode, null, new com.qualevik.fido.client.sdk.core.Error(ErrorFactory.UNEXPECTED_ERROR_CODE, getText(R.string.activity_result_error).toString() + Integer.toString(resultCode)));
                break;
        }
    }
}
