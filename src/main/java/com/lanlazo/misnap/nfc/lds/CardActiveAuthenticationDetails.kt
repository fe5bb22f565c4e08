/*
 * Holds an active authentication public key and the raw file bytes as hex.
 */
package com.lanlazo.misnap.nfc.lds

import java.security.PublicKey

data class CardActiveAuthenticationDetails(
    val publicKey: PublicKey,
    val hexString: String
)
