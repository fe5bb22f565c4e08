/*
 * Pattern authenticator on the abstract base, capturing through DocumentTypeViewModel and storing
 * enrolment under two storage entries, either of which counts as enrolled. deregister with
 * deleteData, removeEnrolledData and reset each delete both entries, and both entries are listed
 * as encrypted files. The counter preference is removed by reset and by every deregister, whether
 * or not data is deleted.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.controller.impl.DocumentTypeViewModel;
import com.qualevik.sdk.authenticator.data.Storage;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import com.qualevik.sdk.authenticator.util.SharedPreference;

public class PatternAuthenticator extends AbstractAuthenticator {
  /**
   * Two entry names for pattern data; isEnrolled accepts either one, and every removal path
   * deletes both.
   */
  public static final String DAON_PATTERN = "daon.pattern";
  public static final String DAON_PATTERN2 = "daon.pattern2";
  /**
   * Preference key that deregister and reset remove; this class does nothing else with it.
   */
  public static final String PREFS_DAON_PATTERN_COUNTER = "PREFS_DAON_PatternCounter";

  public PatternAuthenticator(Context context, CaptureFragmentFactory captureFragmentFactory) {
    super(context, captureFragmentFactory);
  }

  @Override
  public boolean deregister(String userId, String instanceId, boolean deleteData) {

    if (deleteData) {
      Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());
      enrolmentStorage.remove(DAON_PATTERN);
      enrolmentStorage.remove(DAON_PATTERN2);
    }

    // Removed even when deleteData is false and the enrolment entries are kept.
    SharedPreference.instance().remove(getContext(), PREFS_DAON_PATTERN_COUNTER);

    return super.deregister(userId, instanceId, deleteData);
  }

  @Override
  protected Class<?> getDefaultController() {
    return DocumentTypeViewModel.class;
  }

  @Override
  public String getDescription() {
    return "Daon Pattern Authenticator";
  }

  @Override
  protected String[] getEncryptedFilenames() {
    return new String[] { DAON_PATTERN, DAON_PATTERN2 };
  }

  @Override
  public Authenticator.Factor getFactor() {
    return Authenticator.Factor.PATTERN;
  }

  @Override
  public String getID() {
    return "3db50d11-e0a8-4f34-9e49-7eb0399bc7c9";
  }

  @Override
  public Bitmap getIcon() {
    return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_pattern);
  }

  @Override
  public String getName() {
    return "Daon Pattern";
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
    return ((enrolmentStorage.exists(DAON_PATTERN)) || (enrolmentStorage.exists(DAON_PATTERN2)));
  }

  @Override
  public boolean isSupported() {
    // Needs no device hardware, so it always reports support.
    return true;
  }

  @Override
  protected void removeEnrolledData() {
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());
    enrolmentStorage.remove(DAON_PATTERN);
    enrolmentStorage.remove(DAON_PATTERN2);
  }

  @Override
  public void reset() {
    // The base reset runs first, then both entries and the counter preference are removed.
    super.reset();
    Storage enrolmentStorage = StorageUtils.getEnrolmentStorage(getContext(), getID());

    enrolmentStorage.remove(DAON_PATTERN);
    enrolmentStorage.remove(DAON_PATTERN2);
    SharedPreference.instance().remove(getContext(), PREFS_DAON_PATTERN_COUNTER);
  }
}
