package app.datastore

import V2.DataStore
import W2.ReplaceFileCorruptionHandler
import Y2.SharedPreferencesMigration
import Y2.preferencesDataStoreFile
import Z2.PreferenceDataStoreFactory
import Z2.Preferences
import Z2.emptyPreferences
import android.content.Context
import app.logging2.AppLogger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal object DataStoreRegistry {
  val dataStores: ConcurrentHashMap<String, DataStore<Preferences>> = ConcurrentHashMap()

  fun createDataStore(
    context: Context,
    fileName: String,
    logger: AppLogger?
  ): DataStore<Preferences> {
    return try {
      PreferenceDataStoreFactory.create(
        corruptionHandler = createCorruptionHandler(),
        migrations = listOf(SharedPreferencesMigration(context.applicationContext, fileName))
      ) {
        context.preferencesDataStoreFile(fileName)
      }
    } catch (e: Exception) {
      // If there is an exception, it's possible that multiple DataStores are being attempted to
      // be created for the same file. This is disallowed, so just provide a DataStore backed by a temp file.
      logger?.log(this::class.java, "Handle exception while creating DataStore. This likely means that there are multiple instances of DataStore for this file")
      // The fallback skips migration and writes to a new temp file, so its values are not kept in
      // the named file.
      PreferenceDataStoreFactory.create(
        corruptionHandler = createCorruptionHandler(),
        migrations = listOf()
      ) {
        File.createTempFile("fallback_$fileName", null)
      }
    }
  }

  fun getDataStore(
    context: Context,
    fileName: String,
    logger: AppLogger?
  ): DataStore<Preferences> {
    // One store per file name; later calls get the cached store, built with the first caller's
    // context and logger.
    return dataStores.computeIfAbsent(fileName) { createDataStore(context, fileName, logger) }
  }

  /**
   * A corrupt file is replaced with empty preferences rather than failing reads.
   */
  fun createCorruptionHandler() =
    ReplaceFileCorruptionHandler<Preferences> { emptyPreferences() }
}
