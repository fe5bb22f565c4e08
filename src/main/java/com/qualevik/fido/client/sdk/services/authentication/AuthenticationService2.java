/*
 * Drives one FIDO UAF authentication at a time. The public entry points take a semaphore, mark the
 * process in progress and store the caller's listener. They then pass a request to
 * AuthenticationOperation, either as given transaction data or as a request fetched from the
 * server through the inherited communication service. The inner callback passes authenticator,
 * account and transaction-display choices to the listener and forwards server data and
 * failed-attempt data to the server. When the operation completes, the response goes to the server
 * and the listener is notified. The inherited cancellationRequested flag is checked at each
 * asynchronous step so that a cancelled run stops without reporting again, and failure paths
 * release the semaphore, clear the in-progress flag and notify the listener.
 */
package com.qualevik.fido.client.sdk.services.authentication;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.AuthenticationEventListener;
import com.qualevik.fido.client.sdk.BaseAuthenticatorEventListener;
import com.qualevik.fido.client.sdk.ErrorInfo;
import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.HeadlessAuthenticationEventListener;
import com.qualevik.fido.client.sdk.PagedAuthenticatorChoiceGroup;
import com.qualevik.fido.client.sdk.ServerCommResult;
import com.qualevik.fido.client.sdk.auth.AuthenticationOperation;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.events.EventManager;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.fido.client.sdk.services.notify.NotifyService;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.crypto.log.LogUtils;

/**
 * This class is responsible for the main authentication process, and works with the
 * communication service and the IAuthenticationOperationListener to do this.
 */
public class AuthenticationService2 extends BaseService implements EventManager.Subscriber {

	/**
	 * Tag passed to every LogUtils call in this class.
	 */
	private static final String logTag = "b";
	
	/**
	 * An Enum representing the on-going operation state.
	 */
	
	public enum OperationState {
		        LOGIN, TRANSACTION, OOTP;
	}
	
	/**
	 * The four listener fields below, semaphoreManager and eventPublisher all hold the same Fido
	 * object given to the constructor, each field seen through a different interface.
	 */
	private final IAuthenticationOperationListener authenticationOperationListener;
	private final IChooseAuthenticatorCallbackListener chooseAuthenticatorListener;
	private final IChooseAccountCallbackListener chooseAccountListener;
	private final IDisplayTransactionCallbackListener displayTransactionListener;
	private final AuthenticationOperation authenticationOperation;
	private final NotifyService eventNotifier;
	/**
	 * Starts as LOGIN and is set to TRANSACTION by authenticate; warnUserLock checks it against
	 * OOTP.
	 */
	private OperationState operationState = OperationState.LOGIN;
	/**
	 * Reset at the start of each run and set once the operation reports a lock warning, so that
	 * the failed-attempt path does not warn a second time.
	 */
	private boolean userLockWarningShown;
	private String username;
	/**
	 * Set by authenticate and cleared by requestAuthentication; on completion it is sent to the
	 * server together with the UAF response.
	 */
	private String transactionData = null;
	private BaseAuthenticatorEventListener authenticatorEventListener;
	private EventManager.Publisher eventPublisher;
	/**
	 * Server error kept from a failed update step so that the user-cancel failure which follows
	 * the cancellation can be reported as this error instead.
	 */
	private ErrorInfo lastErrorInfo;
	private final Context context;
	private final ISemaphoreManager semaphoreManager;

	/**
	 * Callback handed to AuthenticationOperation.processRequest; a new instance is created for
	 * each request, but all of them share the outer service's state.
	 */
	private class AuthenticationCallbackListener extends AuthenticationCallback {

		@Override
		public void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
			// When cancelled, the operation is asked to cancel; the flag is cleared only when that
			// call returns false, and otherwise stays set so the next callback is dropped as well.
			if (cancellationRequested) {
				if (!authenticationOperationListener.cancelAuthenticationOperation()) {
					cancellationRequested = false;
				}
				return;
			}
			updateServerData(serverData, callback);
		}
		
		@Override
		public void onUafAuthenticationComplete(String response) {
			if (cancellationRequested) {
				cancellationRequested = false;
				return;
			}
			// The local operation is finished, so Fido's reference to it is cleared before the
			// response is sent to the server.
			authenticationOperationListener.setAuthenticationOperation(null);
			authenticateTransaction(transactionData, response);
		}
		
