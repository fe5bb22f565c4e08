package core.storage

import core.model.SdkInstance
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Helper class to generate and retrieve encryption keys
 */
internal class EncryptionKeyProvider {

    private fun createSecretKey(alias: String): SecretKey {
        val keyGenerator: KeyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES)
        // The key uses AES in GCM mode without padding and needs no user authentication before
        // use.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(false)
            .build()
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }

    // generates a random 32 character string with code points 48..122, used as the data encryption key
    private fun generateRandomString(): String {
        val random = SecureRandom()
        // nextInt(75) yields 0..74, so each of the 32 characters is one of 75 code points. For
        // example, 0 gives '0' (48) and 74 gives 'z' (122).
        return (1..32)
            .map { 48 + random.nextInt(75) }
            .joinToString("") { it.toChar().toString() }
    }

    /**
     * Will return the key if present else will create new key and save it in storage.
     * @param context Current app context
     */
    fun getOrCreateEncryptionKey(context: Context, sdkInstance: SdkInstance): String {
        val storage = StorageProvider.getStorage(context, sdkInstance)
        val savedKey = storage.getString("data_encryption", null)
        // A blank saved value is treated like a missing one and replaced by a freshly generated
        // key.
        if (savedKey.isNullOrBlank()) {
            val newKey = generateRandomString()
            storage.putString("data_encryption", newKey)
            return newKey
        }
        return savedKey
    }

    /**
     * @param alias The key alias to get key from Keystore
     * */
    fun getKeyFromKeyStore(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore must be loaded before its entries can be read.
        keyStore.load(null)
        // An entry under this alias that is not a secret key is treated as missing.
        var existingSecretKey: SecretKey? = (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.secretKey
        if (existingSecretKey == null) {
            // we don't have any key with this name, will generate a new one
            existingSecretKey = createSecretKey(alias)
        }
        return existingSecretKey
    }
}
