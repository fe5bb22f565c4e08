/*
 * Persists per-app encryption settings in common storage, appending appId to each key so different
 * apps keep separate entries.
 */
package core.response

import android.content.Context
import app.encryption.EncryptionState
import app.encryption.EncryptionType
import core.storage.StorageProvider

internal class StatePreferences {

    /**
     * Returns null when nothing is stored; a stored string that is not an EncryptionType constant
     * name makes valueOf throw.
     */
    fun getPrefState(context: Context, appId: String): EncryptionType? {
        val prefStateString =
            StorageProvider.getCommonStorage(context).getString("core_moengage_pref_state$appId",
                null
            )
        return prefStateString?.let {
            EncryptionType.valueOf(
                prefStateString
            )
        }
    }

    fun setPrefState(context: Context, appId: String, prefState: EncryptionType) {
        StorageProvider.getCommonStorage(context).putString("core_moengage_pref_state$appId",
            prefState.name
        )
    }

    /**
     * The state is stored by ordinal, defaulting to NON_ENCRYPTED's ordinal when unset; reordering
     * EncryptionState constants changes what stored values mean, and an out-of-range int throws.
     */
    fun getStorageEncryptionState(context: Context, appId: String): EncryptionState {
        return EncryptionState.values()[StorageProvider.getCommonStorage(context).getInt(
            "is_storage_encryption_enabled$appId",
            EncryptionState.NON_ENCRYPTED.ordinal
        )]
    }

    fun setStorageEncryptionState(context: Context, appId: String, storageEncryptionState: EncryptionState) {
        StorageProvider.getCommonStorage(context).putInt("is_storage_encryption_enabled$appId",
            storageEncryptionState.ordinal
        )
    }
}
