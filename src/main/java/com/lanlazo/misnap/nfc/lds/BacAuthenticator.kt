/*
 * Runs Basic Access Control with a BAPKey: the MRZ-derived seed is expanded into encryption and
 * MAC keys, which JMRTD's BACProtocol uses to authenticate against the card service.
 */
package com.lanlazo.misnap.nfc.lds

import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.APDULevelBACCapable
import org.jmrtd.AccessKeySpec
import org.jmrtd.Util
import org.jmrtd.protocol.BACProtocol
import org.jmrtd.protocol.BACResult
import java.security.GeneralSecurityException

class BacAuthenticator(
    private val service: APDULevelBACCapable,
    private val maxTransceiveLength: Int,
    private val shouldCheckMAC: Boolean
) {

    fun authenticate(accessKey: AccessKeySpec): BACResult {
        // Any other AccessKeySpec is rejected with IllegalArgumentException before any card
        // traffic.
        if (accessKey is BAPKey) {
            try {
                val keySeed = accessKey.getKey()

                val kEnc = Util.deriveKey(keySeed, Util.ENC_MODE)
                val kMac = Util.deriveKey(keySeed, Util.MAC_MODE)

                return BACProtocol(service, maxTransceiveLength, shouldCheckMAC)
                    .doBAC(kEnc, kMac)
            } catch (e: GeneralSecurityException) {
                // Key-derivation failures surface as CardServiceException, keeping the original
                // cause.
                throw CardServiceException("Error during BAP", e)
            }
        } else {
            throw IllegalArgumentException("Unsupported key type")
        }
    }
}
