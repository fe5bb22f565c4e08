package core.storage

import core.model.SdkInstance
import android.content.Context
import app.encryption.EncryptionState
import app.encryption.EncryptionType

internal class StorageEncryptionManager(private val context: Context, private val sdkInstance: SdkInstance) {
    private val tag = "Core_EncryptionHandler"

    /// Clears the encrypted storage since storage encryption is disabled
    private fun disableStorageEncryption(context: Context, sdkInstance: SdkInstance, encryptionType: EncryptionType) {
        sdkInstance.logger.log(message = {
            "$tag onStorageEncryptionDisabled() : Storage Encryption is disabled, will clear the shared pref: $encryptionType"
        })
        StorageUtils2.clearEncryptedStorage(context, sdkInstance)
    }

    /// Migrate storage from unencrypted state to encrypted state
    private fun enableStorageEncryption(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log(message = {
            "$tag onStorageEncryptionEnabled() : Storage Encryption is enabled, will encrypt stored data"
        })

        val migrationHandler = MigrationHandler(context, sdkInstance)
        migrationHandler.migrate(EncryptionType.NON_ENCRYPTED)
    }

    /// If no shared pref state is saved, the state is derived from whether the storage is encrypted
    fun resolveEncryptionState(
        savedState: EncryptionType?,
        isStorageEncrypted: Boolean
    ): EncryptionType {
        // A saved state always wins over the storage flag; for example, a saved ENCRYPTED_V2 is
        // kept even when isStorageEncrypted is false.
        return savedState ?: if (isStorageEncrypted) EncryptionType.ENCRYPTED_V1 else EncryptionType.NON_ENCRYPTED
    }

    /// Aligns the stored data with the storage encryption config and saves the resulting state
    fun setUpStorage2() = try {
        sdkInstance.logger.log(message = {
            "$tag setUpStorage(): "
        })

        val instanceId = sdkInstance.instanceMeta.instanceId
        val statePreferences = StorageProvider.getCommonStorageHelper()

        val storageEncryptionState = statePreferences.getStorageEncryptionState(context, instanceId)
        val sessionGeneratedState = statePreferences.getPrefState(context, instanceId)

        // [null, NONE] -> NONE
        // [null, ENCRYPTED] -> ENCRYPTED_V1
        // [ENCRYPTED_V1, _] -> ENCRYPTED_V1
        // [ENCRYPTED_V2, _] -> ENCRYPTED_V2
        val sharedPrefEncryptionVersion = resolveEncryptionState(
            savedState = sessionGeneratedState,
            isStorageEncrypted = storageEncryptionState == EncryptionState.ENCRYPTED
        )

        val shouldEncryptStorage =
            sdkInstance.coreConfig.securityConfig.storageEncryptionConfig.isStorageEncryptionEnabled

        sdkInstance.logger.log(message = {
            "$tag setUpStorage(): Storage encryption: saved storageEncryptionState : $storageEncryptionState, " +
                "sharedPrefEncryptionVersion = $sharedPrefEncryptionVersion, " +
                "shouldEncryptStorage: $shouldEncryptStorage"
        })
        // The branches act only on a mismatch between config and saved state, or when both are
        // encrypted. When both are non-encrypted, nothing is migrated and only the state is saved.
        if (shouldEncryptStorage.not() && storageEncryptionState == EncryptionState.ENCRYPTED) {
            // [ENCRYPTED, CONFIG NOT ENABLED] -> Will disable storage encryption
            sdkInstance.logger.log(message = {
                "$tag setUpStorage(): disabling storage encryption "
            })
            // The resolved version is only logged inside disableStorageEncryption and does not
            // change what gets cleared.
            disableStorageEncryption(context, sdkInstance, sharedPrefEncryptionVersion)
        } else if (shouldEncryptStorage && storageEncryptionState == EncryptionState.NON_ENCRYPTED) {
            // [NON_ENCRYPTED,CONFIG ENABLED]-> Will migrate non-encrypted data to encrypted storage.
            sdkInstance.logger.log(message = {
                "$tag setUpStorage(): enabling storage encryption "
            })
            enableStorageEncryption(context, sdkInstance)
        } else if (shouldEncryptStorage && storageEncryptionState == EncryptionState.ENCRYPTED) {
            // [ENCRYPTED, CONFIG ENABLED] -> keep using the shared pref if it is already ENCRYPTED_V2
            if (sharedPrefEncryptionVersion != EncryptionType.ENCRYPTED_V2) {
                // since the supported version is encrypted v2, if current encryption saved is V1, we will upgrade it
                sdkInstance.logger.log(message = {
                    "$tag setUpStorage(): migrating shared pref "
                })
                // This runs for any version other than V2, including a saved NON_ENCRYPTED pref
                // state on encrypted storage.
                MigrationHandler(context, sdkInstance).migrateSharedPreference(sharedPrefEncryptionVersion)
            }
        }

        // If a migration above throws, this write is skipped and the old state remains, so the
        // next setup sees the same mismatch again. The pref state is only ever saved as V2 or
        // NON_ENCRYPTED, never V1.
        storeCurrentState2(
            storageEncryptionState = if (sdkInstance.coreConfig.securityConfig.storageEncryptionConfig.isStorageEncryptionEnabled)
                EncryptionState.ENCRYPTED else EncryptionState.NON_ENCRYPTED,
            sharedPrefState = if (StorageUtils2.isStorageEncrypted(sdkInstance)) {
                EncryptionType.ENCRYPTED_V2
            } else {
                EncryptionType.NON_ENCRYPTED
            }
        )
        sdkInstance.logger.log(message = {
            "$tag setUpStorage(): storage setup completed "
        })
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "$tag setUpStorage() " }
    }


    /// Saves the storage encryption state and the shared pref state of the instance
    fun storeCurrentState2(
        storageEncryptionState: EncryptionState,
        sharedPrefState: EncryptionType
    ) {
        sdkInstance.logger.log(message = {
            "$tag storeCurrentState(): "
        })
        val statePreferences = StorageProvider.getCommonStorageHelper()
        // These are two separate writes. If the second throws, the storage state is updated but
        // the pref state is not.
        statePreferences.setStorageEncryptionState(
            context = context,
            instanceId = sdkInstance.instanceMeta.instanceId,
            storageEncryptionState = storageEncryptionState
        )

        statePreferences.setPrefState(
            context = context,
            instanceId = sdkInstance.instanceMeta.instanceId,
            state = sharedPrefState
        )
    }
}
