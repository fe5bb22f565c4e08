/*
 * Stores the list of files already uploaded to the server as a single JSON string under one key in
 * a settings store. The store is built on first use from a DataStoreProvider found in the shared
 * container, with a name taken from a string resource. Reading returns an empty list when the
 * value is missing, empty or fails to parse, and failures are logged. Writing replaces the whole
 * list, and clearing removes the key.
 */
package com.solberia.document.upload.util

import android.content.Context
import com.solberia.document.upload.AppResources
import com.solberia.document.upload.data.FilesUploadedToServer
import com.solberia.document.upload.ui.ErrorReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.container.TypeKey
import app.container.getSharedContainer
import app.datastore.DataStoreProvider
import app.logging2.SettingsStore

/**
 * This is a helper class for managing key-value pairs for storing some data as preferences. For example,
 * if files have already been uploaded to server, they can be stored as a key-value pair in preferences.
 *
 * The preferences are obtained through [DataStoreProvider].
 */
class UserPreferences(context: Context) {

    /**
     * Because this is lazy, the container lookup runs on first access rather than at construction.
     * A missing provider makes require throw IllegalArgumentException, which clearUploadedFiles
     * and setUploadedFilesToServer do not catch, while getUploadedFilesToServer logs it and
     * returns an empty list.
     */
    private val prefs: SettingsStore by lazy {
        createPrefs(context)
    }

    private fun createPrefs(context: Context): SettingsStore {
        val container = getSharedContainer()
        val dataStoreProvider =
            container.getOrLog(TypeKey(DataStoreProvider::class)) { }
        require(dataStoreProvider != null) { "There is no instance of ${DataStoreProvider::class.qualifiedName} added in the container" }

        val prefsName = context.getString(AppResources.string.fdd_prefs_document_upload)
        return dataStoreProvider.create(prefsName)
    }

    fun clearUploadedFiles() {
        prefs.remove(KEY_UPLOADED_FILES)
    }

    suspend fun getUploadedFilesToServer(): List<FilesUploadedToServer> {
        try {
            val gsonObject = Gson()
            val serializedListFromPrefs = this.prefs.getValue(KEY_UPLOADED_FILES, "")

            if (serializedListFromPrefs.isEmpty()) {
                return ArrayList<FilesUploadedToServer>()
            }

            // The TypeToken keeps the generic element type, so Gson builds FilesUploadedToServer
            // objects instead of generic maps. A JSON "null" parses to null, which becomes an
            // empty list.
            val type = object : TypeToken<List<FilesUploadedToServer>>() {}.type

            val uploadedFilesFromPrefs: List<FilesUploadedToServer>? =
                gsonObject.fromJson<List<FilesUploadedToServer>>(serializedListFromPrefs, type)

            return uploadedFilesFromPrefs ?: ArrayList()
        } catch (exception: Exception) {
            ErrorReporter.logError(
                throwable = exception,
                errorCode = "user_prefs_get_uploaded_files_failed",
                errorMessage = "Failed to retrieve uploaded files from user preferences",
                logLevel = "ERROR"
            )
        }
        return ArrayList()
    }

    /**
     * The whole stored list is overwritten; an empty list is saved as "[]", which reads back as an
     * empty list.
     */
    fun setUploadedFilesToServer(value: List<FilesUploadedToServer>) {
        val serializedList = Gson().toJson(value)
        this.prefs.setValue(KEY_UPLOADED_FILES, serializedList)
    }

    companion object {
        private var KEY_UPLOADED_FILES = "files_uploaded_server"
    }
}
