package com.solberia.plugins.ftliveupdate

/**
 * Provides a public key in PEM format.
 */
interface PublicKeyProvider {

    /**
     * The public key, in PEM format.
     */
    fun getPublicKeyPem(): String?
}
