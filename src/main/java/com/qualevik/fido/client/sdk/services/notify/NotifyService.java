/*
 * Sends the final UAF result for registration and authentication to the notifier, then maps the
 * notifier's callbacks onto the caller's listener. Each public method builds its own
 * NotifyResultCallback. Every completion handler except the one in notifyWithoutCallbacks releases
 * the semaphore. The authentication paths check the inherited cancellationRequested flag, so a
 * cancelled operation ends silently and resets that flag. The same Fido object serves as semaphore
 * manager and authentication operation listener, so both roles share one instance's state.
 */
package com.qualevik.fido.client.sdk.services.notify;

import android.content.Context;

import com.qualevik.fido.client.sdk.BaseAuthenticatorEventListener;
import com.qualevik.fido.client.sdk.Fido;
import com.qualevik.fido.client.sdk.RegistrationListener;
import com.qualevik.fido.client.sdk.ServerCommResult;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.NotifyResultCallback;
import com.qualevik.fido.client.sdk.notify.AttemptStateKt;
import com.qualevik.fido.client.sdk.services.BaseService;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.Arrays;

public class NotifyService extends BaseService {

	private final Context context;
	/**
	 * The single notifier every method uses to send its UAF message and status code.
	 */
	private final AttemptStateKt notifier;
	private final IAuthenticationOperationListener operationListener;
	private final ISemaphoreManager semaphoreManager;

	private static final String TAG = "a";

