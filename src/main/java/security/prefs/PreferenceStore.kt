package security.prefs

/**
 * Wrapper class for any persistence operation.
 */
interface PreferenceStore {

  /**
   * A method to retrieve the device fingerprint enable disable settings.
   */
  fun isFingerprintEnabled(): Boolean

  /**
   * A method to retrieve the device face enable disable settings.
   */
  fun isFaceEnabled(): Boolean

  /**
   * A method to update fingerprint enable value.
   */
  fun setFingerprintSettings(status: Boolean)

  /**
   * A method to update face enable value.
   */
  fun setFaceSettings(status: Boolean)

  /**
   * A method to retrieve corresponding flag state.
   */
  fun getFlag(flag: String, defaultValue: Boolean): Boolean

  /**
   * A method to store corresponding flag state.
   */
  fun putFlag(flag: String, value: Boolean)
}
