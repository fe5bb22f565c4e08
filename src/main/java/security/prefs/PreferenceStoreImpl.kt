package security.prefs

import analytics.getPreferenceBlocking
import app.logging2.SettingsStore

/**
 * Implementation class for PreferenceStore interface.
 */
internal class PreferenceStoreImpl(
  private val appPreferenceDataStore: SettingsStore,
  private val appDefaultPreferencesDataStore: SettingsStore,
  private val localDataKeyProvider: LocalDataKeyProvider,
) : PreferenceStore {
  companion object {
    const val DEFAULT_SIZE = 8
  }

  /**
   * A method to retrieve the device fingerprint enable disable settings.
   *
   * @return true if user enabled the fingerprint settings for profile else false.
   */
  override fun isFingerprintEnabled(): Boolean {
    // Biometric settings live in the default-preferences store, while flags use the app store. A
    // biometric key read through getFlag would therefore look in the wrong store. An unset value
    // reads as false, and the read blocks the calling thread.
    return appDefaultPreferencesDataStore.getPreferenceBlocking(
      localDataKeyProvider.resolveKeyName(DataKey.FNL_USER_FINGERPRINT_SETTINGS_KEY),
      false,
    )
  }

  /**
   * A method to retrieve the device face enable disable settings.
   *
   * @return true if user enabled the face settings for profile else false.
   */
  override fun isFaceEnabled(): Boolean {
    return appDefaultPreferencesDataStore.getPreferenceBlocking(
      localDataKeyProvider.resolveKeyName(DataKey.FNL_USER_FACE_SETTINGS_KEY),
      false,
    )
  }

  /**
   *
   * A method to update fingerprint enable value.
   */
  override fun setFingerprintSettings(status: Boolean) {
    // Writes to the same store and resolved key that isFingerprintEnabled reads.
    appDefaultPreferencesDataStore.setValue(
      localDataKeyProvider.resolveKeyName(DataKey.FNL_USER_FINGERPRINT_SETTINGS_KEY),
      status,
    )
  }

  /**
   *
   * A method to update face enable value.
   */
  override fun setFaceSettings(status: Boolean) {
    // Writes to the same store and resolved key that isFaceEnabled reads.
    appDefaultPreferencesDataStore.setValue(
      localDataKeyProvider.resolveKeyName(DataKey.FNL_USER_FACE_SETTINGS_KEY),
      status,
    )
  }

  /**
   *  override function for getFlag
   *
   * A method to retrieve corresponding flag state.
   */
  override fun getFlag(flag: String, defaultValue: Boolean): Boolean {
    // The flag string is used as the key exactly as given, with no resource lookup. defaultValue
    // is returned when nothing is stored.
    return appPreferenceDataStore.getPreferenceBlocking(flag, defaultValue)
  }

  /**
   *  override function for putFlag
   *
   * A method to store corresponding flag state.
   */
  override fun putFlag(flag: String, value: Boolean) {
    appPreferenceDataStore.setValue(flag, value)
  }
}
