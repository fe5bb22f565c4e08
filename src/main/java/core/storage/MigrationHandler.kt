/*
 * Moves one SDK instance's stored data from an older storage form to the current one. migrate
 * first copies the preference entries out of the file that matches the given EncryptionType into
 * the store picked by StorageProvider.getStorage. It then copies database tables from the
 * non-encrypted database into the current one, module by module, and deletes the old database.
 * Last, it drops the cached StorageHandler so the next lookup builds one over the migrated
 * storage. Each of the two copy steps catches and logs its own failures, so a failed preference
 * copy does not stop the database copy.
 */
package core.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.database.DatabaseMigrationHelper
import app.encryption.EncryptionType
import app.inbox.InboxManager
import app.storage.EncryptedStorageManager
import app.trigger.TriggerEvaluatorManager
import com.moengage.core.config.StorageEncryptionConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.push.PushManager
import biometrics.DatabaseAdapter
import events.EventMigrator
import general.GeneralMigrator
import inapp.InAppMigrator
import model.SdkInstance

/**
 * Every file and database name used below comes from sdkInstance.instanceMeta, so one handler only
 * ever touches one instance's storage.
 */
internal class MigrationHandler(private val context: Context, private val sdkInstance: SdkInstance) {

    private val logTag = "Core_MigrationHandler"

    /**
     * Opens the preference file that holds data in the given state. NON_ENCRYPTED gives the plain
     * per-instance file and ENCRYPTED_V1 gives the file from EncryptedStorageManager. Any other
     * state gives null, which migrateSharedPreference treats as nothing to copy.
     */
    fun getCurrentSharedPreference(currentState: EncryptionType): SharedPreferences? {
        sdkInstance.logger.log(message = { "$logTag getCurrentSharedPreference(): currentState = $currentState" })
        return when (currentState) {
            EncryptionType.NON_ENCRYPTED -> {
                getSharedPreferences(context, getPreferencesName(sdkInstance.instanceMeta))
            }

            EncryptionType.ENCRYPTED_V1 -> {
                EncryptedStorageManager.getEncryptedPreferences(context, sdkInstance.instanceMeta)
            }

            else -> {
                sdkInstance.logger.log(message = { "$logTag getCurrentSharedPreference(): already on latest version" })
                null
            }

        }
    }

    /**
     * Performs migration for preferences and database, if required.
     *
     */
    fun migrate(sharedPrefState: EncryptionType) {
        sdkInstance.logger.log(message = { "$logTag migrate() : migration started" })
        // Preferences go first and the database second; neither call throws, because each logs its
        // own failure.
        migrateSharedPreference(sharedPrefState)
        migrateDatabase()
        // Evicts the cached handler for this appId so the next StorageProvider.getHandler builds
        // one over the migrated preferences and database. This runs even when a step above has
        // logged a failure.
        StorageProvider.removeHandler(context, sdkInstance)
        sdkInstance.logger.log(message = { "$logTag migrate() : migration completed" })
    }