	/**
	 * Reports a failed registration by sending nditUafMessage with the fixed status 1500. Once the
	 * notifier completes, the listener receives the error passed in here.
	 */
	public void notifyRegistrationError(final String nditUafMessage, final RegistrationListener registrationListener, final Error error) {
		LogUtils.INSTANCE.logDebug(getContext(), TAG, "notifyRegistrationError: " + error);

		getNotifier().notifyUafResult(getContext(), nditUafMessage, (short) 1500, new NotifyResultCallback() {

			@Override
			public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
				LogUtils.INSTANCE.logWarn(getContext(), TAG, "onExpiryWarning: " + Arrays.toString(expiryWarnings));
				RegistrationListener registerEventListener = registrationListener;
				if (registerEventListener  != null) {
					registerEventListener.onExpiryWarning(expiryWarnings);
				} else {
					LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onExpiryWarning: registerEventListener is null");
				}
			}

			@Override
			public void onNotifyUafResultComplete(Error errorResult) {
				LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: " + errorResult);
				// Unlike the result path, the error path also resets cancellationRequested and
				// clears the current authentication operation before releasing the semaphore.
				cancellationRequested = false;
				getAuthenticationOperationListener().setAuthenticationOperation(null);
				setProcessInProgress(false);
				getSemaphoreManager().release();
				RegistrationListener registerEventListener = registrationListener;
				if (registerEventListener  != null) {
					// The listener gets the caller's error, not errorResult. A failure in the
					// notify step itself only appears in the log above.
					registerEventListener.onRegistrationFailed(error);
				} else {
					LogUtils.INSTANCE.logVerbose(getContext(), TAG, "processCancelAtRegistration: registerEventListener is null");
				}
			}
		});
	}

    /**
     * The server's response body and response code are passed to the notifier unchanged. The
     * outcome is then judged first by errorResult and then by that code.
     */
    public void notifyRegistrationResult(ServerCommResult result, final RegistrationListener registrationListener) {
        notifier.notifyUafResult(getContext(), result.getResponse(), result.getResponseCode(), new NotifyResultCallback() {

			@Override
			public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
				LogUtils.INSTANCE.logWarn(getContext(), TAG, "onExpiryWarning: " + Arrays.toString(expiryWarnings));
				RegistrationListener registerEventListener = registrationListener;
				if (registerEventListener  != null) {
					registerEventListener.onExpiryWarning(expiryWarnings);
				} else {
					LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onExpiryWarning: registerEventListener is null");
				}
			}

			@Override
			public void onNotifyUafResultComplete(Error errorResult) {
				// Cleanup happens before any branch, so the semaphore is released on success, on a
				// non-success code and on a notify error alike.
				setProcessInProgress(false);
				getSemaphoreManager().release();

				if(errorResult == null) {
					// Only response code 1200 counts as success. Any other code, for example 1500,
					// becomes an Error built from the server's code and message.
					if (result.getResponseCode() == 1200) {
						RegistrationListener registerEventListener = registrationListener;
						if (registerEventListener  != null) {
							registerEventListener.onRegistrationComplete();
						} else {
							LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: registerEventListener is null");
						}
					} else {
						RegistrationListener registerEventListener = registrationListener;
						if (registerEventListener  != null) {
							registerEventListener.onRegistrationFailed(new Error(result.getResponseCode(), result.getResponseMessage()));
						} else {
							LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: registerEventListener is null");
						}
					}
				} else {
					RegistrationListener registerEventListener = registrationListener;
					if (registerEventListener  != null) {
						registerEventListener.onRegistrationFailed(errorResult);
					} else {
						LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: registerEventListener is null");
					}
				}
			}
		});
    }

    /**
     * Works like notifyRegistrationResult but honours cancellationRequested. Besides expiry
     * warnings, it can also deliver a confirmation OTP.
     */
    public void notifyAuthenticationResult(ServerCommResult result, final BaseAuthenticatorEventListener authenticatorEventListener) {
        notifier.notifyUafResult(getContext(),
                result.getResponse(),
				result.getResponseCode(),
        		new NotifyResultCallback() {
                	@Override
                	public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
						LogUtils.INSTANCE.logWarn(getContext(), TAG, "onExpiryWarning: " + Arrays.toString(expiryWarnings));
                		// While a cancellation is pending, warnings are logged but not forwarded,
                		// so the listener hears nothing from an operation it cancelled.
                		if (!cancellationRequested) {
                    		if (authenticatorEventListener != null) {
                        		authenticatorEventListener.onAuthExpiryWarning(expiryWarnings);
                    		} else {
                        		LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onExpiryWarning: authenticateEventListener is null");
                    		}
                		}
					}

                	@Override
                	public void onNotifyUafResultComplete(Error errorResult) {
						LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: Error: " + errorResult);
						// Released before the cancellation check, so both the cancelled and the
						// normal branch free the semaphore.
						getSemaphoreManager().release();
                	    // A cancelled operation consumes the flag here and skips both the listener
                	    // and setProcessInProgress(false), leaving that flag to whatever handles
                	    // the cancellation.
                	    if (cancellationRequested) {
                	        cancellationRequested = false;
						} else {

            	            setProcessInProgress(false);

            	            if (errorResult == null) {
            	                // The same rule as registration applies: 1200 means completion,
            	                // and any other code is passed on as a failure carrying the
            	                // server's code and message.
            	                if (result.getResponseCode() == 1200) {
									if (authenticatorEventListener  != null) {
										LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: Completed");
										authenticatorEventListener.onAuthenticationComplete();
									} else {
										LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: authenticateEventListener is null");
									}
            	                } else {
            	                    if (authenticatorEventListener != null) {
										LogUtils.INSTANCE.logError(getContext(), TAG, "onNotifyUafResultComplete: Failed :" + result.getResponseMessage());
            	                        authenticatorEventListener.onAuthenticationFailed(new Error(result.getResponseCode(), result.getResponseMessage()));
            	                    } else {
										LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: authenticateEventListener is null");

									}
            	                }
            	            } else {
            	                if (authenticatorEventListener != null) {
									LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: " + errorResult);
            	                    authenticatorEventListener.onAuthenticationFailed(errorResult);
            	                } else {
									LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: authenticateEventListener is null");
								}
            	            }
                	    }
					}

                	@Override
                	public void onConfirmationOTP(String otp) {
						LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onConfirmationOTP: ");
						if (!cancellationRequested) {
                    		// The in-progress flag is cleared as soon as an OTP arrives, before
                    		// onNotifyUafResultComplete is called.
                    		setProcessInProgress(false);
                    		if (authenticatorEventListener  != null) {
                        		authenticatorEventListener.onAuthConfirmationOTP(otp);
                    		} else {
                        		LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onConfirmationOTP: authenticateEventListener is null");
                    		}
                		}
					}
                });
    }

	/**
	 * Like notifyAuthenticationResult it sends a fixed status, 1500. On completion, however, the
	 * listener gets the error info from result rather than errorResult or a response code.
	 */
	public void notifyAuthenticationError(final String nditUafMessage, final BaseAuthenticatorEventListener authenticatorEventListener, final ServerCommResult result) {

		LogUtils.INSTANCE.logVerbose(getContext(), TAG, "notifyAuthenticationError: ");
		notifier.notifyUafResult(getContext(), nditUafMessage, (short) 1500, new NotifyResultCallback() {

			@Override
			public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
				LogUtils.INSTANCE.logWarn(getContext(), TAG, "onExpiryWarning: " + Arrays.toString(expiryWarnings));
				if (!cancellationRequested) {
					BaseAuthenticatorEventListener authenticateEventListener = authenticatorEventListener;
					if (authenticateEventListener != null) {
						authenticateEventListener.onAuthExpiryWarning(expiryWarnings);
					} else {
						LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onExpiryWarning: authenticateEventListener is null");
					}
				}
			}

			@Override
			public void onNotifyUafResultComplete(Error errorResult) {
				LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: " + "Error:" + errorResult);
				// Released unconditionally, before the cancellation branch, so a cancelled
				// authentication still frees the semaphore.
				getSemaphoreManager().release();

				if(cancellationRequested) {
					LogUtils.INSTANCE.logVerbose(getContext(), TAG, "authenticateTransaction onNotifyUafResultComplete error" +
							" processCancelAtAuthentication");
					cancellationRequested = false;
				} else {
					setProcessInProgress(false);
					BaseAuthenticatorEventListener authenticatorEventListener1 = authenticatorEventListener;
					if (authenticatorEventListener1 != null) {
						// The failure reported is the server error from result. errorResult is
						// only logged.
						authenticatorEventListener1.onAuthenticationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
					} else {
						LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onNotifyUafResultComplete: authenticateEventListener is null");
					}
				}
			}

			@Override
			public void onConfirmationOTP(String otp) {
				LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onConfirmationOTP: ");
				if (!cancellationRequested) {
					setProcessInProgress(false);
					if (authenticatorEventListener != null) {
						authenticatorEventListener.onAuthConfirmationOTP(otp);
					} else {
						LogUtils.INSTANCE.logVerbose(getContext(), TAG, "onConfirmationOTP: authenticateEventListener is null");
					}
				}
			}
		});
	}

	/**
	 * Sends the server result without a listener. Neither callback touches the semaphore, the
	 * in-progress flag or cancellationRequested, so this call leaves the service's state
	 * unchanged.
	 */
	public void notifyWithoutCallbacks(final ServerCommResult result) {
		LogUtils.INSTANCE.logVerbose(getContext(), TAG, "notifyWithoutCallbacks: ");

		notifier.notifyUafResult(getContext(), result.getResponse(), result.getResponseCode(), new NotifyResultCallback() {

			@Override
			public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
				LogUtils.INSTANCE.logWarn(getContext(), TAG, "onExpiryWarning: " + Arrays.toString(expiryWarnings));
			}

			@Override
			public void onNotifyUafResultComplete(Error errorResult) {
				LogUtils.INSTANCE.logVerbose(getContext(), TAG, "submitFailedAttemptData onNotifyUafResultComplete");
			}
		});
	}

	/**
	 * fido fills both operationListener and semaphoreManager, so clearing the authentication
	 * operation and releasing the semaphore both act on the same object.
	 */
	public NotifyService(Context context, Fido fido) {
		this.context = context;
		this.notifier = new AttemptStateKt();
		this.operationListener = fido;
		this.semaphoreManager = fido;
	}

	private Context getContext() { return context; }
	private AttemptStateKt getNotifier() { return notifier; }
	private IAuthenticationOperationListener getAuthenticationOperationListener() { return operationListener; }
	private ISemaphoreManager getSemaphoreManager() { return semaphoreManager; }
}
