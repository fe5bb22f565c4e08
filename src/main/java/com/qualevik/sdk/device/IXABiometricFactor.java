package com.qualevik.sdk.device;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.t_2;

import com.qualevik.sdk.device.authenticator.Authenticator;
import com.qualevik.sdk.device.authenticator.AuthenticatorCallback;
import com.qualevik.sdk.device.authenticator.AuthenticatorFactory;
import com.qualevik.sdk.device.authenticator.FingerprintAuthenticator2;

import java.security.Signature;

/**
 * This factor authenticates the user with the device biometrics.
 * A public/private key pair is used to sign a challenge once the user has passed the biometric prompt.
 * <p>
 * In order to perform the authentication process, a FragmentActivity, Fragment or lifecycle owner is required.
 * Unless the legacy authenticator is used, {@link IXAFactor#OPTION_USER_AUTHENTICATION_REQUIRED} is added to the options.
 * </p>
 * <p>
 * A IXAAuthenticationHandler is required to receive the authentication results.
 * </p>
 *
 * @see Fragment
 * @see IXAAuthenticationHandler
 * @see IXAFactor
 */
public class IXABiometricFactor extends IXAFactor {
	/*
	 * Biometric prompt arguments.
	 */
	private Bundle promptArgs			= new Bundle();

	/*
	 * Authenticator.
	 */
	private Authenticator authenticator;

	/*
	 * Attempt count.
	 */
	private int attemptCount			= 0;

	/**
	 * Create a new biometric authentication factor.
	 * @see #IXABiometricFactor(Context, t_2, String, int, Bundle)
	 * @param activity the FragmentActivity
	 * @param keyAlias the name to associate with the actual keys that are generated
	 * @param options the key options
	 * @param cryptoArgs extra key store arguments, may be null
	 */
	public IXABiometricFactor(final FragmentActivity activity, final String keyAlias, final int options, final Bundle cryptoArgs) {
		// The activity serves as both context and lifecycle owner. The authenticator built by the
		// delegated constructor is then replaced by one created for the activity.
		this(activity, activity, keyAlias, options, cryptoArgs);

		authenticator = AuthenticatorFactory.createForActivity(activity);

		// The delegated constructor has already passed its own null check; this repeats it for the
		// activity-specific authenticator.
		if (authenticator == null) {
			throw new UnsupportedOperationException("No biometrics support");
		}
	}

	/**
	 * Determines if the user has an enrolled biometrics.
	 *
	 * @return True if the user has biometric enrollment established.
	 */
	public boolean isEnrolled() {
		return (authenticator != null && authenticator.isEnrolled());
	}

	/**
	 * Determines if the user's device supports biometric authentication.
	 *
	 * @return True if the user's device supports biometrics.
	 */
	@Override
	public boolean isSupported() {
		return (authenticator != null && authenticator.isSupported());
	}

	/**
	 * Determines if the user has an enrolled biometrics.
	 *
	 * @param context The Android context.
	 * @return True if the user has biometric enrollment established.
	 */
	public static boolean isEnrolled(final Context context) {
		// A throwaway authenticator with no lifecycle owner is enough to query support and
		// enrollment, so these can be called before any factor exists.
		final Authenticator authenticator = AuthenticatorFactory.create(context, null);
		return (authenticator != null && authenticator.isEnrolled());
	}

	/**
	 * Determines if the user's device supports biometric authentication.
	 *
	 * @param context The Android context.
	 * @return True if the user's device supports biometrics.
	 */
	public static boolean isSupported(final Context context) {
		final Authenticator authenticator = AuthenticatorFactory.create(context, null);
		return (authenticator != null && authenticator.isSupported());
	}

	/**
	 * Create a new biometric authentication factor.
	 * @see #IXABiometricFactor(Context, t_2, String, int, Bundle)
	 * @param fragment the Fragment that the factor is associated with
	 * @param keyAlias the name to associate with the actual keys that are generated
	 * @param options the key options
	 * @param cryptoArgs extra key store arguments, may be null
	 */
	public IXABiometricFactor(final Fragment fragment, final String keyAlias, final int options, final Bundle cryptoArgs) {
		// The fragment supplies the context and also acts as the lifecycle owner for the prompt.
		this(fragment.getContext(), fragment, keyAlias, options, cryptoArgs);
	}

