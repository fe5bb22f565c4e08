/*
 * Reads single values synchronously from the preferences DataStore held by the FidoSdkImpl
 * singleton, blocking the calling thread until the data flow emits its first snapshot. Each call
 * fetches the store anew, and when it is null a fixed fallback is returned instead: false, -1 or
 * null. The get methods delegate to the matching read methods, while containsBoolean reports
 * whether a boolean entry exists at all.
 */
package com.qualevik.fido.client.sdk.util

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl
import com.qualevik.sdk.crypto.log.LogUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

internal class DataStore {

    /**
     * Tells a missing key apart from a stored false, which readBoolean cannot do, since both read
     * as false there.
     */
    fun containsBoolean(key: String): Boolean {
        LogUtils.logVerbose(null,"DataStore",  "containsBoolean key : $key")
        val dataStore = FidoSdkImpl.getInstance().dataStore
        val key = booleanPreferencesKey(key)
        var available = false
        if(dataStore != null) {

            // Only the current snapshot of the preferences is inspected.
            runBlocking {
                // The mapped value is discarded; the lambda runs only for its effect on available,
                // and first() is what makes it run, once.
                dataStore.data
                    .map { preferences ->
                        if (preferences[key] != null) {
                            LogUtils.logVerbose(null,"DataStore",  "containsBoolean assigning available")
                            available = true
                        }
                    }.first()
            }
        }
        LogUtils.logVerbose(null,"DataStore",  "containsBoolean returning: $available")
        return available
    }

    fun getBoolean(key: String): Boolean {
        return readBoolean(key)
    }

    fun getInt(key: String): Int {
        return readInt(key)
    }

    fun getString(key: String): String? {
        val value = readString(key)
        LogUtils.logVerbose(null, "DataStore", "getString 3 :" + value)
        return value
    }

    fun readBoolean(key: String):Boolean {
        val dataStore = FidoSdkImpl.getInstance().dataStore
        val key = booleanPreferencesKey(key)
        if(dataStore != null) {
            // runBlocking holds the calling thread until first() returns, turning the suspending
            // read into a plain return value.
            return runBlocking {
                val exampleFlow: Flow<Boolean> = dataStore.data
                    .map { preferences ->
                        preferences[key] ?: false
                    }
                exampleFlow.first()
            }
        }
        return false
    }

    fun readInt(key: String): Int {
        val dataStore = FidoSdkImpl.getInstance().dataStore
        if(dataStore != null) {
            val key = intPreferencesKey(key)
            return runBlocking {
                val exampleFlow: Flow<Int> = dataStore.data
                    .map { preferences ->
                        preferences[key] ?: -1
                    }
                exampleFlow.first()
            }
        }
        return -1
    }

    fun readString(key: String): String? {
        val dataStore = FidoSdkImpl.getInstance().dataStore
        val preferencesKey = stringPreferencesKey(key)
        LogUtils.logVerbose(null,"DataStore",  "readString :" + key)
        if(dataStore != null) {
            return runBlocking {
                val exampleFlow: Flow<String?> = dataStore.data
                    .map { preferences ->
                        preferences[preferencesKey]
                }
                exampleFlow.first()
            }
        }
        return null
    }
}
