/*
 * Keeps one preferences DataStore per file name in a process-wide map and creates it on the first
 * request. The store takes over the SharedPreferences file of the same name and resets a corrupt
 * file to empty preferences. If creation throws, a breadcrumb is logged and a store backed by a
 * new temp file is returned instead.
 */
package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import android.content.Context
import app.logging2.CrashLogger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal object DataStoreRegistry {
  val dataStores: ConcurrentHashMap<String, DataStore<Preferences>> = ConcurrentHashMap()

  fun createDataStore(
    context: Context,
    fileName: String,
    logger: CrashLogger?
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
      logger?.leaveBreadcrumb(this::class.java, "Handle exception while creating DataStore. This likely means that there are multiple instances of DataStore for this file")
      PreferenceDataStoreFactory.create(
        corruptionHandler = createCorruptionHandler(),
        migrations = listOf()
      ) {
        // Each call makes a new temp file, so this store starts empty and shares no data with the
        // named file.
        File.createTempFile("fallback_$fileName", ".preferences_pb")
      }
    }
  }

  fun getDataStore(
    context: Context,
    fileName: String,
    logger: CrashLogger?
  ): DataStore<Preferences> {
    // computeIfAbsent runs the creator at most once per file name, so later calls with another
    // context or logger still get the cached store.
    return dataStores.computeIfAbsent(fileName) { createDataStore(context, fileName, logger) }
  }

  /**
   * A corrupt file is replaced with empty preferences, so stored values are lost and the read does
   * not fail.
   */
  fun createCorruptionHandler() =
    ReplaceFileCorruptionHandler<Preferences> { emptyPreferences() }
}