	/**
	 * Create a new biometric authentication factor.
	 * @param context the Context that the factor is associated with
	 * @param lifecycleOwner the lifecycle owner (Fragment or Activity)
	 * @param keyAlias the name to associate with the actual keys that are generated
	 * @param options the key options
	 * @param cryptoArgs extra key store arguments, may be null
	 */
	public IXABiometricFactor(final Context context, final t_2 lifecycleOwner, final String keyAlias, final int options, final Bundle cryptoArgs) {
		// Options are adjusted before the key store is built, because the key properties come from
		// them. Unless the authenticator is a FingerprintAuthenticator2, the user-authentication
		// bit is forced on; for example, options 8 becomes 8 | 4 = 12.
		super(context, keyAlias, isLegacyAuthenticator(context) ? options : options | IXAFactor.OPTION_USER_AUTHENTICATION_REQUIRED, cryptoArgs);

		/*
		 * Create the authenticator
		 */
		authenticator = AuthenticatorFactory.create(context, lifecycleOwner);

		if (authenticator == null) {
			throw new UnsupportedOperationException("No biometrics support");
		}
	}

	/*
	 * Determine if the authenticator is a legacy version.
	 */
	private static boolean isLegacyAuthenticator(final Context context) {
		/*
		 * Check for certain manufacturers problems.
		 */
		final String manufacturer = Build.MANUFACTURER.toLowerCase();
		if (manufacturer.contains("asus")) {
		}

		// A separate authenticator is created only to inspect its type.
		final Authenticator authenticator = AuthenticatorFactory.create(context, null);

		return (authenticator != null && authenticator instanceof FingerprintAuthenticator2);
	}

	// ACCESSORS

	/**
	 * Get the attempt count of the user authentication attempt.
	 *
	 * @param factor The factor instance.
	 * @return The number of attempts.
	 */
	static int getAttemptCount(final IXABiometricFactor factor) {
		// The static accessors let the anonymous prompt callback read the counter of the enclosing
		// factor.
		return factor.attemptCount;
	}

	/**
	 * Set an attempt count for the user authentication attempt.
	 *
	 * @param factor The factor instance.
	 * @param attemptCount The number of attempts.
	 */
	static void setAttemptCount(final IXABiometricFactor factor, final int attemptCount) {
		factor.attemptCount = attemptCount;
	}

	/**
	 * Begin the authentication process using biometric authentication.
	 * <p>Once the user has passed the prompt, an attempt to sign the challenge will be performed.
	 * If the key has been invalidated, authentication fails and the handler will be notified.</p>
	 * @param challenge the challenge data
	 * @param handler the handler
	 * @see IXAAuthenticationHandler
	 */
	@Override
	public synchronized void authenticate(final byte[] challenge, final IXAAuthenticationHandler handler){
		// The counter restarts for every prompt, so reported attempt numbers begin at 1.
		attemptCount = 0;

		/*
		 * Check if we need to use the crypto object
		 */
		final boolean useCryptoObject = ((getOptions() & IXAFactor.OPTION_AUTHENTICATION_PER_USE) != 0);

		// A KeyPermanentlyInvalidatedException from preparing the signature or starting the prompt
		// becomes 1007. Any other exception becomes 1008 with the exception's message.
		try {
			/*
			 * Create the cryptoSignature so it can be used in the prompt
			 */
			final Signature cryptoSignature = (useCryptoObject ? keystore.getSignature(getKeyName()) : null);

			/*
			 * Start the prompt
			 */
			authenticator.authenticate(cryptoSignature, promptArgs, new AuthenticatorCallback() {
				@Override
				public void onError(final int errorCode, final CharSequence errString) {
					if (errString != null) {
						final String s = errString.toString();
					}
					handler.onAuthenticationFailed(errorCode, errString);
				}

				@Override
				public void onSuccess() {
					/*
					 * Sign the challenge, with the prompt's signature if one was used.
					 */
					signChallenge(challenge, cryptoSignature, handler);
				}

				@Override
				public void onAttempt(final boolean success) {
					/*
					 * Increment the attempt count
					 */
					final int attempt = getAttemptCount(IXABiometricFactor.this) + 1;
					setAttemptCount(IXABiometricFactor.this, attempt);

					/*
					 * If first attempt then call the handler
					 */
					if (success && (attempt == 1)) {
						handler.onAuthenticationAttempt(attempt, success);
					} else {
						/*
						 * Call the handler indicating that the authentication has not succeeded
						 */
						handler.onAuthenticationAttempt(attempt, false);
					}
				}
			});
		} catch (final Exception e) {
			if (e instanceof KeyPermanentlyInvalidatedException) {
				handler.onAuthenticationFailed(1007, getString(AppResources.string.error_keys_invalidated));
			} else {
				handler.onAuthenticationFailed(1008, e.getMessage());
			}
		}
	}

