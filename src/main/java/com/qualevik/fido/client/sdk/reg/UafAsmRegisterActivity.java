/*
 * Full-screen activity that relays one registration request to an external ASM and returns its
 * answer through ResultHandler. onCreate deserializes the JSON register request from the intent
 * extras, builds the ASM intent and sends it to the package named in the extras. UafBaseActivity
 * then calls onUafAppCommsComplete with the outcome. Every exit finishes the activity before
 * delivering a result or error.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.RegisterAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafBaseActivity;
import com.qualevik.fido.client.sdk.uaf.asm.AsmIntentBuilder;
import com.qualevik.fidosdklib.SdkResources;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;

public class UafAsmRegisterActivity extends UafBaseActivity {

    /**
     * Keys the launcher must put on the starting intent: the ASM package identifier and the
     * register request as JSON.
     */
    public static String EXTRA_UAF_ASM_IDENTIFIER =  "UafAsmIdentifier";
    public static String EXTRA_REGISTER_ASM_REQUEST = "RegisterAsmRequest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkResources.layout.activity_uaf_asm_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            Intent intent;
            // If the intent carries no extras, data is null and the resulting NullPointerException
            // is caught below as the unexpected error.
            Bundle data = getIntent().getExtras();
            String registerAsm = data.getString(EXTRA_REGISTER_ASM_REQUEST);
            String uafAsmPackageId = data.getString(EXTRA_UAF_ASM_IDENTIFIER);

            Gson gson = new Gson();
            RegisterAsmRequest registerAsmRequest = gson.fromJson(registerAsm, RegisterAsmRequest.class);
            AsmIntentBuilder asmIntentBuilder = new AsmIntentBuilder(registerAsmRequest);
            intent = asmIntentBuilder.build();
            sendUafAsmIntent(AsmRequest.Type.Register, intent, uafAsmPackageId);
        } catch (UafProcessingException e) {
            LogUtils.INSTANCE.logError(this, "Failed to send UAF registration ASM intent");
            finish();
            ResultHandler.getInstance().deliverError(e.getError());
        } catch (Throwable e) {
            LogUtils.INSTANCE.logError(this, "Failed to send UAF registration ASM intent");
            LogUtils.INSTANCE.logError(this, LogUtils.INSTANCE.getStackTrace(e));
            finish();
            ResultHandler.getInstance().deliverError(ErrorFactory.createError(this, ErrorFactory.UNEXPECTED_ERROR_CODE));
        }

    }

    @Override
    protected void onUafAppCommsComplete(int requestCode, String uafMessage, Error error) {
        finish();
        // Only NO_ERROR_CODE delivers the raw UAF message as the result; any other code delivers
        // the error object.
        if (error.getCode() == ErrorFactory.NO_ERROR_CODE) {
            ResultHandler.getInstance().deliverResult(uafMessage);
        } else {
            ResultHandler.getInstance().deliverError(error);
        }
    }
}