    /**
     * Migrates a shared preference if required.
     */
    @SuppressLint("ApplySharedPref")
    fun migrateSharedPreference(currentState: EncryptionType) {
        try {
            sdkInstance.logger.log(message = { "$logTag migrateSharedPreference() : " })
            // A plain source with encryption not wanted (config off, or OS below M) would be
            // copied onto the same plain file that getStorage writes to, so the method returns
            // early. Example: NON_ENCRYPTED on API 21 returns here whatever the config says.
            if (currentState == EncryptionType.NON_ENCRYPTED && !shouldEncryptSharedPreference(sdkInstance)) {
                sdkInstance.logger.log(message = { "$logTag migrateSharedPreference(): non-encrypted to non-encrypted migration not required" })
                return
            }
            val preference = getCurrentSharedPreference(currentState)
            if (preference == null) {
                sdkInstance.logger.log(message = { "$logTag migrateSharedPreference(): failed to fetch current shared pref" })
                return
            }
            // The destination is the encrypted per-instance file when the config enables
            // encryption, and the plain per-instance file otherwise.
            val storage = StorageProvider.getStorage(context, sdkInstance)
            // Entries are read before the old file is cleared. commit, unlike apply, finishes the
            // clear before the copy loop starts writing.
            val data = preference.all
            // The file cleared is the plain name for NON_ENCRYPTED and the encrypted name for any
            // other state.
            val editor = getSharedPreferences(context, getPreferencesNameForState(sdkInstance.instanceMeta, currentState)).edit()
            editor.clear().commit()
            for ((key, value) in data) {
                // Values of a type with no branch below are skipped. Empty sets are skipped as
                // well, and a non-empty set is cast on the assumption that it holds only strings.
                when (value) {
                    is String -> {
                        storage.putString(key, value)
                    }
                    is Set<*> -> {
                        if (value.isEmpty()) continue
                        @Suppress("UNCHECKED_CAST")
                        storage.putStringSet(key, value as Set<String>)
                    }
                    is Int -> {
                        storage.putInt(key, value)
                    }
                    is Long -> {
                        storage.putLong(key, value)
                    }
                    is Float -> {
                        storage.putFloat(key, value)
                    }
                    is Boolean -> {
                        storage.putBoolean(key, value)
                    }
                }
            }
            sdkInstance.logger.log(message = { "$logTag migrateSharedPreference() : Shared preference migration completed" })
        } catch (t: Throwable) {
            sdkInstance.logger.log(priority = 1, message = { "$logTag migrateSharedPreference():" }, throwable = t)
        }
    }

    /**
     * Migrates data from the non-encrypted database into the current one,
     * then deletes the non-encrypted database.
     */
    private fun migrateDatabase() {
        try {
            sdkInstance.logger.log(message = { "$logTag migrateDatabase() : will migrate Database" })
            // Encryption is turned off in a fresh InitConfig so that this SdkInstance, which
            // shares instanceMeta, remote config and state with the current one, addresses the old
            // non-encrypted database.
            val initConfig = InitConfig(sdkInstance.instanceMeta.appId)
            initConfig.p(StorageSecurityConfig(StorageEncryptionConfig(false)))
            initConfig.o(sdkInstance.sdkConfig.remoteConfig)
            val oldSdk = SdkInstance(instanceMeta = sdkInstance.instanceMeta, initConfig = initConfig, instanceState = sdkInstance.instanceState)
            val oldDbAdapter = DatabaseAdapter(context, oldSdk)
            val newDbAdapter = DatabaseAdapter(context, sdkInstance)
            // Both adapters are closed even when a module's copy throws, before the outer catch
            // logs the error.
            try {
                migrateDatabases(context, oldSdk, sdkInstance, oldDbAdapter, newDbAdapter)
            } finally {
                oldDbAdapter.close()
                newDbAdapter.close()
            }
            // Deletes the database under this instance's non-encrypted name. This line is reached
            // only when every module copied without throwing.
            deleteDatabase(context, getDatabaseName(oldSdk.instanceMeta))
            sdkInstance.logger.log(message = { "$logTag migrateDatabase() : Database migration completed" })
        } catch (t: Throwable) {
            sdkInstance.logger.log(priority = 1, message = { "$logTag migrateDatabase():" }, throwable = t)
        }
    }

    private fun migrateDatabases(
        context: Context,
        oldSdkInstance: SdkInstance,
        newSdkInstance: SdkInstance,
        oldDbAdapter: DatabaseAdapter,
        newDbAdapter: DatabaseAdapter
    ) {
        // Each module copies its own tables in this order. An exception stops the rest and, in
        // migrateDatabase, skips deleting the old file.
        DatabaseMigrationHelper(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter).migrate()
        GeneralMigrator.migrate(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter)
        InAppMigrator.migrate(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter)
        InboxManager.onDatabaseMigration(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter)
        PushManager.m(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter)
        EventMigrator.migrate(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter)
        TriggerEvaluatorManager.migrateDatabase(context, oldSdkInstance, newSdkInstance, oldDbAdapter, newDbAdapter)
    }
}
