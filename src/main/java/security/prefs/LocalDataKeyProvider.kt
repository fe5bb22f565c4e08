package security.prefs

import android.content.Context
import com.solberia.zalvitor.R

/**
 * A class to provide data key.
 */
internal class LocalDataKeyProvider(
  private val context: Context,
) {

  /**
   * A method to resolve the key name based on data key type.
   */
  fun resolveKeyName(keyType: DataKey): String {
    // The when has no else branch, so adding a DataKey will not compile until it is mapped here.
    return when (keyType) {
      DataKey.FNL_USER_FINGERPRINT_SETTINGS_KEY -> {
        context.getString(R.string.ft_user_fingerprint_settings_key)
      }

      DataKey.FNL_USER_FACE_SETTINGS_KEY -> {
        context.getString(R.string.ft_user_face_settings_key)
      }
    }
  }
}
