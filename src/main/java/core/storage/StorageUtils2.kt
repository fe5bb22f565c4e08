/*
 * Top-level helpers that name each SDK instance's preference files and databases, encrypt or
 * decrypt strings, and delete encrypted storage. Every name follows one pattern: the default
 * instance uses a base name, and any other instance appends an underscore and its appId, so no two
 * instances share a file. The IfRequired wrappers and getDatabaseNameForSdk branch on the
 * instance's storage encryption flag, so data written under one setting must be read under the
 * same setting. The deletion helpers catch and log their own errors rather than throw.
 */
package core.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.encryption.EncryptionType
import com.moengage.core.config.StorageEncryptionConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.internal.initialisation.InitConfig
import crypto.EncryptionAlgorithm
import model.InstanceMeta
import model.SdkInstance
import security.CipherHelper

private val tag = "Core_StorageUtils"

/**
 * Fetches or creates the key on each call and uses the bytes of its string (UTF-8, Kotlin's
 * default) as the AES-256-GCM key, so the input must be text produced by encryptData for the same
 * instance.
 */
fun decryptData(context: Context, sdkInstance: SdkInstance, data: String): String {
    val encryptionKey = EncryptionKeyProvider().getOrCreateEncryptionKey(context, sdkInstance)
    return CipherHelper.decrypt(
        algo = EncryptionAlgorithm.AES_256_GCM,
        key = encryptionKey.toByteArray(),
        textToDecrypt = data
    )
}

fun encryptData(context: Context, sdkInstance: SdkInstance, data: String): String {
    val encryptionKey = EncryptionKeyProvider().getOrCreateEncryptionKey(context, sdkInstance)
    return CipherHelper.encrypt(
        algo = EncryptionAlgorithm.AES_256_GCM,
        key = encryptionKey.toByteArray(),
        textToEncrypt = data
    )
}

/**
 * When encryption is disabled the input is returned unchanged, so this pairs only with
 * decryptIfRequired under the same config.
 */
fun encryptIfRequired(context: Context, sdkInstance: SdkInstance, data: String): String {
    return if (sdkInstance.sdkConfig.coreConfig.storageSecurityConfig.isEncryptionEnabled) {
        encryptData(context, sdkInstance, data)
    } else {
        data
    }
}

fun decryptIfRequired(context: Context, sdkInstance: SdkInstance, data: String): String {
    return if (sdkInstance.sdkConfig.coreConfig.storageSecurityConfig.isEncryptionEnabled) {
        decryptData(context, sdkInstance, data)
    } else {
        data
    }
}

/**
 * Example: a non-default instance with appId A1 gets the base key name with _A1 appended.
 */
fun getSharedPrefKey(sdkInstance: SdkInstance): String {
    return if (sdkInstance.instanceMeta.isDefaultInstance) {
        "MoEngageSharedPrefKey"
    } else {
        "MoEngageSharedPrefKey_${sdkInstance.instanceMeta.appId}"
    }
}

/**
 * Picks the encrypted or the plain database name from the config flag, following the same rule as
 * StorageProvider.getStorage.
 */
fun getDatabaseNameForSdk(sdkInstance: SdkInstance): String {
    return if (sdkInstance.sdkConfig.coreConfig.storageSecurityConfig.isEncryptionEnabled) {
        getEncryptedDatabaseName(sdkInstance.instanceMeta)
    } else {
        getDatabaseName(sdkInstance.instanceMeta)
    }
}

fun getDatabaseName(instanceMeta: InstanceMeta): String {
    return if (instanceMeta.isDefaultInstance) {
        "MOEInteractions"
    } else {
        "MOEInteractions_${instanceMeta.appId}"
    }
}

fun getEncryptedDatabaseName(instanceMeta: InstanceMeta): String {
    return if (instanceMeta.isDefaultInstance) {
        "MOEInteractions_Encrypted"
    } else {
        "MOEInteractions_Encrypted_${instanceMeta.appId}"
    }
}

fun getCommonPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences("pref_moe_common", Context.MODE_PRIVATE)
}

fun getPreferencesName(instanceMeta: InstanceMeta): String {
    return if (instanceMeta.isDefaultInstance) {
        "pref_moe"
    } else {
        "pref_moe_${instanceMeta.appId}"
    }
}

