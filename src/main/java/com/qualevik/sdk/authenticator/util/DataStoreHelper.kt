/*
 * Reads typed values synchronously from one Preferences DataStore shared through a companion
 * field, which must be assigned before any getter can return stored data. Each getter builds a
 * typed key from the string name, blocks on the store's data flow until its first snapshot, and
 * maps that snapshot to a result. While the field is null, each getter skips the store and returns
 * a fixed default instead. Every step is logged at verbose level under the "DataStoreAuth" tag.
 */
package com.qualevik.sdk.authenticator.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevik.sdk.crypto.log.LogUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class DataStoreHelper {

    companion object {
        @JvmField var preferenceDataStore: DataStore<Preferences>? = null
    }

    // Blocks the calling thread until the first value of the store has been read
    @Suppress("unused")
    fun getBoolean(key: String): Boolean {

        LogUtils.logVerbose(
            null,
            "DataStoreAuth",
            "DataStoreHelper getBoolean key: $key"
        )

        val preferenceKey = booleanPreferencesKey(key)

        return if (preferenceDataStore != null) {
            LogUtils.logVerbose(
                null,
                "DataStoreAuth",
                "DataStoreHelper getBoolean preferenceDataStore != null")
            runBlocking {
                LogUtils.logVerbose(
                    null,
                    "DataStoreAuth",
                    "DataStoreHelper getBoolean runBlocking"
                )
                // A missing key and a stored false both give false, so callers that need to tell
                // them apart must use hasBoolean.
                preferenceDataStore!!.data
                    .map { preferences ->
                        preferences[preferenceKey] == true
                    }.first()
                }
            } else {
            LogUtils.logVerbose(
                null,
                "DataStoreAuth",
                "DataStoreHelper getBoolean returns false")
            return false
        }
    }

    // Blocks the calling thread until the first value of the store has been read
    @Suppress("unused")
    fun getInt(key: String): Int {

        LogUtils.logVerbose(
            null,
            "DataStoreAuth",
            "DataStoreHelper getInt key: $key")

        return if (preferenceDataStore != null) {
            LogUtils.logVerbose(
                null,
                "DataStoreAuth",
                "DataStoreHelper getInt preferenceDataStore != null")
            val preferenceKey = intPreferencesKey(key)
            runBlocking {
                LogUtils.logVerbose(
                    null,
                    "DataStoreAuth",
                    "DataStoreHelper getInt runBlocking"
                )

                // An absent key maps to -1, so a stored -1 cannot be told apart from a missing
                // entry.
                preferenceDataStore!!.data
                    .map { preferences ->
                        preferences[preferenceKey] ?: -1
                    }.first()
            }
        } else {
            LogUtils.logVerbose(
                null,
                "DataStoreAuth",
                "DataStoreHelper getInt returns -1")
            -1
        }
    }

    // Blocks the calling thread until the first value of the store has been read
    fun getString(key: String): String? {

        val preferenceKey = stringPreferencesKey(key)

        LogUtils.logVerbose(
            null,
            "DataStoreAuth",
            "DataStoreHelper getString key: $key")

        return if (preferenceDataStore != null) {
            LogUtils.logVerbose(
                null,
                "DataStoreAuth",
                "DataStoreHelper getString preferenceDataStore != null")
            runBlocking {
                LogUtils.logVerbose(
                    null,
                    "DataStoreAuth",
                    "DataStoreHelper getString runBlocking"
                )
                // The result is null both when the key has no entry and when the store is unset,
                // so null does not show which case happened.
                preferenceDataStore!!.data
                    .map { preferences ->
                        preferences[preferenceKey]
                    }.first()
            }
        } else {
            LogUtils.logVerbose(
                null,
                "DataStoreAuth",
                "DataStoreHelper getString returns null")
            null
        }
    }


    // Blocks the calling thread until the first value of the store has been read
    @Suppress("unused")
    fun hasBoolean(key: String): Boolean {
        // Stays false when the store is null, because the block below is then skipped.
        var result = false

        LogUtils.logVerbose(
            null,
            "DataStoreAuth",
            "hasBoolean key: $key"
        )

        val preferenceKey = booleanPreferencesKey(key)

        if (preferenceDataStore != null) {
            runBlocking {
                // The map lambda is used only for its side effect of setting result through the
                // closure. Because first() takes a single snapshot, the lambda runs once, and
                // runBlocking returns only after it has finished. For example, if the key holds
                // false, the entry is still non-null, so result becomes true.
                preferenceDataStore!!.data
                    .map { preferences ->
                        if (preferences[preferenceKey] != null) {
                            LogUtils.logVerbose(
                                null,
                                "DataStoreAuth",
                                "hasBoolean found!!!!"
                            )
                            result = true
                        }
                    }.first()
            }
        }

        LogUtils.logVerbose(null,
            "DataStoreAuth",
            "hasBoolean result: $result"
        )
        // Reports only whether an entry exists under this name as a boolean key, not the value it
        // holds.
        return result
    }

}
