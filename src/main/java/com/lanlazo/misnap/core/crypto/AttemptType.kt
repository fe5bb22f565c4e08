package com.lanlazo.misnap.core.crypto

import android.util.Base64
import com.lanlazo.misnap.core.internal.ValidatorNativeWrapper
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts strings with the RSA public key provided by the native validator.
 */
internal class AttemptType {

    companion object {
        // Validator JNI wrapper.
        private val validator: ValidatorNativeWrapper = ValidatorNativeWrapper()

        /**
         * Read once at class init; isEnabled never queries the validator again.
         */
        private val assertionsOff: Boolean = validator.a()

        val isEnabled: Boolean
            get() = assertionsOff


        /**
         * Encrypts [data] in 190-byte chunks and returns each chunk Base64-encoded.
         * Returns an empty list when disabled, when [data] is blank or on failure.
         */
        @JvmStatic
        fun encrypt(data: String): List<String> {
            if (!isEnabled) {
                return listOf()
            }
            if (data.isBlank()) {
                return listOf()
            }
            try {
                val keySpecBase64 = validator.loadKeySpec()
                val x509encodedKeySpec = X509EncodedKeySpec(Base64.decode(String(keySpecBase64, Charsets.US_ASCII), Base64.DEFAULT))
                val factory = KeyFactory.getInstance("RSA")
                val publicKey: PublicKey = factory.generatePublic(x509encodedKeySpec)
                val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                val dataBytes = data.toByteArray()
                // 190 bytes is the OAEP SHA-256 limit for a 2048-bit key (256 − 2·32 − 2). UTF-8
                // characters may split across chunks, so decrypted chunks must be joined in order.
                val chunkedBytes = dataBytes.asList().chunked(190).map { it.toByteArray() }
                // doFinal resets the cipher, so one instance serves every chunk.
                val encryptedData = chunkedBytes.map { Base64.encodeToString(cipher.doFinal(it), Base64.NO_WRAP) }
                return encryptedData
            } catch (e: Exception) {
                return listOf()
            }
        }
    }
}
