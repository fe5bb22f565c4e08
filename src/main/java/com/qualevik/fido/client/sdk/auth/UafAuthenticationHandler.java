package com.qualevik.fido.client.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.auth.tx.DefaultTransactionHandler;
import com.qualevik.fido.client.sdk.auth.tx.TransactionHandler;
import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AssertionGroup;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.authMan.AuthTask.AuthResultCallback;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.impl.ErrorMapper;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.otp.OtpTimeIntervalStorage;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.AuthenticationPagedUIAuthenticator;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the authentication flow.
 * <p>
 * Supports the following:
 * <ul>
 *   <li>Fetching of candidate keys</li>
 *   <li>Key filtering by both policy and account</li>
 *   <li>Retry and attempt limits</li>
 *   <li>Account selection</li>
 *   <li>Transaction display</li>
 *   <li>Authentication</li>
 *   <li>Signing of the response</li>
 * </ul>
 */
public class UafAuthenticationHandler extends
        AbstractAuthTask<AuthenticatorData> implements
        Authenticator.AuthenticatorCallback, IChooseAccountCallback, IDisplayTransactionCallback {

    // Task used to fetch candidate keys ahead of authentication
	private CandidateKeysTask keysTask;
	// Task used to sign the authentication response
	private FinalizeAuthenticationTask finalizeTask;
	// List of candidate keys to be used for signing
	protected List<KeyRecord> candidateKeys;
	// Supports processing of authentication requests between SDK's which support
	// multiple authentications
	private int authenticatorIndex = 0;
	// Guards access to the active authenticator
	private final Object stateLock = new Object();
	// Defines the active authenticator
	private Authenticator activeAuthenticator;
    // Handles the creation of transactions for display.
	private TransactionHandler transactionHandler = new DefaultTransactionHandler();
	// Stores the pending error to be reported on cancel
	private Error pendingError = null;
	
	/**
	 * @return Active authenticator, used to request cancel
	 */
    private Authenticator getActiveAuthenticator() {
    	// Read under stateLock so a cancel sees the value most recently written by
    	// setActiveAuthenticator.
    	synchronized (stateLock) {
    		return activeAuthenticator; 
    	}
    }
	
	/**
	 * Attempts to start authentication using the current authenticator. The exception handling is
	 * to cater for an unexpected error.
	 */
	private void startAuthentication() {
		// Failures while creating or starting the keys task are reported as an unexpected error
		// instead of being thrown to the caller. Failures inside the task arrive through
		// CandidateKeysTask.onPostExecute instead.
		try {
			// Attempt to get candidate keys for the current authenticator
			fetchCandidateKeys();
		} catch (Exception e) {
			LogUtils.INSTANCE.logError(context,
					"Exception thrown while attempting to perform authentication of AAID: " + getCurrentAaid()
					+ " as part of authentication: " + getAuthRequest().toString());
			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
			getCallback().onError(wrapErrorWithAaid(
					ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
		}
	}

	@Override
	public void start(Context context, AcceptedAaidEntry userDevice, AuthRequest2 authRequest,
			AuthResultCallback callback) {
		// The base start receives the request and callback before startAuthentication reads them
		// through getAuthRequest and getCallback.
		super.start(context, userDevice, authRequest, callback);
		// Attempt to get candidate keys for the current authenticator
		startAuthentication();
	}

	/**
	 * @param authenticator The selected authenticator
	 * @param output Authenticator output bundle
	 * 
	 * Handle retry count and notify that the last attempt has been reached.
	 */
	protected void handleRetryCount(Authenticator authenticator, Bundle output) {

		// True only for fingerprint output that carries an errorCode. Such reports do not use up a
		// user retry. Null output or any other factor always decrements.
		boolean retryCount = false;

		if (output != null &&
				authenticator.getFactor() == Authenticator.Factor.FINGERPRINT) {
			// Integer.MIN_VALUE is the default for an absent key, so any errorCode present,
			// including 0, counts.
			if (output.getInt("errorCode", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
				retryCount = true;
			}
		}

		if (!retryCount) {
			// Update User retry count
			getAuthMan().retryCounter.decrementUserRetryAttempts();

			// Fires only when a decrement lands on exactly 1. For example, 3 to 2 gives no call
			// and 2 to 1 gives one call.
			if (getAuthMan().retryCounter.getUserRetryAttempts() == 1) {
				getCallback().onLastAttempt();
			}
		}
	}

	/**
	 * @return True if the number of remaining retry attempts is zero, otherwise false
	 */
	protected boolean checkRetryLimit() {
		// Parsed from a string. Any value other than "true" (case ignored) gives false.
		boolean accessBiometry = Boolean.parseBoolean(ExtensionManager2.getInstance().getString("com.qualevik.finger.access.biometry", "false"));

		// Check the retry limit
		if (getAuthMan().retryCounter.getUserRetryAttempts() == 0)
		{
			// For this AAID with the extension enabled, the lock error is reported at once and no
			// cancel is issued. Otherwise the error waits in pendingError and onFailed emits it
			// when the cancel returns as user-cancelled.
			if (getCurrentAaid().equals("D409#0102") && accessBiometry) {
				getCallback().onError(wrapErrorWithAaid(
						ErrorFactory.createError(context, ErrorFactory.USER_LOCKED_ON_SERVER_CODE)));
			} else {
				// The error is reported once the authenticator returns from the cancel.
				pendingError = wrapErrorWithAaid(ErrorFactory.createError(
						context, ErrorFactory.USER_LOCKED_ON_SERVER_CODE));
				cancelAuthenticationUI();
			}
			// The user retry check runs before the attempt limiter. When both are zero, the server
			// lock code is the one reported.
			return true;
		}
		
		// Same pattern as above, but the deferred error is code 2003 with the max attempts
		// message.
		if (getAuthMan().attemptLimiter.getRemainingAttempts() == 0) {
			if (getCurrentAaid().equals("D409#0102") && accessBiometry) {
				getCallback().onError(wrapErrorWithAaid(
						ErrorFactory.createError(context, ErrorFactory.USER_LOCKED_ON_SERVER_CODE)));
			} else {
				// The error is reported once the authenticator returns from the cancel.
				pendingError = wrapErrorWithAaid(
						ErrorFactory.createError(context, 2003,
								R.string.authenticator_max_attempts));
				cancelAuthenticationUI();
			}
			
			return true;
		}
				
		return false;		
	}
	
	/**
	 * Selects the account, if needed. If more than one candidate key remains, then the
	 * account selection step is performed. Otherwise calls {@link #proceedWithKey()}.
	 */
	protected void selectAccount() {
		// If more than one candidate key, then we need to select the account.
		if (candidateKeys.size() == 1) {
			// Any size other than one, including zero, goes to account selection. The choice
			// returns through onChooseAccountComplete.
			proceedWithKey();
		} else {
			getAuthMan().ui.chooseAccount(getAuthMan().keyManager.getAccountInfos(candidateKeys), this);
		}
	}
	
	/**
	 * @return AAID of the current authenticator
	 */
	protected String getCurrentAaid() {
    	// authenticatorIndex addresses getAaids() and getItems() at the same position, so the two
    	// must stay aligned.
    	return getAaids()[authenticatorIndex];
    }
	
	/**
	 * @return The current UAF {@link Authenticator} 
	 */
    protected Authenticator getCurrentAuthenticator() {
    	return getCurrentEntry().data.getAuthenticatorData().getAuthenticator();
    }
    
	/**
	 * @return The current {@link AssertionResponse} 
	 */
    protected AssertionResponse<AuthenticatorData> getCurrentEntry() {
    	// Unchecked cast. Every item must hold an AuthenticatorData response.
    	return  (AssertionResponse<AuthenticatorData>) getItems().get(authenticatorIndex);
    }
    
	/**
	 * @return The current {@link com.qualevik.fido.client.sdk.model.Authenticator} 
	 */
    protected com.qualevik.fido.client.sdk.model.Authenticator getCurrentModelAuthenticator() {
    	return getCurrentEntry().data.getAuthenticatorData().getModelAuthenticator();
    }

	/**
	 * Proceeds with the remaining candidate key. If the current AAID is the one for the
	 * transaction, then the transaction is displayed before creating the finalize
	 * authentication task. Otherwise the finalize authentication task is created directly.
	 */
	protected void proceedWithKey() {
		if (candidateKeys.size() == 1) {
			// The transaction is shown only when the current AAID equals the request's AAID. Other
			// AAIDs sign with a null transaction. Display continues in
			// onDisplayTransactionComplete.
			if (getCurrentAaid().equals(getAuthRequest().getAaid())) {
				Transaction transaction = transactionHandler.createTransaction(context,
						getAuthMan().getRequest());	
				getAuthMan().ui.displayTransaction(transaction, this);
			} else {
				startFinalize(null);
			}
		} else {
			// Reached when filtering left zero keys or several keys.
			LogUtils.INSTANCE.logError(context,
					"Logic error. One candidate signing key does not remain after all key " +
					"filtering is complete.");
			getCallback().onError(wrapErrorWithAaid(
					ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
		}
	}

	/**
	 * Fetch the candidate keys in background.
	 */
	protected void fetchCandidateKeys() {
		// The result is handled in CandidateKeysTask.onPostExecute, which starts the
		// authenticator.
		keysTask = new CandidateKeysTask(getCurrentEntry().data.getAuthenticatorData());
		keysTask.execute();
	}
	
	/**
	 * @return The index of the authenticator currently being processed
	 */
	protected int getAuthenticatorIndex() {
		return authenticatorIndex;
	}
	
	/**
	 * @return Bundle containing any authenticator state and/or extension data to be passed
	 * to {@link Authenticator#authenticate}
	 */
	protected Bundle buildAuthenticationBundle() {

		Bundle output = ExtensionManager2.getInstance()
				.getBundle(getCurrentAaid());

		// putAll runs on output, so same-named keys from this state bundle overwrite the extension
		// values.
		Bundle state = ExtensionManager2.getInstance().getBundle(
				getCurrentAaid(), getAuthMan().authenticatorInfo);
		
		// Merges the two bundles.
		output.putAll(state);

		// Add OTP time interval data to the bundle.
		OtpTimeIntervalStorage.storeTimeInterval(context, output);
		
		return output;
	}

	/**
	 * Updates the attempt limiter unless the output is a fingerprint error.
	 * @param authenticator The authenticator selected to authenticate.
	 * @param output The output from authenticating.
	 */
	protected void handleAuthenticationResult(Authenticator authenticator, Bundle output) {

		// Fingerprint output with an errorCode leaves the attempt limiter as it is. Every other
		// result resets it.
		boolean resetAttempts = true;

		if (output != null &&
				authenticator.getFactor() == Authenticator.Factor.FINGERPRINT) {
			if (output.getInt("errorCode", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
				resetAttempts = false;
			}
		}

		if (resetAttempts) {
			getAuthMan().attemptLimiter.resetAttempts();
		}
	}

	/**
	 * Terminates the current authenticator
	 * @param authenticator Input used to build the extension bundle; may be null or empty.
	 * @param success The associated operation was successful.
	 * @param terminateCallback Callback for the termination.
	 */
	protected void terminateAuthenticator(String authenticator,
			boolean success,
			Authenticator.TerminateCallback terminateCallback) {

		Bundle extensionInput = null;

		try {
			// Clear the active authenticator before the call as the operation may
			// be cancelled once termination has started. This is allowed.
			setActiveAuthenticator(null);

			// The extension bundle is built only for a non-empty string. Null or "" passes a null
			// bundle to terminate.
			if (authenticator != null
					&& authenticator.length() != 0) {
				extensionInput = ExtensionManager2.getInstance().getBundle(
						context, authenticator,
						getCurrentModelAuthenticator().getAaid());
			}

			// Check auth entry is available
			if (getAuthRequest().getAuthenticatorFor(getCurrentAaid()) != null) {
				// With no entry for the AAID, terminate is skipped and a server lock error is
				// reported, so terminateCallback is never called.
				getCurrentAuthenticator().terminate(
						getAuthRequest().getAuthenticatorFor(getCurrentAaid()),
						success, extensionInput, terminateCallback);
			} else {
				getCallback()
						.onError(wrapErrorWithAaid(
								ErrorFactory
										.createError(
												context,
												ErrorFactory.USER_LOCKED_ON_SERVER_CODE)));
			}
		} catch (Exception e) {
			LogUtils.INSTANCE
					.logError(
							context,
							"Exception thrown while attempting to terminate authenticator with AAID: "
									+ getCurrentModelAuthenticator().getAaid());
			LogUtils.INSTANCE.logError(context,
					LogUtils.INSTANCE.getStackTrace(e));
			getCallback().onError(wrapErrorWithAaid(
					ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
		}
	}
		
	/**
	 * Reports the error to {@link AuthResultCallback#onError(Error)}.
	 * @param error The {@link Error}
	 */
	protected void reportError(Error error) {
		getCallback().onError(error);
	}

	/**
	 * @param error The {@link Error}
	 * @return Returns a new {@link Error} formed from the passed error and current authenticator
	 */
	protected Error wrapErrorWithAaid(Error error) {
		// Tags the error with the model authenticator at the current authenticatorIndex at the
		// time of the call.
		return new Error(error, getCurrentModelAuthenticator());
	}

	public UafAuthenticationHandler(Context context) {
		super(context);
	}
    /**
     * Cancels the active authenticator, if any.
     */
	@Override
	public void cancelAuthenticationUI() {		
		// The reference is copied under the lock and cancel runs outside it. Does nothing when
		// none is active; silent and OTP factors are never set active.
		Authenticator current = getActiveAuthenticator();
		
		if (current != null) {
			current.cancel();
		}
	}
	
	/**
	 * Starts the final processing step of authentication, which signs the assertion
	 * using the remaining candidate key.
	 */
	protected void startFinalize(Transaction transaction) {
		// Exactly one key must remain, since only index 0 is used. The stored key ID goes through
		// uafDecodeKeyId before use.
		finalizeTask = new FinalizeAuthenticationTask(
				context, UafMessageUtils.uafDecodeKeyId(candidateKeys.get(0).getKeyId()),
				candidateKeys.get(0).getKeyStoreType(), transaction);
		finalizeTask.execute();
	}

	/**
	 * Sets the active authenticator
	 */
	protected void setActiveAuthenticator(Authenticator authenticator) {
		synchronized (stateLock) {
			activeAuthenticator = authenticator;		
		}
	}

	/**
	 * Continues the authentication process after the authenticator has returned by
	 * processing the account.
	 */
	protected void continueAuthentication() {
		// Authenticator operation from this point is done - mark the authenticator
		// as no longer active.
		setActiveAuthenticator(null);
		// Cleared before account selection, so a cancel during selection no longer reaches the
		// authenticator.
		selectAccount();
	}

	/**
	 * Task used to sign the authentication assertion.
	 */
	protected class FinalizeAuthenticationTask extends TaskExecutor<Error> {

		private String keyId;
		private String keyStoreType;
		private Transaction pendingTransaction;
		private Context context;
		
		FinalizeAuthenticationTask(Context context, String keyId, String keyStoreType, Transaction transaction) {
			this.keyId = keyId;
			this.keyStoreType = keyStoreType;
			pendingTransaction = transaction;
			this.context = context;
		}

		@Override
		protected Error doInBackground() {
    		// A UafProcessingException passes its error through unchanged. Any other Throwable
    		// becomes an unexpected error. onPostExecute treats a result with code 0 as success.
    		try {
    			finalizeAuthentication(); 
		    } catch (UafProcessingException e) { 
		    	LogUtils.INSTANCE.logError(context,
		    			"Finalise authentication failed. Error: [" + e.getError()+"]");
		    	return e.getError();
		    } catch (Throwable t) {
		    	LogUtils.INSTANCE.logError(context,
		    			"Exception thrown during finalise authentication.");
		    	LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
		    	return ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
		    }    		
	        return ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
		}

		@Override
		protected void onPostExecute(Error result) {
			// Cleared first so another finalize can be created by the restart below.
			finalizeTask = null;
	        if (result.getCode() == 0) {					
				// Are there more authentications to perform
				authenticatorIndex++;
				// Each successful finalize moves to the next AAID. With 2 AAIDs, index 0 to 1
				// restarts the key fetch, and index 1 to 2 completes with all items as one
				// AssertionGroup.
				if (authenticatorIndex < getAaids().length) {

					startAuthentication();

				} else {
					getCallback().onComplete(getAuthMan().uiContext, new AssertionGroup<AssertionResponse>(getItems()));
				}
	        } else {
	        	LogUtils.INSTANCE.logError(context,
		    	    "Final authentication error. Code: " + result.getCode() +
		    	    ". Message: " + result.getMessage());
				getCallback().onError(wrapErrorWithAaid(result));
	        }	
		}
		
		/**
		 * Signs the data required for UAF authentication using the matching key id.
		 */
		protected void finalizeAuthentication() 
				throws IOException, InterruptedException, NoSuchAlgorithmException, SignatureException {

			// If this is the last authentication, update the user account to the candidate key.
			if (authenticatorIndex == getAaids().length - 1) {
				// Only the last authenticator's key sets userAccount. Earlier ones leave it
				// unchanged.
				getAuthMan().userAccount = candidateKeys.get(0).getUserAccount();
			}			
			AuthSigner<AuthenticatorData> signer = new KeySigner(
					getAuthMan().facetId, keyId, keyStoreType,
					pendingTransaction);
			// A one-element list, so only the current entry is signed with this key.
			List<AssertionResponse<AuthenticatorData>> signable = new ArrayList<AssertionResponse<AuthenticatorData>>(1);
			signable.add(getCurrentEntry());
			signer.signWithKeys(context, signable);
		}

		/**
		 * Sets the task field to null to allow another finalize to run
		 */
		@Override
		protected void onCancelled() {
			finalizeTask = null;
		}
	}

	/**
	 * This task will fetch any candidate keys for the specified (see constructor) {@link AuthenticatorData}.	
	 *
	 */
	protected class CandidateKeysTask extends TaskExecutor<Error> {
		
		/**
		 * Holds the authenticator data, not a key, despite its name.
		 */
		private AuthenticatorData signingKey;
		
		CandidateKeysTask(AuthenticatorData signingKey) {
			this.signingKey = signingKey;
		}

		@Override
		protected Error doInBackground() {
    		try {
    			// Assigned on the background thread and read in onPostExecute. The request must be
    			// an AuthenticationRequest; a failed cast becomes an unexpected error.
    			candidateKeys = getAuthMan().keyManager.getCandidateKeys(context,
    					signingKey, ((AuthenticationRequest)getAuthMan().getRequest()).policy,
    					getAuthMan().appId);
    		} catch (UafProcessingException e) { 
		    	LogUtils.INSTANCE.logError(context,
		    			"Authentication failed. Error: [" + e.getError()+"]");
		    	return e.getError();
		    } catch (Throwable t) {
		    	LogUtils.INSTANCE.logError(context,
		    			"Exception thrown while getting candidate signing keys");
		    	LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
		    	return ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
		    }    		
	        return ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
		}

		@Override
		protected void onPostExecute(Error result) {
			keysTask = null;
	        if (result.getCode() == 0) {
	        	LogUtils.INSTANCE.logDebug(null, "Attempt to authenticate user using " +
	        			"authenticator with AAID: " +signingKey.getModelAuthenticator().getAaid());								        
	        	try {
					// KeyInfo entries keep the same order as candidateKeys.
					Authenticator.KeyInfo[] keys = new Authenticator.KeyInfo[candidateKeys.size()];
					int i = 0;
					
					for (KeyRecord key : candidateKeys) { 
						keys[i++] = new Authenticator.KeyInfo(
								UafMessageUtils.uafDecodeKeyId(key.getKeyId()), key.getKeyStoreType());
					}

					// Set the active authenticator
					if (getCurrentAuthenticator().getFactor() !=
							Authenticator.Factor.SILENT &&
							getCurrentAuthenticator().getFactor() !=
							Authenticator.Factor.OTP) {
						// Silent and OTP factors are never made active, so cancelAuthenticationUI
						// cannot reach them.
						setActiveAuthenticator(getCurrentAuthenticator());
					}

					if (FidoSdkImpl.getInstance().getAuthenticatorChoiceUi() ==
							IFidoSdk.AuthenticatorChoiceUI.Standard) {
						// Standard UI calls authenticate directly and stores its returned string
						// as a fragment for this AAID. Results come back through this handler's
						// callbacks.
						String output = getCurrentAuthenticator().authenticate(
								keys, buildAuthenticationBundle(), UafAuthenticationHandler.this);
						getAuthRequest().storeAuthenticationResult(getCurrentModelAuthenticator().getAaid(),
								output, AcceptedAaidEntry.StoreEntryType.FRAGMENT);
					} else {
						// The paged UI gets the same keys and bundle and is shown by the callback.
						// Its results also come back to this handler.
						AuthenticationPagedUIAuthenticator pagedUIAuthenticator =
								new AuthenticationPagedUIAuthenticator(getCurrentModelAuthenticator(),
										getCurrentAuthenticator(), buildAuthenticationBundle(),
										UafAuthenticationHandler.this, getAuthRequest(), getAuthMan().getStrings(), keys);

						getCallback().showUi(getAuthMan().uiContext, pagedUIAuthenticator);
					}
		        } catch (Exception e) { 
	        		LogUtils.INSTANCE.logError(context,
	        				"Authenticator authenticate exception.");
        			LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
        			getCallback().onError(wrapErrorWithAaid(
        					ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
        		}						
	        	
	        } else {
	        	LogUtils.INSTANCE.logError(context,
		    	    "User verification task error. Code: " + result.getCode() +
		    			". Message: " + result.getMessage());
				getCallback().onError(wrapErrorWithAaid(new Error(result.getCode(), result.getMessage())));
	        }	
		}

		/**
		 * Sets the task field to null to allow another task to run
		 */
		@Override
		protected void onCancelled() {
			keysTask = null;
		}
	}

    /**
     * Called when authentication has completed.
     * @param aaid The authenticator which completed.
     * @param keyIds Array of the matching key IDs.
     */
	@Override
	public void onAuthenticateComplete(Authenticator aaid,
			String[] keyIds) {
		try {
			// Null or empty means the authenticator holds none of the candidate keys.
			if (keyIds == null || keyIds.length == 0) {
	        	LogUtils.INSTANCE.logError(context,
	        			"Authentication failed. The authenticator does not contain any " +
	        			"of the candidate keys.");
	        	reportError(wrapErrorWithAaid(
	        			ErrorFactory.createError(context, ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE)));
			} else {
				// Filters only when fewer IDs than candidates come back. For example, 3 candidates
				// and 1 ID narrows to the matching key. Equal or more IDs keeps the list.
				if (keyIds.length < candidateKeys.size()) {
			    	// Remove any keys which are NOT included in the list
					candidateKeys = getAuthMan().keyManager.filterKeysByAuthenticatorIds(
							candidateKeys, keyIds);
				}
	        	continueAuthentication();
			}
		} catch (UafProcessingException e) {			
	        LogUtils.INSTANCE.logError(context,
	        		"Authenticate complete failed. Error: [" + e.getError()+"]");
	      	reportError(wrapErrorWithAaid(e.getError()));
		} catch (Exception e) {
	        LogUtils.INSTANCE.logError(context, "Authenticate complete exception.");
	        LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
	        reportError(wrapErrorWithAaid(
	        		ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
		}
	}

	/**
     * Called when the user has failed authentication 
     * @param aaid The authenticator which reported the failure.
     * @param output Authenticator output bundle.
     */
	@Override
	public void onVerificationAttemptFailed(Authenticator aaid, Bundle output) {		
		// Retries are counted first, then the attempt is reported, then limits are checked, so
		// onAttemptFailed always comes before any lock handling.
		handleRetryCount(aaid, output);
		handleAuthenticationResult(aaid, output);

		// Add the user name to the output bundle.
		if (candidateKeys.size() == 1 && output != null) {
			// Added only when exactly one candidate remains and output is not null.
			output.putString("userAccount", candidateKeys.get(0).getUserAccount());
			output.putString("userAuthKeyId", candidateKeys.get(0).getKeyId());
		}

		getCallback().onAttemptFailed(getCurrentModelAuthenticator(), output);

		// Check if any attempts remain
		checkRetryLimit();
	}
	
	/**
     * Called when an error occurs
     * @param aaid The authenticator which reported the error.
     * @param errorCode An error code.
     * @param errorMessage An error message.
     */
	@Override
	public void onFailed(Authenticator aaid, int errorCode,
			String errorMessage) {
		// A failed authenticator is no longer active, so later cancels skip it.
		setActiveAuthenticator(null);

		ErrorMapper mapper = new ErrorMapper(context, errorCode, errorMessage);
    	
        // The comparisons below see the mapped code and message, not the raw ones.
        errorCode = mapper.getErrorCode();
        errorMessage = mapper.getErrorMessage(context);
        
        LogUtils.INSTANCE.logError(null, errorCode + ": " + errorMessage);
        
        // Code 16 is always reported directly, even when a pendingError waits, and pendingError
        // stays set.
        if (errorCode == 16) {
			getCallback().onError(wrapErrorWithAaid(new Error(errorCode, errorMessage)));
	    }
        // A pending error deferred until the cancel returns is reported instead.
        else if (errorCode == ErrorFactory.USER_CANCELLED_CODE && pendingError != null) {
        	// The deferred error replaces the user-cancelled result. It is cleared so it is
        	// reported only once.
        	reportError(pendingError);
        	pendingError = null;
        } else {
			reportError(wrapErrorWithAaid(new Error(errorCode, errorMessage)));
        }
	}

    /**
     * Called when registration has completed.
     * <P>
     * This does nothing in this class.
     * @param aaid The authenticator which completed.
     * @param output Authenticator output.
     */
	@Override
	public void onRegisterComplete(Authenticator aaid, String output) {
	}
	
    /** 
     * Called when an account has been chosen
     * @param accountInfo The chosen account. NULL if cancelled
     */
	@Override
	public void onChooseAccountComplete(AccountInfo accountInfo) {
		if (accountInfo == null) {
        	LogUtils.INSTANCE.logError(context,
        			"User cancelled account selection");
            getCallback().onError(wrapErrorWithAaid(
            		ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE)));
		} else {
			try {
				// proceedWithKey requires exactly one key after this account filter.
				candidateKeys = getAuthMan().keyManager.filterKeysByAccount(candidateKeys, accountInfo);
				proceedWithKey();
		    } catch (UafProcessingException e) {
		    	LogUtils.INSTANCE.logError(context,
		    			"Choose account complete failed. Error: [" + e.getError()+"]");
		    	getCallback().onError(wrapErrorWithAaid(e.getError()));
		    } catch (Exception e) {
		    	LogUtils.INSTANCE.logError(context, "Choose account complete exception.");
		    	LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
		        getCallback().onError(wrapErrorWithAaid(
		        		ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
		    }
		}
	}

    /**
     * Called when there is an error while choosing the account, passes an error message.
     * @param error The error message, may be null.
     */
	@Override
	public void onChooseAccountFailed(String error) {
		// A null message becomes "" only for the log. The reported error is always an unexpected
		// error.
		if (error == null) {
			error = "";
		}
		
		LogUtils.INSTANCE.logError(context,
				"Unexpected error choosing user account. Message: " + error);
		getCallback().onError(wrapErrorWithAaid(
				ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));	
	}

	/**
	 * Called when display transaction has completed
	 * @param transaction The {@link Transaction}, null if cancelled
	 */
	@Override
	public void onDisplayTransactionComplete(Transaction transaction) {
		// The returned transaction, not the one created for display, is the one passed to the
		// signer.
		if (transaction != null) {
			startFinalize(transaction);
		} else {
			LogUtils.INSTANCE.logError(context,
					"User cancelled transaction.");
			getCallback().onError(wrapErrorWithAaid(
					ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE)));
		}
	}

	/**
	 * Called when error occurs displaying transaction
	 * @param message The error message
	 */
	@Override
	public void onDisplayTransactionFailed(String message) {
		// A null message becomes "" only for the log. The reported error is always an unexpected
		// error.
		if (message == null) {
			message = "";
		}
		
		LogUtils.INSTANCE.logError(context,
				"Unexpected error displaying transaction. Message: " + message);
		getCallback().onError(wrapErrorWithAaid(
				ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE)));
	}
}
