package app.storage

import logging.Logger
import instance.InstanceMeta
import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.storage.encrypted.EncryptedStorageHandler

/**
 * Manager class that will load and query [EncryptedStorageHandler] for interaction with
 * encrypted shared preferences or information about the modules contributor
 * in data encryption.
 *
 * @see [EncryptedStorageHandlerImpl]
 */
object EncryptedStorageManager {

    /**
     * Stays null when the implementation cannot be loaded. Every public call then returns null or
     * an empty list.
     */
    private var handler: EncryptedStorageHandler?

    init {
        // Runs once, on first access to the object.
        handler = null
        loadHandler()
    }

    /**
     * Loads the handler via reflection.
     */
    private fun loadHandler() {
        try {
            // Loaded by name, so the encrypted storage module is optional. It needs a public
            // no-argument constructor.
            handler = Class.forName("com.moengage.core.storage.encrypted.internal.EncryptedStorageHandlerImpl")
                .newInstance() as EncryptedStorageHandler
        } catch (e: Throwable) {
            // Throwable also covers a missing class, a failed cast and link errors. The handler
            // stays null.
            Logger.log(3) { "Core_EncryptedStorageManager loadHandler() : Encrypted Storage module not found." }
        }
    }

    /**
     * Get [SharedPreferences] instance which provides the encrypted storage for preferences.
     *
     * @param context passed in the caller's reference.
     * @param instanceMeta passed in the caller's reference.
     * @return SharedPreferences encrypted prefs instance.
     *
     * @see SharedPreferences
     */
    fun getEncryptedPreferences(context: Context, instanceMeta: InstanceMeta): SharedPreferences? {
        // Null when the module is absent, so callers must handle a missing encrypted store.
        return handler?.getEncryptedSharedPreference(context, instanceMeta)
    }

    /**
     * Get list of [ModuleInfo] for modules that are contributing to data encryption
     *
     * @return List of module info for contributors.
     */
    fun getModuleInfoList(): List<ModuleInfo> {
        return handler?.getModuleInfo() ?: emptyList()
    }
}