		@Override
		public void onUafAuthenticationFailed(Error error) {
			LogUtils.INSTANCE.logVerbose(context, logTag, "onUafAuthenticationFailed: " + error.getMessage());
			if (cancellationRequested) {
				cancellationRequested = false;
				return;
			}
			// Ends the run: clears the operation, the in-progress flag and the event subscription,
			// then releases the semaphore.
			authenticationOperationListener.setAuthenticationOperation(null);
			setProcessInProgress(false);
			eventPublisher.unregister(AuthenticationService2.this);
			semaphoreManager.release();
			// A user-cancel that follows a stored server error is reported as that error. For
			// example, a failed update stores its code, the operation is cancelled and reports
			// USER_CANCELLED_CODE, and the listener receives the stored code.
			if (error.getCode() == ErrorFactory.USER_CANCELLED_CODE && lastErrorInfo != null) {
				if (authenticatorEventListener != null) {
					authenticatorEventListener.onAuthenticationFailed(new Error(lastErrorInfo.getCode(), lastErrorInfo.getMessage()));
				} else {
					LogUtils.INSTANCE.logVerbose(context, logTag, "onUafAuthenticationFailed: authenticateEventListener is null");
				}
				lastErrorInfo = null;	
			} else {
				if (authenticatorEventListener != null) {
					authenticatorEventListener.onAuthenticationFailed(error);
				} else {
					LogUtils.INSTANCE.logVerbose(context, logTag, "onUafAuthenticationFailed: authenticateEventListener is null");
				}
			}
		}
		
		@Override
		public void chooseAuthenticator(final Authenticator[][] authenticators, final IChooseAuthenticatorCallback callback) {
			if (cancellationRequested) {
				LogUtils.INSTANCE.logVerbose(context, logTag, "TransactionAuthenticationCallback chooseAuthenticator processCancelAtAuthentication");
				authenticationOperationListener.cancelAuthenticationOperation();
				cancellationRequested = false;
				return;
			}

			// A headed listener gets the list and Fido keeps the callback for the user's choice;
			// any other listener type has the callback completed at once with the full array.
			if (authenticatorEventListener instanceof AuthenticationEventListener) {
				AuthenticationEventListener authenticateEventListener = (AuthenticationEventListener)authenticatorEventListener;
				chooseAuthenticatorListener.setChooseAuthenticatorCallback(callback);
				authenticateEventListener.onAuthListAvailable(authenticators);
			} else {
				// headless
				callback.onChooseAuthenticatorComplete(authenticators);
			}
		}