fun getEncryptedPreferencesName(instanceMeta: InstanceMeta): String {
    return if (instanceMeta.isDefaultInstance) {
        "pref_moe_encrypted"
    } else {
        "pref_moe_encrypted_${instanceMeta.appId}"
    }
}

/**
 * Any state other than NON_ENCRYPTED, ENCRYPTED_V1 included, maps to the encrypted file name.
 */
fun getPreferencesNameForState(instanceMeta: InstanceMeta, sharedPrefState: EncryptionType): String {
    return when (sharedPrefState) {
        EncryptionType.NON_ENCRYPTED -> {
            getPreferencesName(instanceMeta)
        }
        else -> {
            getEncryptedPreferencesName(instanceMeta)
        }
    }
}

fun deleteDatabase(context: Context, databaseName: String) {
    context.deleteDatabase(databaseName)
}

/**
 * Returns the SharedPreference with the given name
 */
fun getSharedPreferences(context: Context, name: String): SharedPreferences {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE)
}

/**
 * Deletes the SharedPreference file
 */
fun deleteSharedPreferences(context: Context, name: String) {
    context.deleteSharedPreferences(name)
}

/**
 * Clears the SharedPreference
 */
private fun clearEncryptedPreferences(context: Context, sdkInstance: SdkInstance) {
    try {
        sdkInstance.logger.log(message = { "$tag clearEncryptedSharedPreferences(): clearing shared preferences" })
        val prefName = getEncryptedPreferencesName(sdkInstance.instanceMeta)
        sdkInstance.logger.log(message = { "$tag clearEncryptedSharedPreferences(): deleting shared preferences : $prefName" })
        deleteSharedPreferences(context, prefName)
    } catch (t: Throwable) {
        sdkInstance.logger.log(priority = 1, message = { "$tag clearEncryptedSharedPreferences(): " }, throwable = t)
    }
}

/**
 * osVersion defaults to the running device's level and can be passed in. Below API 23 (M) the
 * result is false whatever the config says; for example, 22 gives false even with encryption
 * enabled.
 */
fun shouldEncryptSharedPreference(sdkInstance: SdkInstance, osVersion: Int = Build.VERSION.SDK_INT): Boolean {
    if (osVersion >= Build.VERSION_CODES.M) {
        val shouldEncryptSharedPref = sdkInstance.sdkConfig.coreConfig.storageSecurityConfig.isEncryptionEnabled
        sdkInstance.logger.log(message = { "$tag shouldEncryptSharedPreference(): $shouldEncryptSharedPref" })
        return shouldEncryptSharedPref
    }
    return false
}

/**
 * Deletes the encrypted preferences and the encrypted database
 */
fun clearEncryptedStorage(context: Context, sdkInstance: SdkInstance) {
    try {
        sdkInstance.logger.log(message = { "$tag clearEncryptedStorage(): will clear storage" })
        // Each step catches its own errors, so the database is still deleted when deleting the
        // preference file fails.
        clearEncryptedPreferences(context, sdkInstance)
        deleteEncryptedDatabase(context, sdkInstance)
        sdkInstance.logger.log(message = { "$tag clearEncryptedStorage(): completed" })
    } catch (t: Throwable) {
        sdkInstance.logger.log(priority = 1, message = { "$tag clearEncryptedStorage(): " }, throwable = t)
    }

}

/**
 * Deletes the database
 */
fun deleteEncryptedDatabase(context: Context, sdkInstance: SdkInstance) {
    try {
        sdkInstance.logger.log(message = { "$tag deleteEncryptedDatabase(): deleting encrypted storage" })
        // The name passed to deleteDatabase depends only on instanceMeta, which this SdkInstance
        // shares with sdkInstance.
        val config = InitConfig(sdkInstance.instanceMeta.appId)
        config.p(StorageSecurityConfig(StorageEncryptionConfig(true)))
        val encryptedSdkInstance = SdkInstance(instanceMeta = sdkInstance.instanceMeta, initConfig = config, instanceState = sdkInstance.instanceState)
        deleteDatabase(context, getEncryptedDatabaseName(encryptedSdkInstance.instanceMeta))
        sdkInstance.logger.log(message = { "$tag deleteEncryptedDatabase(): completed" })
    } catch (t: Throwable) {
        sdkInstance.logger.log(priority = 1, message = { "$tag deleteEncryptedDatabase(): " }, throwable = t)
    }
}
