/*
 * Fingerprint authenticator built on the silent authenticator base. Registration and
 * authentication normally go through the inherited capture flow, and an SDK parameter picks the
 * capture controller. When the registration options ask for silent mode, register skips the UI and
 * finishes through the silent-registration helpers, reporting error 11 if the device has no
 * enrolled biometrics. When the access.biometry option was set by performPreRegAndAuthChecks, sign
 * builds a biometric factor itself and starts authentication once the lifecycle owner is resumed.
 * It wraps the caller's handler so failed attempts and completion also reach the authenticator
 * callback and the capture listener.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSdk;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteListener;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteResult;
import com.qualevik.sdk.authenticator.controller.impl.FingerprintCaptureController;
import com.qualevik.sdk.authenticator.controller.impl.CogStateModule;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.qualevik.sdk.device.IXAAuthenticationHandler;
import com.qualevik.sdk.device.IXABiometricFactor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStoreException;
import java.security.SignatureException;

public class FingerprintAuthenticator extends SilentAuthenticator {
  /**
   * Preference key that deregister and reset remove; this class does nothing else with it.
   */
  public static final String PREFS_DAON_FINGERPRINT_COUNTER = "PREFS_DAON_FingerprintCounter";
  /**
   * Set again from the access.biometry option on every pre-registration or pre-authentication
   * check and stays false until the first check; when true, sign bypasses the inherited signing
   * and drives the biometric factor directly.
   */
  private boolean biometryAccess = false;
  /**
   * True inside register and false inside authenticate; isSilentRegistration honours the silent
   * options only while it is true, so authentication never takes the silent-registration path.
   */
  private boolean registering;
  /**
   * Decorator around the caller's handler: each event goes to the delegate first and is then
   * mirrored to the authenticator callback or the capture listener.
   */
  private static class CallbackAuthenticationHandler implements IXAAuthenticationHandler {
    Authenticator.AuthenticatorCallback callback;
    Authenticator authenticator;
    IXAAuthenticationHandler delegate;
    CaptureCompleteListener captureListener;

    public CallbackAuthenticationHandler(Authenticator authenticator, Authenticator.AuthenticatorCallback callback, IXAAuthenticationHandler delegate, CaptureCompleteListener captureListener) {
      this.authenticator = authenticator;
      this.callback = callback;
      this.delegate = delegate;
      this.captureListener = captureListener;
    }

    @Override
    public void onAuthenticationAttempt(int attemptCount, boolean aevMatched) {
      delegate.onAuthenticationAttempt(attemptCount, aevMatched);

      // Only failed matches reach the callback, with the attempt count in the extension bundle
      // under the key attempt; for example, a failed match with attemptCount 2 sends attempt=2.
      if (callback != null && !aevMatched) {
        Bundle extension = new Bundle();
        extension.putInt("attempt", attemptCount);
        callback.onVerificationAttemptFailed(authenticator, extension);
      }
    }

    @Override
    public void onAuthenticationComplete(byte[] signature) {
      LogUtils.INSTANCE.logDebug(null, "sign:complete");
      delegate.onAuthenticationComplete(signature);

      CaptureCompleteListener captureCompleteListener = captureListener;
      // A null listener is skipped, so only the delegate hears about the completion; the failure
      // path below follows the same rule with the failure result.
      if (captureCompleteListener != null) {
        captureCompleteListener.onCaptureComplete(new CaptureCompleteResult("TerminateSuccess"));
      }
    }

    @Override
    public void onAuthenticationFailed(int status, CharSequence message) {
      delegate.onAuthenticationFailed(status, message);

      CaptureCompleteListener captureCompleteListener = captureListener;
      if (captureCompleteListener != null) {
        captureCompleteListener.onCaptureComplete(new CaptureCompleteResult("TerminateFailure"));
      }
    }
  }

  public FingerprintAuthenticator(Context context, CaptureFragmentFactory captureFragmentFactory) {
    super(context, captureFragmentFactory);
  }

  /**
   * Removes the key under the alias stored in preferences plus three fixed aliases, then drops the
   * preferences holding the key version, the alias and the mode. removeAuthKey swallows each
   * failure, so one bad alias does not stop the rest.
   */
  private void clearKeys() {
    // Read first because this same preference is deleted at the end of the method.
    String authKeyAlias = SharedPreference.instance().getString(getContext(), "AuthKeyAlias");

    removeAuthKey(getContext(), authKeyAlias);
    removeAuthKey(getContext(), "fingerprint");
    removeAuthKey(getContext(), "daon.fingerprint");
    removeAuthKey(getContext(), "daon.fingerprint2");
    SharedPreference.instance().remove(getContext(), "AuthKeyVersion");
    SharedPreference.instance().remove(getContext(), "AuthKeyAlias");
    SharedPreference.instance().remove(getContext(), "df2Mode");
  }

  /**
   * Failures never propagate: a KeyStoreException is logged as a probable OS invalidation, and any
   * other exception is logged with its message and full stack trace.
   */
  private static void removeAuthKey(Context context, String authKeyAlias) {
    try {
      getAuthKeyStore(context).removeKey(authKeyAlias);
    } catch (KeyStoreException e) {
      LogUtils.INSTANCE.logWarn(context, "Failed to remove " + authKeyAlias + " probably because it has been invalidated by the OS");
    } catch (Exception e) {
      LogUtils.INSTANCE.logWarn(context,"Failed to remove " + authKeyAlias + ". " + e.getMessage());

      // The stack trace is turned into a string so it goes through the SDK logger rather than
      // standard error.
      StringWriter errors = new StringWriter();
      e.printStackTrace(new PrintWriter(errors));
      LogUtils.INSTANCE.logWarn(context, errors.toString());
    }
  }

  private static void addLifecycleObserver(LifecycleOwner lifecycleOwner, LifecycleObserver lifecycleObserver) {
    lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
  }

  /**
   * Options carry booleans as strings, which Boolean.parseBoolean reads ignoring case: "TRUE"
   * gives true and "yes" gives false. A missing bundle or key gives the default, and so does a
   * value stored as a real boolean, since Bundle.getString returns null for it.
   */
  private boolean getBooleanOption(Bundle options, String parameterName, boolean defaultValue) {
    boolean result = defaultValue;

    if (options != null) {
      String value = options.getString(parameterName);
      if (value != null) {
        result = Boolean.parseBoolean(value);
      }
    }

    return result;
  }

  private boolean isBiometricApiEnabled() {
    // When the SDK parameter is absent it counts as false, which selects CogStateModule in
    // getDefaultController.
    String value = AuthenticatorSdk.getInstance().getParameters().getString("com.qualevik.sdk.enableBiometricApiController", "false");
    return Boolean.parseBoolean(value);
  }

  /**
   * Silent only while registering and when either silent.registration or silent is true;
   * requiresUI returns the negation, so one check decides both the UI and the register path.
   */
  private boolean isSilentRegistration(Bundle options) {
    return registering &&
        ((getBooleanOption(options, "silent.registration", false) ||
            (getBooleanOption(options, "silent", false))));
  }

  /**
   * Each call asks the factory for a key store with the EC algorithm property set.
   */
  protected static SecureKeyStore getAuthKeyStore(Context context) {
    Bundle properties = new Bundle();
    properties.putString("key.property.algorithm", "EC");
    return SecureStorageFactory.getKeyStoreInstance(context, properties);
  }

  private void postToMainThread(FingerprintAuthenticator assistant, Runnable runnable) {
    assistant.runOnMainThread(runnable);
  }

  /**
   * Runs the runnable inline when already on the main thread; otherwise it posts it to a
   * main-looper Handler, so it runs later and not before this method returns.
   */
  private void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(runnable);
    }
  }


  @Override
  public String authenticate(Authenticator.KeyInfo[] authKeyInfos, Bundle options, Authenticator.AuthenticatorCallback callback) throws FragmentInitializationException {

    // Clearing the flag makes isSilentRegistration false, so requiresUI is always true during
    // authentication.
    registering = false;

    // Default handling is the same as the abstract authenticator
    return super.authenticate(authKeyInfos, options, callback);
  }

  @Override
  public boolean deregister(String userId, String instanceId, boolean localDeregistration) {

    // Only local deregistration deletes keys; the counter preference is removed either way.
    if (localDeregistration) {
      clearKeys();
    }

    SharedPreference.instance().remove(getContext(), PREFS_DAON_FINGERPRINT_COUNTER);

    return super.deregister(userId, instanceId, localDeregistration);
  }

  @Override
  protected Class<?> getDefaultController() {
    // The SDK parameter "com.qualevik.sdk.enableBiometricApiController" picks the controller. The
    // default is CogStateModule.
    if (isBiometricApiEnabled()) {
      return FingerprintCaptureController.class;
    } else {
      return CogStateModule.class;
    }
  }

  @Override
  public String getDescription() {
    return "Daon Fingerprint Authenticator";
  }

  @Override
  protected String[] getEncryptedFilenames() {
    // Empty because the keys this authenticator removes live in the key store, not in encrypted
    // files.
    return new String[0];
  }

  @Override
  public Authenticator.Factor getFactor() {
    return Authenticator.Factor.FINGERPRINT;
  }

  /**
   * Also used as the enrolment-storage key when register seeds storage for silent registration.
   */
  @Override
  public String getID() {
    return "0749093b-c359-4304-b07d-dc786a76a31a";
  }

  @Override
  public Bitmap getIcon() {
    return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_fingerprint);
  }

  @Override
  public String getName() {
    return "Android Local Biometrics Authenticator";
  }

  @Override
  protected ErrorInfo getNoBiometricsError() {
    // Error code 11 with the no-prints message; the silent path in register reports the same code
    // and message directly.
    return new ErrorInfo(11, getContext().getString(com.qualevik.sdk.device.R.string.error_no_prints));
  }

  @Override
  public Authenticator.Protection getProtection() {
    return Authenticator.Protection.HARDWARE;
  }

  @Override
  public int getVersionCode() {
    return 2;
  }

  @Override
  public String getVersionName() {
    return "1.1.0.0";
  }

  @Override
  protected boolean isEnrolled() {
    // Checks the device's biometric enrolment, not data stored by this authenticator, so it can be
    // true before any registration here.
    return IXABiometricFactor.isEnrolled(getContext());
  }

  @Override
  public boolean isSupported() {
    return IXABiometricFactor.isSupported(getContext());
  }

  @Override
  protected void performPreRegAndAuthChecks(boolean enrolling, Bundle options) {
    super.performPreRegAndAuthChecks(enrolling, options);

    // Recomputed on every check, so a value from an earlier call never carries over; an absent or
    // non-true option resets it to false.
    biometryAccess = getBooleanOption(options,  "access.biometry", false);
  }

  @Override
  public String register(final String accessToken, final Bundle options, final Authenticator.AuthenticatorCallback callback) throws FragmentInitializationException {
    registering = true;

    // The silent path runs in this order: seed storage if not enrolled, init, then either perform
    // or complete. The instance id is returned straight away.
    if (isSilentRegistration(options)) {

      if (!isEnrolled()) {
        StorageUtils.updateEnrolmentStorage(getContext(), getID(), getKeyStoreOrderExtension(options));
      }

      initSilentRegistration(accessToken, options, callback);

      if (isEnrolled()) {
        performSilentRegistration();
      } else {
        // With no enrolled biometrics, the silent flow is completed with code 11 and the no-prints
        // message.
        completeSilentAuthentication(true, 11, getContext().getString(com.qualevik.sdk.device.R.string.error_no_prints));
      }

      return getUniqueInstanceId();

    } else {
      return super.register(accessToken, options, callback);
    }
  }

  @Override
  protected boolean requiresUI(Bundle options) {
    // Silent registration does not show the fingerprint UI.
    return !isSilentRegistration(options);
  }

  @Override
  public void reset() {
    super.reset();
    clearKeys();
    SharedPreference.instance().remove(getContext(), PREFS_DAON_FINGERPRINT_COUNTER);
  }

  @Override
  public void sign(LifecycleOwner lifecycleOwner, String promptTitle, String keystoreOverrideVersion, byte[] serverChallenge, final IXAAuthenticationHandler authenticationHandler) throws InterruptedException, SignatureException {
    // Without biometry access, the inherited signing is used unchanged.
    if (!biometryAccess) {
      super.sign(lifecycleOwner, promptTitle, keystoreOverrideVersion, serverChallenge, authenticationHandler);
    } else {
      // Access to biometry is required: sign through a biometric factor directly.
      if (lifecycleOwner == null) {
        // Falls back to the owner last held by CogStateModule; if that is also null, signing fails
        // with a SignatureException.
        lifecycleOwner = CogStateModule.currentOwner;
      }
      if (lifecycleOwner == null) {
        throw new SignatureException("No owner is available for authentication");
      }
      final IXABiometricFactor df = new IXABiometricFactor(getContext(), lifecycleOwner, promptTitle, 26, getKeyStoreProperties(keystoreOverrideVersion));
      // A final copy of the possibly reassigned owner, so the anonymous observer and runnables can
      // capture it.
      final LifecycleOwner finalLifecycleOwner = lifecycleOwner;

      // The owner is already resumed, so authentication starts now, with the callback and the
      // capture listener read at this moment.
      if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
        authenticate(df, serverChallenge, new CallbackAuthenticationHandler(this, getCallback(), authenticationHandler, CogStateModule.captureListener));
      } else {
        // Wait until the owner is resumed before starting the authentication.
        LifecycleObserver lifecycleObserver = new LifecycleObserver() {
          private void removeObserver(LifecycleOwner lifecycleOwner) {
            lifecycleOwner.getLifecycle().removeObserver(this);
          }

          @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
          public void connectListener() {
            final FingerprintAuthenticator thisAuthenticator = FingerprintAuthenticator.this;
            postToMainThread(FingerprintAuthenticator.this, new Runnable() {
              @Override
              public void run() {
                // Removes the observer so authentication starts only on the first resume; since
                // lifecycle events arrive on the main thread, this runs inline.
                removeObserver(finalLifecycleOwner);
              }
            });
            // Failures are printed and swallowed because sign has already returned and has no
            // caller left to throw to.
            try {
              authenticate(df, serverChallenge, new CallbackAuthenticationHandler(thisAuthenticator, getCallback(), authenticationHandler, CogStateModule.captureListener));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // Pause does nothing; the observer stays registered until the first resume.
          @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
          public void disconnectListener() {
          }
        };
        // androidx requires lifecycle observers to be added on the main thread, hence the hop. An
        // added observer is brought up to the owner's current state, so an owner that resumed in
        // the meantime still triggers connectListener.
        runOnMainThread(new Runnable() {

          @Override
          public void run() {
            addLifecycleObserver(finalLifecycleOwner, lifecycleObserver);
          }
        });
      }
    }
  }
}
