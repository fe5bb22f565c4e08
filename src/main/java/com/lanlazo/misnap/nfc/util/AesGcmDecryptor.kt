/*
 * Decrypts a Base64 string with AES in GCM mode and returns the plaintext as a String. The key
 * argument is itself Base64 text. decrypt decodes it, builds a Cipher through the createCipher
 * extension, decodes input and runs doFinal.
 */
package com.lanlazo.misnap.nfc.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmDecryptor {
    companion object {
        fun decrypt(
            keyBytes: ByteArray,
            input: String
        ): String {
            // GCM doFinal checks the authentication tag and throws when it does not match. Callers
            // in NfcDocumentUtil catch that exception.
            return Base64
                .decode(
                    keyBytes,
                    Base64.DEFAULT
                )
                .string()
                .createCipher(
                    "AES",
                    "AES/GCM/NoPadding",
                    Cipher.DECRYPT_MODE
                )
                .doFinal(
                    Base64
                        .decode(
                            input
                                .toByteArray(),
                            Base64.DEFAULT
                        )
                )
                .string()
        }

        /**
         * The receiver string's bytes serve as the AES key, and its first 16 bytes also become the
         * IV. init throws unless the key is 16, 24 or 32 bytes long.
         */
        private fun String.createCipher(
            algorithm: String,
            transformation: String,
            mode: Int
        ) = Cipher.getInstance(
            transformation
        ).apply {
            val keyByteArray = this@createCipher.toByteArray()
            init(
                mode,
                SecretKeySpec(
                    keyByteArray,
                    algorithm
                ),
                IvParameterSpec(
                    keyByteArray.take(
                        16
                    ).toByteArray()
                )
            )
        }

        /**
         * Uses the platform default charset, which also decides the key bytes createCipher gets
         * back from the string.
         */
        private fun ByteArray.string(): String =
            String(
                this@string
            )
    }
}
