package security.prefs

/**
 * Enum data key class.
 */
internal enum class DataKey {
  /**
   * The stored key names come from string resources, not from these enum names.
   */
  FNL_USER_FINGERPRINT_SETTINGS_KEY,
  FNL_USER_FACE_SETTINGS_KEY
}
