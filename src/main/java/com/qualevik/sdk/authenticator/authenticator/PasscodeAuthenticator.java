/*
 * Passcode authenticator on the abstract base, capturing through PasscodeCaptureController and
 * storing enrolment under two storage entries, either of which counts as enrolled. deregister with
 * deleteData, removeEnrolledData and reset each delete both entries. Only reset also deletes the
 * weak-codes entry. The counter preference is removed by reset and by every deregister, whether or
 * not data is deleted.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.controller.impl.PasscodeCaptureController;
import com.qualevik.sdk.authenticator.data.Storage;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.util.SharedPreference;

public class PasscodeAuthenticator extends AbstractAuthenticator {
  /**
   * Two entry names for passcode data; isEnrolled accepts either one, and every removal path
   * deletes both.
   */
  public static final String DAON_PASSCODE = "daon.passcode";
  public static final String DAON_PASSCODE2 = "daon.passcode2";
  /**
   * Preference key that deregister and reset remove; this class does nothing else with it.
   */
  public static final String PREFS_DAON_PASSCODE_COUNTER = "PREFS_DAON_PasscodeCounter";

  public PasscodeAuthenticator(Context context, CaptureFragmentFactory captureFragmentFactory) {
    super(context, captureFragmentFactory);
  }

  @Override
  public boolean deregister(String userId, String instanceId, boolean deleteData) {

    if (deleteData) {
      Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());
      enrolmentStorage.remove(DAON_PASSCODE);
      enrolmentStorage.remove(DAON_PASSCODE2);
    }

    // Removed even when deleteData is false and the enrolment entries are kept.
    SharedPreference.instance().remove(getContext(), PREFS_DAON_PASSCODE_COUNTER);

    return super.deregister(userId, instanceId, deleteData);
  }

  @Override
  protected Class<?> getDefaultController() {
    return PasscodeCaptureController.class;
  }

  @Override
  public String getDescription() {
    return "Daon Passcode Authenticator";
  }

  @Override
  protected String[] getEncryptedFilenames() {
    // The weak-codes entry is encrypted like the passcode entries, but only reset removes it.
    return new String[] { DAON_PASSCODE, DAON_PASSCODE2, "weak.codes" };
  }

  @Override
  public Authenticator.Factor getFactor() {
    return Authenticator.Factor.PASSCODE;
  }

  @Override
  public String getID() {
    return "f152a4f9-20c0-48e5-83a8-4b844317e99c";
  }

  @Override
  public Bitmap getIcon() {
    return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_pin);
  }

  @Override
  public String getName() {
    return "Daon Passcode";
  }

  @Override
  public Authenticator.Protection getProtection() {
    return Authenticator.Protection.SOFTWARE;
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
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());

    // Either entry is enough: with only the second entry present, the result is still true.
    return ((enrolmentStorage.exists(DAON_PASSCODE)) || (enrolmentStorage.exists(DAON_PASSCODE2)));
  }

  @Override
  public boolean isSupported() {
    // Needs no device hardware, so it always reports support.
    return true;
  }

  @Override
  protected void removeEnrolledData() {
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());
    enrolmentStorage.remove(DAON_PASSCODE);
    enrolmentStorage.remove(DAON_PASSCODE2);
  }

  @Override
  public void reset() {
    super.reset();
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());

    enrolmentStorage.remove(DAON_PASSCODE);
    enrolmentStorage.remove(DAON_PASSCODE2);
    enrolmentStorage.remove("weak.codes");
    SharedPreference.instance().remove(getContext(), PREFS_DAON_PASSCODE_COUNTER);
  }
}
