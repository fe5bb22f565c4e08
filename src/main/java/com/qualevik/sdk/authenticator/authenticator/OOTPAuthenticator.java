/*
 * Offline OTP authenticator whose registration is always silent: register seeds enrolment storage,
 * puts the OTP bundle into the out extensions and completes without UI. Authentication shows UI
 * only when the otpTransactionUI option is true. Otherwise it runs the silent flow and returns a
 * transaction OTP in the out extensions. Enrolment means the OTP data entry exists in this
 * authenticator's enrolment storage; deregistration with data deletion and reset both remove that
 * entry.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.controller.impl.ScreenState;
import com.qualevik.sdk.authenticator.data.Storage;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.otp.OtpSessionManager;
import com.qualevik.sdk.authenticator.util.ExtensionUtils;

public class OOTPAuthenticator extends SilentAuthenticator {
  /**
   * Storage entry whose presence isEnrolled checks; it is also the only encrypted filename.
   */
  public static final String DAON_OTP_DATA = "daon.otp.data";

  public OOTPAuthenticator(Context context, CaptureFragmentFactory captureFragmentFactory) {
    super(context, captureFragmentFactory);
  }

  @Override
  public String authenticate(Authenticator.KeyInfo[] keyInfoArray, final Bundle options, final Authenticator.AuthenticatorCallback callback) throws FragmentInitializationException {
    if (requiresUI(options)) {
      return super.authenticate(keyInfoArray, options, callback);
    } else {
      // Without UI the authentication succeeds once a stored key is found; the OTP data is
      // returned in the out extensions.
      initSilentAuthentication(keyInfoArray, options, callback);
      // A failure in init has already been reported, so nothing more is done.
      if (getAuthenticatedKeys() == null) {
        return getUniqueInstanceId();
      }
      // The OTP entries are merged into the out extensions before completion, so they are in place
      // when the result is delivered.
      getOutExtensions().putAll(new OtpSessionManager().createTransactionOtp(getContext(), getID(), options, null));
      // Completes with code 0 and no message.
      completeSilentAuthentication(false, 0, null);
      return getUniqueInstanceId();
    }
  }

  @Override
  public boolean deregister(String userId, String instanceId, boolean deleteData) {

    // The OTP data is deleted only when asked; the base deregister always runs.
    if (deleteData) {
      Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());
      enrolmentStorage.remove(DAON_OTP_DATA);
    }

    return super.deregister(userId, instanceId, deleteData);
  }

  @Override
  protected Class<?> getDefaultController() {
    return ScreenState.class;
  }

  @Override
  public String getDescription() {
    return "Daon Offline OTP Authenticator";
  }

  @Override
  protected String[] getEncryptedFilenames() {
    return new String[] { DAON_OTP_DATA };
  }

  @Override
  public Authenticator.Factor getFactor() {
    return Authenticator.Factor.OTP;
  }

  @Override
  public String getID() {
    return "c9c8b326-1238-11e8-b642-0ed5f89f718b";
  }

  @Override
  public String getName() {
    return "Daon Offline OTP";
  }

  @Override
  public Authenticator.Protection getProtection() {
    return Authenticator.Protection.SOFTWARE;
  }

  @Override
  public int getVersionCode() {
    return 1;
  }

  @Override
  public String getVersionName() {
    return "1.0.0.0";
  }

  @Override
  protected boolean isEnrolled() {
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());
    return enrolmentStorage.exists(DAON_OTP_DATA);
  }

  /**
   * The OTP Authenticator registration is always silent.
   * @param accessToken the registration access token.
   * @param options the enrolment options.
   * @param callback the authenticator callback.
   * @return the identifier for the enrolment.
   */
  @Override
  public String register(String accessToken, Bundle options, Authenticator.AuthenticatorCallback callback) {
    // Storage is seeded only when the OTP entry is missing, so re-registering keeps the existing
    // storage.
    if (!isEnrolled()) {
      StorageUtils.updateEnrolmentStorage(getContext(), getID(), getKeyStoreOrderExtension(options));
    }

    initSilentRegistration(accessToken, options, callback);
    // Built before performSilentRegistration so the OTP bundle is already in the out extensions
    // when registration completes.
    getOutExtensions().putAll(new OtpSessionManager().createOtpBundle(getContext(), getID(), options));
    performSilentRegistration();
    return getUniqueInstanceId();
  }

  /**
   * A missing option counts as false, which makes silent authentication the default.
   */
  @Override
  protected boolean requiresUI(Bundle options) {
    // The UI is only shown when an OTP transaction UI is requested.
    return ExtensionUtils.getBooleanExtension(options, "otpTransactionUI", false);
  }

  @Override
  public void reset() {
    // The base reset runs first, then the OTP entry is removed whether or not one was enrolled.
    super.reset();
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());

    enrolmentStorage.remove(DAON_OTP_DATA);
  }
}
