/*
 * Keeps one StorageHandler per app id and builds the preference stores that those handlers and
 * other callers use. getHandler returns a cached handler or, under a lock, creates one from a
 * DatabaseAdapter, the preference store picked by getStorage and a KeyValueStore that shares the
 * same adapter. removeHandler evicts an entry so the next getHandler rebuilds it, which
 * MigrationHandler relies on after migrating. getStorage picks the encrypted or the plain
 * per-instance file from the instance's storage security config.
 */
package core.storage

import android.content.Context
import app.database.KeyValueStore
import core.response.StatePreferences
import biometrics.DatabaseAdapter
import model.SdkInstance
import repository.StorageHandler
import storage.encrypted.EncryptedSharedPreferenceImpl
import storage.encrypted.PlainStorage
import storage.encrypted.SecurePreferences
import java.util.concurrent.ConcurrentHashMap

internal object StorageProvider {

    /**
     * Keyed by appId. A ConcurrentHashMap lets getHandler read without taking the lock.
     */
    private val handlers: MutableMap<String, StorageHandler> = ConcurrentHashMap()

    private lateinit var commonStorageHelper: StatePreferences

    /**
     * Fetches a StorageHandler by specified [sdkInstance] and [context].
     */
    fun getHandler(context: Context, sdkInstance: SdkInstance): StorageHandler {
        val appId = sdkInstance.instanceMeta.appId
        handlers[appId]?.let {
            return it
        }
        // The second lookup inside the lock stops two threads that both missed from each creating
        // a handler for the same appId. The first thread to enter stores its handler, and the
        // other reuses it.
        return synchronized(StorageProvider::class.java) {
            val handler = handlers[appId] ?: createHandler(context, sdkInstance)
            handlers[appId] = handler
            handler
        }
    }

    fun removeHandler(context: Context, sdkInstance: SdkInstance) {
        synchronized(StorageProvider::class.java) {
            // Takes the same lock as handler creation, so a removal cannot interleave with a store
            // in progress.
            handlers.remove(sdkInstance.instanceMeta.appId)
        }
    }

    fun getStorage(context: Context, sdkInstance: SdkInstance): SecurePreferences {
        // The choice rests on the config flag alone; the OS version is not checked here, unlike in
        // shouldEncryptSharedPreference.
        return if (sdkInstance.sdkConfig.coreConfig.storageSecurityConfig.isEncryptionEnabled) {
            createEncryptedStorage(context, sdkInstance)
        } else {
            createNonEncryptedStorage(context, sdkInstance)
        }
    }

    /**
     * Fetches a CommonStorage by specified [context].
     * Non-Encrypted storage
     */
    fun getCommonStorage(context: Context): SecurePreferences {
        // Returns a new wrapper on each call over the one app-wide file, which all instances
        // share.
        return PlainStorage(getCommonPreferences(context))
    }

    /**
     * Fetches the shared [StatePreferences], creating it on first use.
     */
    fun getCommonStorageHelper(): StatePreferences {
        // Created on the first call and returned unchanged on later calls.
        if (!::commonStorageHelper.isInitialized) {
            commonStorageHelper = StatePreferences()
        }
        return commonStorageHelper
    }

    private fun createHandler(context: Context, sdkInstance: SdkInstance): StorageHandler {
        // The same adapter backs both the handler's database access and its KeyValueStore.
        val dbAdapter = DatabaseAdapter(context, sdkInstance)
        return StorageHandler(
            preferenceProvider = getStorage(context, sdkInstance),
            databaseAdapter = dbAdapter,
            appOpenStorageHandler = KeyValueStore(context, dbAdapter, sdkInstance)
        )
    }

    /**
     * Creates an encrypted SharedPref with implementation of [SecurePreferences].
     * Encrypted storage
     */
    fun createEncryptedStorage(context: Context, sdkInstance: SdkInstance): SecurePreferences {
        // Pairs the instance's key name from getSharedPrefKey with the file named for the
        // encrypted state.
        return EncryptedSharedPreferenceImpl(getSharedPrefKey(sdkInstance), getSharedPreferences(context, getEncryptedPreferencesName(sdkInstance.instanceMeta)))
    }

    private fun createNonEncryptedStorage(context: Context, sdkInstance: SdkInstance): SecurePreferences {
        return PlainStorage(getSharedPreferences(context, getPreferencesName(sdkInstance.instanceMeta)))
    }
}
