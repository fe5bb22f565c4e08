package com.lanlazo.misnap.controller.codec

/**
 * Holds a public key and its optional key id
 *
 * @param derPublicKey DER encoded public key
 *
 * @param keyId Optional key id of the key
 */
public class PublicKeyInfo(
    public val derPublicKey: ByteArray,
    public val keyId: String?
)
