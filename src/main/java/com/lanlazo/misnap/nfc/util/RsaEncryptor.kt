/*
 * Encrypts a string with an RSA public key and returns the ciphertext as Base64 without line
 * breaks. The key bytes come from the native validator library. They are read as ISO-8859-1 text,
 * Base64-decoded and parsed as an X.509 public key. An empty string is returned when the library
 * failed to load or any step throws.
 */
package com.lanlazo.misnap.nfc.util

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaEncryptor {
    private val nativeWrapper = ValidatorNativeWrapper()
    /**
     * Runs once, when the object is first used, and isNativeLoaded reports that result.
     */
    private val nativeLoaded = nativeWrapper.loadLibrary()
    val isNativeLoaded
        get() = nativeLoaded

    fun encrypt(data: String): String =
        if (!isNativeLoaded) {
            ""
        } else {
            try {
                val decoded = Base64.decode(
                    nativeWrapper
                        .load()
                        .string(),
                    Base64.DEFAULT
                )
                KeyFactory
                    .getInstance(
                        "RSA"
                    )
                    .generatePublic(
                        X509EncodedKeySpec(
                            decoded
                        )
                    )
                    .let {
                        Cipher
                            .getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                            .apply {
                                init(Cipher.ENCRYPT_MODE, it)
                            }
                    }
                    .doFinal(data.toByteArray())
                    .let {
                        Base64.encodeToString(
                            it,
                            Base64.NO_WRAP
                        )
                    }
            } catch (e: Exception) {
                ""
            }
        }

    private fun ByteArray.string(): String = String(this, StandardCharsets.ISO_8859_1)
    /**
     * Shadows the standard extension inside this object, so data is always encoded as UTF-8.
     */
    private fun String.toByteArray(): ByteArray = this.toByteArray(StandardCharsets.UTF_8)
}