	/**
	 * Begin the authentication process and wait until it completes or fails.
	 *
	 * If called on the main thread, the authentication is only started and this method returns without waiting.
	 * @param challenge the challenge data
	 * @param handler the handler
	 * @see IXAAuthenticationHandler
	 */
	@Override
	public void authenticateAndWait(final byte[] challenge, final IXAAuthenticationHandler handler) throws InterruptedException
	{
			// Callbacks are forwarded through a wrapper that wakes the waiting thread when a final
			// result arrives.
			Handler waitingHandler = new Handler(Looper.getMainLooper());
			WaitingAuthenticationHandler waitingAuthenticationHandler = this.new WaitingAuthenticationHandler(challenge, handler);
			// On the main thread, the prompt is started with the caller's handler and the method
			// returns at once, without the wrapper and without blocking.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				this.authenticate(challenge, handler);
			} else {
				// The monitor is held while posting, so the main thread cannot notify until wait()
				// has released it, and a result cannot be lost before waiting starts.
				synchronized(waitingAuthenticationHandler) {
					waitingHandler.post(waitingAuthenticationHandler);
					waitingAuthenticationHandler.wait();
				}
			}
	}

	/**
	 * Forwards every callback to the delegate. Only the terminal callbacks, complete and failed,
	 * notify the thread blocked in authenticateAndWait.
	 */
	private class WaitingAuthenticationHandler implements Runnable, IXAAuthenticationHandler {

		private byte[] challenge;
		private IXAAuthenticationHandler delegate;

		public WaitingAuthenticationHandler(byte[] challenge, IXAAuthenticationHandler delegate) {
			super();
			this. challenge = challenge;
			this.delegate = delegate;
		}

		/**
		 * Attempts do not notify, because more attempts or a final result may still follow.
		 */
		public void onAuthenticationAttempt(int attempt, boolean success)
		{
			delegate.onAuthenticationAttempt(attempt, success);
		}

		public void onAuthenticationComplete(byte[] signature)
		{
			delegate.onAuthenticationComplete(signature);
			synchronized(this) {this.notify();}
		}

		public void onAuthenticationFailed(final int errorCode, final CharSequence errString)
		{
			delegate.onAuthenticationFailed(errorCode, errString);
			synchronized(this) {this.notify();}
		}

		@Override
		public void run() {
			// Runs on the main looper, with this wrapper as the handler.
			IXABiometricFactor.this.authenticate(challenge, this);
		}
	};

	/**
	 * Cancel the authentication process.
	 */
	public synchronized void cancel() {
		if (authenticator != null) {
			authenticator.cancel();
		}
	}

	/**
	 * Indicates whether the authentication process is ongoing.
	 *
	 * @return True if authenticating, false otherwise.
	 */
	public boolean isAuthenticating() {
		return (authenticator != null && authenticator.isAuthenticating());
	}

	/**
	 * These keys are stored in promptArgs, which is handed to the authenticator on every
	 * authenticate call.
	 */
	public void setAllowedAuthenticators(final int allowedAuthenticators) {
		promptArgs.putInt("allowed", allowedAuthenticators);
	}

	public void setConfirmationRequired(final Boolean confirmationRequired) {
		promptArgs.putBoolean("confirmation", confirmationRequired);
	}

	/**
	 * The string setters ignore null, so a previously set value is kept.
	 */
	public void setDescription(final String description) {
		if (description != null) {
			promptArgs.putString("description", description);
		}
	}

	public void setNegativeButtonText(final String negativeText) {
		if (negativeText != null) {
			promptArgs.putString("negative", negativeText);
		}
	}

	public void setSubTitle(final String subTitle) {
		if (subTitle != null) {
			promptArgs.putString("subtitle", subTitle);
		}
	}

	public void setTitle(final String title) {
		if (title != null) {
			promptArgs.putString("title", title);
		}
	}
}