		@Override
		public void chooseAccount(final AccountInfo[] accounts, final IChooseAccountCallback callback) {

			if (cancellationRequested) {
				cancellationRequested = false;
				return;
			}

			// The callback is stored even when there is no listener to show the accounts.
			chooseAccountListener.setChooseAccountCallback(callback);

			BaseAuthenticatorEventListener authenticateEventListener = authenticatorEventListener;
			if (authenticateEventListener != null) {
				authenticateEventListener.onAccountListAvailable(accounts);
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "chooseAccount: authenticateEventListener is null");
			}
		}
		
		@Override
		public void displayTransaction(final Transaction transaction, final IDisplayTransactionCallback callback) {

			// The callback is stored first, so it is already set when the cancelled branch
			// completes the display with null.
			displayTransactionListener.setDisplayTransactionCallback(callback);

			if (cancellationRequested) {
				displayTransactionListener.onDisplayTransactionComplete(null);
				return;
			}

			displayTransactionListener.setTransaction(transaction);

			BaseAuthenticatorEventListener authenticateEventListener = authenticatorEventListener;
			if (authenticateEventListener != null) {
				authenticateEventListener.onAuthDisplayTransaction(transaction);
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "displayTransaction: authenticateEventListener is null");
			}
		}
		
		@Override
		public void onUserLockWarning() {
			LogUtils.INSTANCE.logVerbose(context, logTag, "onUserLockWarning: " );
			BaseAuthenticatorEventListener authenticateEventListener = authenticatorEventListener;
			if (authenticateEventListener != null) {
				authenticateEventListener.onUserLockWarning();
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "onUserLockWarning: authenticateEventListener is null");
			}
			// Set even when there is no listener, which stops onSubmitFailedAttemptResult from
			// warning again.
			userLockWarningShown = true;
		}
		
		@Override
		public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle stateData) {
			if (cancellationRequested) {
				cancellationRequested = false;
				return;
			}
			submitFailedAttemptData(authenticator, stateData);
		}

		@Override
		public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUiAuthenticators) {
			if (cancellationRequested) {
				cancellationRequested = false;
				return;
			}
			// Wraps the paged authenticators together with the index of the authenticator to
			// update.
			PagedAuthenticatorChoiceGroup pagedAuthenticators= new PagedAuthenticatorChoiceGroup(pagedUiAuthenticators, pagedUiAuthenticators.getUpdateAuthenticatorIndex());
			BaseAuthenticatorEventListener specificAuthenticateEventListener = authenticatorEventListener;
			if (specificAuthenticateEventListener != null) {
				((HeadlessAuthenticationEventListener)specificAuthenticateEventListener).onReadyToAuthenticate(pagedAuthenticators);
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "onPagedUIAuthenticatorsReady: authenticateHeadlessEventListener is null");
			}
		}
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context The application Context.
	 * @param fido Reference to the Fido class.
	 */
	public AuthenticationService2(Context context, Fido fido) {
		this.context = context;
		// Fido implements each listener interface, so one instance serves every callback path.
		this.authenticationOperationListener = fido;
		this.chooseAuthenticatorListener = fido;
		this.chooseAccountListener = fido;
		this.displayTransactionListener = fido;
		this.semaphoreManager = fido;
		this.authenticationOperation = new AuthenticationOperation();
		this.eventNotifier = new NotifyService(context, fido);
		this.eventPublisher = fido;
	}

	/**
	 * Method that starts an authentication operation with the passed transaction data.
	 *
	 * @param transactionData The transaction data to be authenticated.
	 * @param parameters Set of additional data for this operation.
	 * @param choiceUI The Headed Authenticator Choice UI to be used.
	 * @param eventListener Reference to the AuthenticationEventListener listener.
	 */
	public void authenticate(String transactionData, Bundle parameters, IFidoSdk.AuthenticatorChoiceUI choiceUI,
                             BaseAuthenticatorEventListener eventListener) {
		// Taken before any state changes; released by the failure paths or by
		// cancelCurrentOperation.
		semaphoreManager.acquire();
		setProcessInProgress(true);
		// Per-run flags are reset so that a cancellation or lock warning from an earlier run has
		// no effect.
		cancellationRequested = false;
		userLockWarningShown = false;
		operationState = OperationState.TRANSACTION;
		authenticatorEventListener = eventListener;

		FidoSdkImpl.getInstance().setAuthenticatorChoiceUI(choiceUI);

		// The username is only replaced when the bundle has one; otherwise the value from the
		// previous run is kept and sent to the server.
		if (parameters != null && parameters.getString("username") != null) {
			username = parameters.getString("username");
		}

        IFidoSdk.AuthenticatorFilter authenticatorFilter = getAuthenticatorFilter(parameters);
		
		this.transactionData = transactionData;
		try {
			// The operation is registered with Fido only after processRequest returns; if
			// processRequest throws, it is never registered.
			authenticationOperation.processRequest(context, transactionData, parameters, authenticatorFilter, new AuthenticationCallbackListener());
			authenticationOperationListener.setAuthenticationOperation(authenticationOperation);
		} catch (Exception e) {
			// A failure at this point reports UNEXPECTED_ERROR_CODE with the exception's message
			// after releasing the semaphore.
			setProcessInProgress(false);
			semaphoreManager.release();
			if (authenticatorEventListener != null) {
				authenticatorEventListener.onAuthenticationFailed(
						new Error(ErrorFactory.UNEXPECTED_ERROR_CODE, e.getMessage()));
			}
		}
	}

	/**
	 * Method that starts an authentication operation with a set of UAF operation parameters.
	 *
	 * @param parameters A Bundle containing the UAF operation parameters.
	 * @param choiceUI The Headed Authenticator Choice UI to be used.
	 * @param eventListener Reference to the AuthenticationEventListener listener.
	 */
	public void authenticateWithBundle(Bundle parameters, IFidoSdk.AuthenticatorChoiceUI choiceUI,
                                       BaseAuthenticatorEventListener eventListener) {
		semaphoreManager.acquire();
		cancellationRequested = false;
		userLockWarningShown = false;
		authenticatorEventListener = eventListener;
		setProcessInProgress(true);
		FidoSdkImpl.getInstance().setAuthenticatorChoiceUI(choiceUI);
		// Fido holds no operation until the server's request has been processed in
		// onAuthRequestResult.
		authenticationOperationListener.setAuthenticationOperation(null);
		requestAuthentication(parameters);
	}
	
	private void requestAuthentication(final Bundle parameters) {
		
		// No local transaction data on this path, so authenticateTransaction later sends null for
		// it.
		transactionData = null;
		if (parameters != null && parameters.getString("username") != null) {
			username = parameters.getString("username");
		}

		// The reply arrives asynchronously in onAuthRequestResult together with the same
		// parameters.
		communicationService.serviceRequestAuthenticationWithParams(parameters, (ServerCommResult result) -> onAuthRequestResult(parameters, result));
	}

	private void onAuthRequestResult(Bundle parameters, ServerCommResult result) {
		// A cancelled run drops the server reply and clears the flag; cancelCurrentOperation has
		// already done the cleanup.
		if (cancellationRequested) {
			LogUtils.INSTANCE.logVerbose(context, logTag, "getAuthRequest: Cancellation requested");
			cancellationRequested = false;
			return;
		}

		if (result.isSuccessful()) {
			String response = result.getResponse();
			// The AppID from the server response is saved before the response is processed.
			saveAppID(context, response, Operation.Auth);
			IFidoSdk.AuthenticatorFilter authenticatorFilter = getAuthenticatorFilter(parameters);
			try {
				authenticationOperation.processRequest(context, response, parameters, authenticatorFilter, new AuthenticationCallbackListener());
				authenticationOperationListener.setAuthenticationOperation(authenticationOperation);
			} catch (Exception e) {
				handleAuthenticationFailure(result);
			}
		} else {
			handleAuthenticationFailure(result);
		}
	}

	/**
	 * Ends a run that failed before or while starting the operation and reports the server
	 * result's error code and message.
	 */
	private void handleAuthenticationFailure(ServerCommResult result) {
		setProcessInProgress(false);
		eventPublisher.unregister(this);
		semaphoreManager.release();
		if (authenticatorEventListener != null) {
			authenticatorEventListener.onAuthenticationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
		}
	}

	/**
	 * Processes the cancelCurrentOperation request
	 */
	private void processCancelAtAuthentication() {
		// The semaphore is released by cancelCurrentOperation before this method is called, so it
		// is not released here.
		LogUtils.INSTANCE.logVerbose(context, logTag, "processing cancelAtAuthentication");
		authenticationOperationListener.cancelAuthenticationOperation();
		authenticationOperationListener.setAuthenticationOperation(null);
		setProcessInProgress(false);
		eventPublisher.unregister(this);
		if (authenticatorEventListener != null) {
			// The listener is told the run ended with USER_CANCELLED_CODE.
			authenticatorEventListener.onAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE));
		} else {
			LogUtils.INSTANCE.logVerbose(context, logTag, "processCancelAtAuthentication: authenticateEventListener is null");
		}
	}
	
	private void authenticateTransaction(final String transactionData, final String transactionResponse) {

		// Sends the transaction data, the UAF response and the username; the result is handled in
		// onAuthenticateResult.
		communicationService.serviceAuthenticate(transactionData, transactionResponse, username, (ServerCommResult result) -> onAuthenticateResult(transactionResponse, result));
	}

	private void onAuthenticateResult(String transactionResponse, ServerCommResult result) {
		if (cancellationRequested) {
			LogUtils.INSTANCE.logVerbose(context, logTag, "authenticateTransaction: Cancellation requested");
			cancellationRequested = false;
			return;
		}

		// The subscription is dropped whether the server accepted or rejected the response.
		eventPublisher.unregister(this);

		if (result.isSuccessful()) {
			eventNotifier.notifyAuthenticationResult(result, authenticatorEventListener);
		} else {
			LogUtils.INSTANCE.logDebug(context, logTag, "authenticateTransaction: Error: " + result.getErrorInfo());
			// The UAF response is passed with the error so that the notifier can report it
			// alongside the failed result.
			eventNotifier.notifyAuthenticationError(transactionResponse, authenticatorEventListener, result);
		}
	}
	
	private void submitFailedAttemptData(final Authenticator authenticator, final Bundle stateData) {

		communicationService.serviceSubmitFailedAuthData(stateData, (ServerCommResult result) -> onSubmitFailedAttemptResult(authenticator, result));
	}

	private void onSubmitFailedAttemptResult(Authenticator authenticator, ServerCommResult result) {
		if (cancellationRequested) {
			cancellationRequested = false;
			return;
		}

		if (result.isSuccessful()) {

			// A warning is shown only when the server reports exactly one retry left and none has
			// been shown this run. For example, 2 retries gives no warning, and 1 gives a warning
			// unless onUserLockWarning already fired.
			int userRetries = getUserRetries(context, result.getResponse());
			if (userRetries == 1 && !userLockWarningShown) {
				warnUserLock();
			}

			// The result is handed to the notifier without a listener, and then the listener is
			// told separately.
			eventNotifier.notifyWithoutCallbacks(result);

			if (authenticatorEventListener != null) {
				authenticatorEventListener.onSubmitFailedAttemptComplete(authenticator, result.getResponse());
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "submitFailedAttemptData: authenticateEventListener is null");
			}
		} else {
			if (authenticatorEventListener != null) {
				authenticatorEventListener.onSubmitFailedAttemptFailed(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "submitFailedAttemptData: authenticateEventListener is null");
			}
		}
	}

	private void warnUserLock() {
		// No lock warning is sent while the state is OOTP.
		if (operationState != OperationState.OOTP) {
			BaseAuthenticatorEventListener authenticateEventListener = authenticatorEventListener;
			if (authenticateEventListener != null) {
				authenticateEventListener.onUserLockWarning();
			} else {
				LogUtils.INSTANCE.logVerbose(context, logTag, "warnUserLock: authenticateEventListener is null");
			}
		}
	}
	
	private void updateServerData(final String serverData, final IServerDataAuthenticateCallback callback) {

		// The server data and username go to the server; the reply is handled in
		// onServerDataUpdateResult with the operation's callback.
		communicationService.serviceUpdate(serverData, username, (ServerCommResult result) -> onServerDataUpdateResult(callback, result));
	}

	private void onServerDataUpdateResult(IServerDataAuthenticateCallback callback, ServerCommResult result) {
		if (cancellationRequested) {
			// The same rule as onServerData: the flag stays set when cancelAuthenticationOperation
			// returns true.
			if (!authenticationOperationListener.cancelAuthenticationOperation()) {
				cancellationRequested = false;
			}
		} else {
			if (result.isSuccessful()) {
				// A successful reply is passed back to the operation with its response code so
				// that authentication can continue.
				callback.onServerAuthenticateComplete(result.getResponse(), result.getResponseCode());
			} else {
				// The error is stored before the cancel, because a non-headless run gets it back
				// through onUafAuthenticationFailed when the operation reports the user-cancel.
				lastErrorInfo = new ErrorInfo(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
				authenticationOperationListener.cancelAuthenticationOperation();
				// Headless listeners are failed right away; other listeners get the stored error once the operation reports the cancellation
				if (authenticatorEventListener instanceof HeadlessAuthenticationEventListener) {
					semaphoreManager.release();
					setProcessInProgress(false);
					eventPublisher.unregister(this);
					authenticatorEventListener.onAuthenticationFailed(new Error(lastErrorInfo.getCode(), lastErrorInfo.getMessage()));
					lastErrorInfo = null;
					// The listener has already been failed, so the user-cancel the operation reports next is swallowed.
					cancellationRequested = true;
				}
			}
		}
	}

	@Override
	public void onEvent(String notificationName) {
		// Only the "cancelCurrentOperation" notification is handled; any other name is ignored.
		if (notificationName.equals("cancelCurrentOperation")) {
			cancelCurrentOperation();
		}
	}

	@Override
	public void cancelCurrentOperation() {
		// The base cancel and the notifier's cancel always run, whether or not a process is in
		// progress.
		super.cancelCurrentOperation();
		eventNotifier.cancelCurrentOperation();
		// The semaphore is released and the listener notified only while a run is in progress, so
		// cancelling an idle service does not release the semaphore again.
		if (checkIsProcessInProgress()) {
			semaphoreManager.release();
			processCancelAtAuthentication();
		}
	}

}
