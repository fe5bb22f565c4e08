package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafBaseActivity;
import com.qualevik.fido.client.sdk.uaf.asm.AsmIntentBuilder;
import com.qualevik.fidosdklib.SdkResources;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;

/*
**      This activity sends the ASM intent and handles the return from the authenticator.
*/
public class UafAsmGetRegistrationsActivity extends UafBaseActivity {

    /**
     * These keys must match the ones used when the starting intent's extras are filled.
     */
    public static String EXTRA_GET_REGISTRATIONS_ASM_REQUEST = "GetRegistrationsAsmRequest";
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(SdkResources.layout.activity_uaf_asm_get_registrations);

        //Set full screen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The request is parsed as a plain AsmRequest. Any failure before sending finishes the
        // activity and reports an error to the get registrations listener.
        try {
            // Get the intent's extras
            Bundle extras = getIntent().getExtras();

            // Get the ASM request and information required to filter the ASM at response from the
            // extras
            String asmRequest = extras.getString(EXTRA_GET_REGISTRATIONS_ASM_REQUEST);
            String asmIdentifier = extras.getString(EXTRA_UAF_ASM_IDENTIFIER);

            // To instantiate gson
            Gson gson = new Gson();

            // Parse the get regs request
            AsmRequest asmRequestObj = gson.fromJson(asmRequest, AsmRequest.class);

            // Create the intent to send
            Intent intent = new AsmIntentBuilder(asmRequestObj).build();

            // Send the intent
            sendUafAsmIntent(AsmRequest.Type.GetRegistrations, intent, asmIdentifier);
        }
        catch (UafProcessingException e) {
            // Get the error before calling finish
            com.qualevik.fido.client.sdk.core.Error error = e.getError();

            LogUtils.INSTANCE.logError(this,"Failed to send UAF get registrations ASM intent");

            // The activity is finished before the listener hears of the error.
            finish();

            // On error pass on the error
            GetRegistrationsResponseListener.getInstance().onError(error);
        }
        catch (Throwable t) {
            // Any other throwable is logged with its stack trace and reported as
            // UNEXPECTED_ERROR_CODE.
            LogUtils.INSTANCE.logError(this, "Failed to send UAF get registrations ASM intent");
            LogUtils.INSTANCE.logError(this, LogUtils.INSTANCE.getStackTrace(t));

            finish();

            // On error pass on an unexpected error
            GetRegistrationsResponseListener.getInstance().onError(ErrorFactory.createError(this, ErrorFactory.UNEXPECTED_ERROR_CODE));
        }

    }

    /**
     * error must be non-null, and success is signalled by NO_ERROR_CODE. Otherwise the response is
     * dropped and only the error is forwarded.
     */
    @Override
    protected void onUafAppCommsComplete(int resultCode, String asmResponse, com.qualevik.fido.client.sdk.core.Error error) {

        finish();

        if (error.getCode() == ErrorFactory.NO_ERROR_CODE) {
            // On success send the ASM response
            GetRegistrationsResponseListener.getInstance().onResponse(asmResponse);
        }
        else {
            // On error pass on the error
            GetRegistrationsResponseListener.getInstance().onError(error);
        }

    }
}
