package app.datastore

import android.content.Context
import app.logging2.AppLogger
import app.logging2.SettingsStore

/** Creates a preference store for a given file name. */
class DataStoreProvider @JvmOverloads constructor(
  private val context: Context,
  private val logger: AppLogger,
  private val keyPrefix: () -> String
) {

  /**
   * Builds a new store on each call; keyPrefix is forwarded unevaluated.
   */
  fun create(fileName: String): SettingsStore {
    return PreferenceDataStoreImpl.getOrCreate(context, logger, fileName, keyPrefix = keyPrefix)
  }
}
