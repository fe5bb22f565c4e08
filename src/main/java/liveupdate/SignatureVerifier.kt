package liveupdate

import android.util.Base64
import com.solberia.plugins.ftliveupdate.LiveUpdateException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * RSA signature verification and SHA-512 hashing.
 */
class SignatureVerifier {

    /**
     * Compute the SHA-512 hash of data and return as hex string.
     */
    fun sha512Hex(data: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-512")
        val hash = digest.digest(data)
        return hash.toHex()
    }

    /**
     * Each byte becomes two lowercase hex digits, so a 64-byte SHA-512 digest gives 128
     * characters.
     */
    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    /**
     * Verify an RSA signature using the provided public key.
     *
     * @param data The data that was signed
     * @param signature The signature bytes
     * @param publicKeyPem The public key in PEM format
     * @return true if the signature is valid
     * @throws LiveUpdateException.InvalidConfigException if the PEM is empty or verification fails unexpectedly
     * @throws IllegalArgumentException if the key is not valid Base64
     */
    fun verifySignature(data: ByteArray, signature: ByteArray, publicKeyPem: String): Boolean {
        // Parse PEM key
        val pem = publicKeyPem
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .filterNot { it.isWhitespace() }
        // Only a key that is empty after removing the PEM markers and all whitespace is rejected
        // here.
        if (pem.isEmpty()) throw LiveUpdateException.InvalidConfigException("Invalid PEM format")

        // Bad Base64 throws IllegalArgumentException here, and malformed key bytes fail in
        // generatePublic. Neither is wrapped as InvalidConfigException.
        val keyBytes = Base64.decode(pem, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey: PublicKey = keyFactory.generatePublic(keySpec)

        // Verify signature
        val verifier = Signature.getInstance("SHA512withRSA")
        verifier.initVerify(publicKey)
        verifier.update(data)

        // Only errors from verify() are wrapped. A signature that simply does not match returns
        // false instead of throwing.
        return try {
            verifier.verify(signature)
        } catch (e: Exception) {
            throw LiveUpdateException.InvalidConfigException("Signature verification failed: ${e.message}")
        }
    }
}
