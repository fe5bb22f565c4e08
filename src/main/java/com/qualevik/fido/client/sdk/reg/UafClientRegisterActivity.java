/*
 * Full-screen activity that forwards a registration request string to an external UAF client app
 * and returns the client's answer through ResultHandler. onCreate reads the request and the client
 * package from the intent extras, wraps the request in a Registration client intent and sends it.
 * UafBaseActivity then calls onUafAppCommsComplete with the outcome. Every path finishes the
 * activity before delivering.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafBaseActivity;
import com.qualevik.fido.client.sdk.uaf.client.ClientRequest;
import com.qualevik.fido.client.sdk.uaf.client.ClientResponseHandler;
import com.qualevik.fidosdklib.SdkResources;
import com.qualevik.sdk.crypto.log.LogUtils;

public class UafClientRegisterActivity extends UafBaseActivity {

	/**
	 * Keys the launcher must put on the starting intent: the client package identifier and the
	 * registration request string.
	 */
	public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";
	public static String EXTRA_REGISTRATION_REQUEST = "RegistrationRequest";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkResources.layout.activity_uaf_client_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
	        // No parsing happens here; the request string goes to
	        // ClientResponseHandler.createIntent unchanged. Missing extras end in the
	        // unexpected-error path below.
	        Bundle data = getIntent().getExtras();
	        String regReq = data.getString(EXTRA_REGISTRATION_REQUEST);
	        String uafClientPackageId = data.getString(EXTRA_UAF_CLIENT_IDENTIFIER);
	        ClientRequest request = ClientRequest.Registration;
	        Intent intent = ClientResponseHandler.createIntent(request, regReq);
	        sendUafClientIntent(request, intent, uafClientPackageId);
	        
        } catch (UafProcessingException e) {
            LogUtils.INSTANCE.logError(this, "Failed to send UAF registration client intent");
            finish();
            ResultHandler.getInstance().deliverError(e.getError());
        } catch (Throwable e) {
            LogUtils.INSTANCE.logError(this, "Failed to send UAF registration client intent");
            LogUtils.INSTANCE.logError(this, LogUtils.INSTANCE.getStackTrace(e));
            finish();
            ResultHandler.getInstance().deliverError(ErrorFactory.createError(this, ErrorFactory.UNEXPECTED_ERROR_CODE));
        }
    }
	
	@Override
	protected void onUafAppCommsComplete(int requestCode, String uafMessage,
			Error error) {
		finish();
        // Only NO_ERROR_CODE delivers uafMessage as the result; any other code delivers the error
        // object.
        if (error.getCode() == ErrorFactory.NO_ERROR_CODE) {
            ResultHandler.getInstance().deliverResult(uafMessage);
        } else {
            ResultHandler.getInstance().deliverError(error);
        }
	}	
}
