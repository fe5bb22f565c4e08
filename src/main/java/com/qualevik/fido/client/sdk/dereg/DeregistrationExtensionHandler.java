/*
 * Runs a deregistration built from stored extensions. handle looks up extensions whose keys match
 * a deregister pattern and turns each key into an authenticator entry. It then builds a request
 * string for the request's app ID and passes it to a new DeregistrationOperation. The processing
 * flag is set while that operation is in progress and cleared in both of its callbacks. The result
 * reaches the ExtensionResultCallback2 as onSuccess or onFailure.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionHandler;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionResultCallback2;
import com.qualevik.fido.client.sdk.exts.ExtensionStore;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;
import java.util.Set;

public class DeregistrationExtensionHandler implements ExtensionHandler {

	/**
	 * Fetched once, when the handler is constructed.
	 */
	private ExtensionStore extensionStore;
	private boolean processing;
	
	public DeregistrationExtensionHandler() {
		extensionStore = ExtensionManager2.getExtensionStore();
		processing = false;
	}
	
	@Override
	public void handle(final Context context, AuthRequest authRequest, final ExtensionResultCallback2 callback) {
		try {
			// Builds "^com\.qualevik\..*\..*\.deregister". For example, "com.qualevik.a.b.deregister"
			// matches. The pattern has no end anchor, so longer keys can match too. Those keys
			// then fail the five-part check in buildDeregistrationRequest.
			String matcher = "^" + "com.qualevik".replace(".", "\\.") +"\\..*\\..*\\.deregister";
			
			Bundle extensions = extensionStore.getExtensions(matcher);
			// No matching extensions means nothing to deregister, so success is reported at once
			// with a null result.
			if (extensions.isEmpty() == true) {
				callback.onSuccess(null);
				return;
			}				
			
			if (!processing) {
				LogUtils.INSTANCE.logVerbose(context, "Process deregistration extensions");
				
				DeregistrationOperation operation = new DeregistrationOperation();
				// A malformed key makes this throw before the flag is set and before any operation
				// starts.
				String deregisterRequest = buildDeregistrationRequest(context, authRequest, extensions);
				// Set only once the request is built, so a request that fails to build leaves the
				// handler free for later calls.
				processing = true;
				operation.deregister(context, deregisterRequest, new IUafDeregistrationCallback() {

					@Override
					public void onUafDeregistrationComplete() {
						LogUtils.INSTANCE.logVerbose(
								context,
								"External client deregistration completed successfully"
							);
						processing = false;
						callback.onSuccess(null);
					}

					@Override
					public void onUafDeregistrationFailed(int errorCode, String errorMessage) {
						LogUtils.INSTANCE.logVerbose(
								context,
								"External client deregistration failed"
							);
						processing = false;															
						// The operation's code and message are wrapped so the caller gets the
						// failure as a UafProcessingException.
						Error err = new Error(
								errorCode,
								errorMessage
							);
						UafProcessingException failure = new UafProcessingException(err);
						callback.onFailure(failure);
					}												
				});
			}				
		} catch (UafProcessingException e) {
			// Build failures, such as a key without five parts, are logged and passed to the
			// caller as they are.
			LogUtils.INSTANCE.logError(context, "Deregistration failed. Error: [" + e.getError() + "]");
			callback.onFailure(e);
			
		} catch (Exception e) {
			// Other exceptions are logged with their stack trace and also passed to the caller as
			// they are.
			LogUtils.INSTANCE.logError(context, "Exception thrown during deregistration");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			callback.onFailure(e);
		}		
	}
	
	/**
	 * Each key must split on dots into exactly five parts, or a protocol error aborts the whole
	 * request. For "com.qualevik.a.b.deregister", parts[2] is "a" and parts[3] is "b".
	 */
	protected String buildDeregistrationRequest(Context context, AuthRequest authRequest, Bundle extensions) {
		// Each valid key adds one entry from its third and fourth parts. The list then goes with
		// the request's app ID into the request string.
		ArrayList<DeregisterAuthenticator> authenticators = new ArrayList<DeregisterAuthenticator>();
		Set<String> keys = extensions.keySet();
		for(String key : keys) {
			String[] parts = key.split("\\.");
			if (parts.length != 5) {
				LogUtils.INSTANCE.logError(context, "Invalid deregister extension ID");
				throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			CogStateModule.addAuthenticator(authenticators, parts[2], parts[3]);
		}					
		return CogStateModule.buildRequest(authenticators, authRequest.getAppID());
	}	
	
}
