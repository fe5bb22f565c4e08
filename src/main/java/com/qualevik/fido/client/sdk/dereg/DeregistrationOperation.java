/*
 * Runs a UAF deregistration given as a message string. deregister validates the inputs and the SDK
 * state, then parses exactly one Dereg message. It builds a DeregistrationContext whose appID
 * comes from the header or the facet ID. It then takes the authenticator managers from AuthManager
 * and drops ADoS when an Embedded one is present. performDeregister runs the managers one at a
 * time: each completion advances a shared index and starts the next one, and the first error stops
 * the chain. The fields hold the state of that chain, so deregister must set them before
 * performDeregister runs.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthManager;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory.AuthenticatorType;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorOperation;
import com.qualevik.fido.client.sdk.authMan.DeregistrationContext;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.List;

public class DeregistrationOperation implements IUafClientOperation {

	/**
	 * Authenticator managers to run, in order. authenticatorIndex points at the one now running.
	 */
	private List<AuthenticatorCategory> authenticators;
	private int authenticatorIndex;
	/**
	 * Stored before the input checks and read by the per-authenticator callbacks when the chain
	 * ends.
	 */
	private IUafDeregistrationCallback callback;
	private DeregistrationContext deregistrationContext;
	private static final String logTag = DeregistrationOperation.class.getSimpleName();

	public DeregistrationOperation() {
		
	}

	/**
	 * A null callback cannot be told of a failure, so it throws. A null request is reported
	 * through the callback and stops the call.
	 */
	private boolean checkInputs(Context context, String deregisterRequest, IUafDeregistrationCallback deregisterCallback) {
		if (deregisterCallback == null) {
			LogUtils.INSTANCE.logError(context, logTag, "checkInputs: deregisterCallback is null");
			throw new NullPointerException("deregisterCallback is null");
		}
		if (deregisterRequest == null) {
			LogUtils.INSTANCE.logError(context, logTag, "checkInputs: deregisterRequest is null.");
			deregisterCallback.onUafDeregistrationFailed(ErrorFactory.UNEXPECTED_ERROR_CODE, "deregisterRequest is null.");
			return false;
		} 
		return true;
	}

	public void deregister(Context context, String deregisterRequest, IUafDeregistrationCallback deregisterCallback) {
		LogUtils.INSTANCE.logDebug(context, "************************");
		LogUtils.INSTANCE.logDebug(context, "SDK UAF DEREGISTER START");
		LogUtils.INSTANCE.logDebug(context, "************************");
		callback = deregisterCallback;
		if (!checkInputs(context, deregisterRequest, deregisterCallback)) {
			return;
		}
		// Checked after the inputs, so a null request is reported before an uninitialised SDK.
		if (!FidoSdkImpl.getInstance().isInitialised()) {
			String errorMessage = ErrorFactory.getErrorMessage(context, ErrorFactory.SDK_NOT_INITIALISED_CODE);
			LogUtils.INSTANCE.logError(context, "deregister: " + errorMessage);
			deregisterCallback.onUafDeregistrationFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, errorMessage);
			return;
		}
		try {
			UafProtocolMessageBase[] request = UafMessageUtils.validateUafMessage(context, deregisterRequest, UafMessageUtils.OpDirection.Request, Operation.Dereg);
			// Exactly one UAF message is accepted. Zero or several give a protocol error through
			// the catch below.
			if (request.length != 1) {
				LogUtils.INSTANCE.logError(context, "Invalid number of UAF messages in the request.");
				throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.PROTOCOL_ERROR_CODE));
			}
			int index = UafMessageUtils.getMostPreferredMessageIndex(request);
			deregistrationContext = new DeregistrationContext();
			deregistrationContext.request = (DeregistrationRequest)request[index];
			// Registers the header's extensions with ExtensionManager2 before any authenticator
			// runs.
			ExtensionManager2.setExtensions(deregistrationContext.request.header.exts);
			
			// A missing or empty header appID falls back to the facet ID from UafMessageUtils.
			if (deregistrationContext.request.header.appID == null || deregistrationContext.request.header.appID.length() == 0) {
				deregistrationContext.appID = UafMessageUtils.getFacetId(context);
			} else {
				deregistrationContext.appID = deregistrationContext.request.header.appID;
			}

			authenticators = AuthManager.getInstance().getAuthenticators();
			//If we are doing Embedded Authenticator, remove any ADOS that may be sent.
			removeAdosIfEmbedded();				

			// Each call restarts the chain at the first authenticator.
			authenticatorIndex = 0;
			performDeregister(context);
			
		} catch (UafProcessingException e) {
			LogUtils.INSTANCE.logError(context, "Deregister failed. Error: [" + e.getError() + "]");
			deregisterCallback.onUafDeregistrationFailed(e.getError().getCode(), e.getError().getMessage());
			
		} catch (Throwable t) {
			LogUtils.INSTANCE.logError(context, "Exception thrown during deregister");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
			//Notify the calling app
			int errorCode = ErrorFactory.UNEXPECTED_ERROR_CODE;
			deregisterCallback.onUafDeregistrationFailed(errorCode, ErrorFactory.getErrorMessage(context, errorCode));
		}
	}

	/**
	 * Runs the authenticator at authenticatorIndex. Each onComplete advances the index and calls
	 * this method again. With three authenticators, calls run at 0, 1 and 2, and the completion
	 * callback fires when the index reaches 3. The first onError ends the chain, and the remaining
	 * authenticators are not run.
	 */
	protected void performDeregister(final Context context) {
		LogUtils.INSTANCE.logVerbose(context, logTag, "performDeregister: ");
		try {
			currentAuthenticator().deregister(context, deregistrationContext, new AuthenticatorOperation.OperationCallback() {

				@Override
				public void onComplete() {
					LogUtils.INSTANCE.logVerbose(context, logTag, "deregisterComplete: ");
					authenticatorIndex++;
					if (authenticatorIndex < authenticators.size()) {
						performDeregister(context);
					} else {
						LogUtils.INSTANCE.logDebug(context, "***************************");
						LogUtils.INSTANCE.logDebug(context, "SDK UAF DEREGISTER COMPLETE");
						LogUtils.INSTANCE.logDebug(context, "***************************");
						// The callback field is read once into a local, and that local is checked
						// and called.
						IUafDeregistrationCallback callbackTmp = callback;
						if (callbackTmp != null) {
							callbackTmp.onUafDeregistrationComplete();
						} else {
							LogUtils.INSTANCE.logVerbose(context, "deregisterCallback is null");
						}								
					}								
				}

				@Override
				public void onError(Error error) {
					// The index has not advanced, so this names the authenticator that failed.
					LogUtils.INSTANCE.logError(context, "De-registration failed with authenticator manager ID: " + currentAuthenticator().getId() + ", Error code: " + error.getCode() + ", Error message: " + error.getMessage());							
					LogUtils.INSTANCE.logDebug(context, "*************************");
					LogUtils.INSTANCE.logDebug(context, "SDK UAF DEREGISTER FAILED");
					LogUtils.INSTANCE.logDebug(context, "*************************");
					IUafDeregistrationCallback callbackTmp = callback;
					if (callbackTmp != null) {
						callbackTmp.onUafDeregistrationFailed(error.getCode(), error.getMessage());
					} else {
						LogUtils.INSTANCE.logVerbose(context, "deregisterCallback is null");
					}							
				}
			});
		} catch (Exception e) {
			// Catches only exceptions thrown while starting an authenticator. This includes the
			// IndexOutOfBoundsException from an empty list, which is reported as an unexpected
			// error.
			LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to deregister.");
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			IUafDeregistrationCallback callbackTmp = callback;
			if (callbackTmp != null) {
				int errorCode = ErrorFactory.UNEXPECTED_ERROR_CODE;
				callbackTmp.onUafDeregistrationFailed(errorCode, ErrorFactory.getErrorMessage(context, errorCode));
			} else {
				LogUtils.INSTANCE.logVerbose(context, "deregisterCallback is null");
			}
		}
	}

	// Private helper methods

	private AuthenticatorCategory currentAuthenticator() {
		return authenticators.get(authenticatorIndex);
	}

	/**
	 * Nothing changes unless both types are present. If several ADoS entries exist, only the last
	 * one the loop sees is passed to remove.
	 */
	private void removeAdosIfEmbedded() {
		// If an Embedded authenticator is present, the ADoS authenticator is dropped from the list
		AuthenticatorCategory embedded = null;
		AuthenticatorCategory ados = null;
		for (AuthenticatorCategory authenticator : authenticators) {
			if (authenticator.getType() == AuthenticatorType.Embedded) {
				embedded = authenticator;
			} 
			if (authenticator.getType() == AuthenticatorType.ADoS) {
				ados = authenticator;
			}
		}
		if ((embedded != null)&&(ados != null)) {
			authenticators.remove(ados);
		}

	}

}
