/*
 * Builds UAF discovery data from the authenticator registry and SDK settings, either synchronously
 * through discover or asynchronously through startDiscover. The asynchronous path keeps at most
 * one DiscoveryTask in flight: startDiscover starts a task only when discoveryTask is null, and
 * the task clears that field when it finishes or is cancelled. The task builds the data in
 * doInBackground, turns any throwable into an unexpected-error result, and onPostExecute reports
 * either the data or the error code and message to the stored callback. Both paths share
 * buildDiscoveryData and logAuthenticators.
 */
package com.qualevik.fido.client.sdk.discover;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDiscoverCallback;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.policy.AuthenticatorRegMapper;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.log.LogUtils;

public class UafDiscoverOperation implements IUafClientOperation {
	
	/**
	 * Set by startDiscover just before a task starts and read by the task when it reports; a later
	 * accepted startDiscover replaces it.
	 */
	private IUafDiscoverCallback callback;
	/**
	 * Non-null while a task is running, which is what blocks a second task from starting.
	 */
	private DiscoveryTask discoveryTask;
	
	protected class DiscoveryTask extends TaskExecutor<Error> {
		
		/**
		 * Written in doInBackground and read in onPostExecute; it stays null if building failed,
		 * in which case the error branch runs instead.
		 */
		private DiscoveryData discoveryData;
		private final Context context;
		
		DiscoveryTask (Context context) {
			this.context = context;
		}
		
		@Override
		protected Error doInBackground() {
			LogUtils.INSTANCE.logDebug(context, "Perform UAF discovery.");
			
			try {
				discoveryData = buildDiscoveryData();
				LogUtils.INSTANCE.logDebug(context, "Discovered the following available authenticators:");
				logAuthenticators(context, discoveryData.getAvailableAuthenticators());
			} catch (Throwable t) {
				LogUtils.INSTANCE.logError(context, "Exception thrown during discovery");
				LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
				return ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
			}
			return ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
		}

		@Override
		protected void onPostExecute(Error error) {
			
			// Cleared before the callbacks run, so a new startDiscover is accepted even if a
			// callback below throws.
			discoveryTask = null;
			
			LogUtils.INSTANCE.logDebug(context, "Discovery post execute");
			
			// Code 0 is taken as success; any other code goes to onUafDiscoverFailed with the
			// error's message.
			if (error.getCode() == 0) {
				LogUtils.INSTANCE.logDebug(context, "*************************");
				LogUtils.INSTANCE.logDebug(context, "SDK UAF DISCOVER COMPLETE");
				LogUtils.INSTANCE.logDebug(context, "*************************");
				if (callback != null) {
					callback.onUafDiscoverComplete(discoveryData);
				} else {
					LogUtils.INSTANCE.logError(context, "Callback is null");
				}
			} else {
				LogUtils.INSTANCE.logError(context, "Discovery error. Code: " + error.getCode() + ". Message: " + error.getMessage());
				if (callback != null) {
					callback.onUafDiscoverFailed(error.getCode(), error.getMessage());
				} else {
					LogUtils.INSTANCE.logError(context, "Callback is null");
				}
			}
		}

		@Override
		protected void onCancelled() {
			discoveryTask = null;
		}
		
	}

	public void startDiscover(Context context, IUafDiscoverCallback discoverCallback) {

		LogUtils.INSTANCE.logDebug(context, "**********************");
		LogUtils.INSTANCE.logDebug(context, "SDK UAF DISCOVER START");
		LogUtils.INSTANCE.logDebug(context, "**********************");

		// A call made while a task is running is ignored entirely, including its callback, which
		// is neither validated nor stored.
		if (discoveryTask == null) {
			LogUtils.INSTANCE.logDebug(context, "Async task not running, go ahead...");

			// A null callback throws NullPointerException before the initialisation check, since
			// that failure is reported through the callback.
			validateCallback(discoverCallback);

			// When not initialised, the failure is reported synchronously through the callback and
			// no task is started.
			if (!FidoSdkImpl.getInstance().isInitialised()) {
				int errorCode = ErrorFactory.SDK_NOT_INITIALISED_CODE;
				discoverCallback.onUafDiscoverFailed(errorCode, ErrorFactory.getErrorMessage(context, errorCode));
				return;
			}

			callback = discoverCallback;

			discoveryTask = new DiscoveryTask(context);
			discoveryTask.execute();

		} else {
			LogUtils.INSTANCE.logDebug(context, "Async task running, do nothing.");

			// Do nothing
		}
	}
	
	public DiscoveryData discover(Context context) {
		
		LogUtils.INSTANCE.logDebug(context, "**********************");
		LogUtils.INSTANCE.logDebug(context, "SDK UAF DISCOVER START");
		LogUtils.INSTANCE.logDebug(context, "**********************");
		
		// Unlike startDiscover, this path throws instead of using a callback, and any exception
		// from building the data reaches the caller.
		if (!FidoSdkImpl.getInstance().isInitialised()) {
			int errorCode = ErrorFactory.SDK_NOT_INITIALISED_CODE;
			throw new UafProcessingException(ErrorFactory.createError(context, errorCode));
		}
		
		LogUtils.INSTANCE.logDebug(context, "Perform UAF discovery.");
		DiscoveryData data = buildDiscoveryData();
		LogUtils.INSTANCE.logDebug(context, "Discovered the following available authenticators:");
		logAuthenticators(context, data.getAvailableAuthenticators());
		LogUtils.INSTANCE.logDebug(context, "*************************");
		LogUtils.INSTANCE.logDebug(context, "SDK UAF DISCOVER COMPLETE");
		LogUtils.INSTANCE.logDebug(context, "*************************");
		return data;
	}
	

    private void validateCallback(IUafDiscoverCallback discoverCallback) {
    	
    	if (discoverCallback == null)
    		throw new NullPointerException ("discoverCallback is null");
    }
	
	protected DiscoveryData buildDiscoveryData() {
		
	    Authenticator[] authenticators = AuthenticatorRegistry2.getInstance().getAuthenticators();
	    AuthenticatorRegMapper mapper = FidoSdkImpl.getInstance().getAuthenticatorRegMapper();

		// An empty registry yields an empty array rather than null, so the logging loop and
		// callers can iterate it safely without a null check.
		AuthenticatorReg[] availableAuthenticators = authenticators == null ? new AuthenticatorReg[0] : mapper.toAuthenticatorRegs(authenticators);
		
		DiscoveryData discoveryData = new DiscoveryData();
		discoveryData.setAvailableAuthenticators(availableAuthenticators);
		discoveryData.setClientVendor(FidoSdkImpl.getInstance().getClientVendor());
		discoveryData.setClientVersion(FidoSdkImpl.getInstance().getClientVersion());
		discoveryData.setSupportedUAFVersions(FidoSdkImpl.getInstance().getSupportedUafVersions());
		
		return discoveryData;
	}
	
	/**
	 * Logs one line of "AAIDs: " followed by each AAID and a space; AAIDs X and Y give "AAIDs: X Y
	 * ".
	 */
	protected void logAuthenticators(Context context, Authenticator[] availableAuthenticators) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("AAIDs: ");
		for (Authenticator authenticator : availableAuthenticators) {
			sb.append(authenticator.getAaid()).append(" ");
		}
		
		LogUtils.INSTANCE.logDebug(context, sb.toString());
	}

}
