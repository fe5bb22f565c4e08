/*
 * Reads an identity-document chip over NFC and turns failures into status values or coded
 * exceptions. The flow is: connect wraps the IsoDep tag in a card service, openCardService opens
 * it, selectApplet chooses the applet, and unlockWithBac, unlockWithPace or unlock gains access.
 * After that, the read methods parse each chip file through LdsFileFactory, and active or chip
 * authentication can run. docType, accessKey, cardService and nfcFileUtil are set only by connect,
 * so every other method needs connect to run first. Unlock paths report problems as AccessStatus,
 * while read paths throw ReaderException.
 */
package com.lanlazo.misnap.nfc

import android.nfc.tech.IsoDep
import com.lanlazo.misnap.core.MiSnapSettings.Nfc.Advanced.DocType
import com.lanlazo.misnap.nfc.MiSnapNfcReader.ChipData.AuthenticationData.ActiveAuthInfo
import com.lanlazo.misnap.nfc.lds.BaseOptionalDetails
import com.lanlazo.misnap.nfc.lds.BapKeySpec
import com.lanlazo.misnap.nfc.lds.CardHolderAdditionalDetails
import com.lanlazo.misnap.nfc.lds.EuDlCardService
import com.lanlazo.misnap.nfc.lds.LdsFileFactory
import com.lanlazo.misnap.nfc.lds.LdsFileId
import com.lanlazo.misnap.nfc.lds.OptionalDetails
import com.lanlazo.misnap.nfc.lds.toHexString
import java.security.PublicKey
import java.security.SecureRandom
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.AbstractMRTDCardService
import org.jmrtd.AccessDeniedException
import org.jmrtd.AccessKeySpec
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.Util
import org.jmrtd.lds.ChipAuthenticationInfo
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.PACEInfo
import org.jmrtd.protocol.EACCAResult

class NfcChipReader {

    /**
     * Carries a short code instead of a message: the read methods set it to "Read", "Connection"
     * or "NotPresent".
     */
    class ReaderException(val mibiError: String) : Exception()

    /**
     * Results of the unlock methods: FAILED, ACCESS_DENIED and CONNECTION_LOST come from
     * toAccessStatus, and the rest report which access path succeeded.
     */
    enum class AccessStatus {
        FAILED,
        ACCESS_DENIED,
        CONNECTION_LOST,
        UNLOCKED,
        BAC,
        PACE_IM,  // Integrated Mapping
        PACE_GM,  // Generic Mapping
        PACE_CAM; // Chip Authentication Mapping

        /**
         * True for UNLOCKED and the four protocol results, and false for FAILED, ACCESS_DENIED and
         * CONNECTION_LOST.
         */
        fun isUnlocked(): Boolean {
            return listOf(UNLOCKED, BAC, PACE_IM, PACE_GM, PACE_CAM).contains(this)
        }
    }

    /**
     * Like the three fields below, this stays uninitialized until connect, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var docType: DocType
    private lateinit var accessKey: AccessKeySpec
    lateinit var cardService: AbstractMRTDCardService
    lateinit var nfcFileUtil: LdsFileFactory

    companion object

    /**
     * Only builds the service objects and does not talk to the chip; openCardService must run
     * before any exchange.
     */
    fun connect(isoDep: IsoDep, accessKey: AccessKeySpec, docType: DocType) {
        val cardService = CardService.getInstance(isoDep)
        this.accessKey = accessKey
        // Only EU_DL gets EuDlCardService, and every other DocType gets PassportService. Both get
        // the same settings except the third argument.
        this.cardService = if (docType == DocType.EU_DL) EuDlCardService(cardService, 65536, 224, false, true) else PassportService(cardService, 65536, 223, false, true)
        this.docType = docType
        this.nfcFileUtil = LdsFileFactory()
    }

    /**
     * Any exception becomes false, so the caller cannot tell a lost tag from another failure.
     */
    fun openCardService(): Boolean {
        return try {
            cardService.open()

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Prefers the first entry with Chip Authentication Mapping, else falls back to the list's
     * first entry. For example, [GM, CAM, IM] gives CAM and [GM, IM] gives GM. An empty list gives
     * null.
     */
    fun selectPaceInfo(paceInfos: List<PACEInfo>): PACEInfo? {
        if (paceInfos.isEmpty()) {
            return null
        }

        var selectedPaceInfo: PACEInfo? = null

        for (paceInfo in paceInfos) {

            // Select only pace info objects with the Chip Authentication Mapping type
            if (PACEInfo.toMappingType(paceInfo.objectIdentifier) == PACEInfo.MappingType.CAM) {
                selectedPaceInfo = paceInfo
                break
            }
        }

        // If no CAM type was found we will use the first pace info object in the array
        return selectedPaceInfo ?: paceInfos.first()
    }

    /**
     * Passes isPace straight to the service, and any exception becomes false.
     */
    fun selectApplet(isPace: Boolean): Boolean = try {
        cardService.sendSelectApplet(isPace)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Counts as present only if asking for the PACE card-access file's input stream succeeds. The
     * stream is not read here, and any error, a lost connection included, gives false.
     */
    fun hasPaceInfo(): Boolean = try {
        cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_SECURITY_INFO_PACE))
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Checks access by parsing the tag-list file. Both branches below return UNLOCKED, so the
     * result is UNLOCKED whenever parsing yields non-null details. A null result makes
     * requireNotNull throw IllegalArgumentException, which toAccessStatus maps to FAILED or
     * CONNECTION_LOST.
     */
    fun unlock(): AccessStatus {
        try {
            // Get a CardFileSummary and use it to determine if the chip access has been unlocked or not.
            val cardFileSummary =
                requireNotNull(
                    nfcFileUtil.createTagListFile(
                        docType,
                        cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_TAG_LIST))
                    ).toDetails()
                )

            // If the object is Empty then the Chip access was unlocked, but the EF.COM(Card File Summary) does not exsits.
            if (cardFileSummary.isEmpty()) {
                return AccessStatus.UNLOCKED
            }

            // Otherwise the Chip access was unlocked, and the EF.COM exists, class contains file list so we will return unlock.
            return AccessStatus.UNLOCKED
        } catch (e: Exception) {
            return toAccessStatus(e)
        }
    }

    /**
     * Builds the PACE key. For a BapKeySpec, the first and last characters of mrz are dropped (for
     * example "XABCDEFY" gives "ABCDEF") and a SHA-1 seed is derived from the rest, used with key
     * reference 1. A BACKey goes through the library's MRZ key, and any other type throws
     * IllegalArgumentException. An mrz shorter than two characters makes substring throw.
     */
    private fun toPaceKeySpec(accessKey: AccessKeySpec): PACEKeySpec {
        if (accessKey is BapKeySpec) {
            val bapKey = accessKey.mrz.substring(1, accessKey.mrz.length - 1)
            val bapKeySeed = Util.computeKeySeed(
                bapKey,
                "SHA-1",
                false
            )
            return PACEKeySpec(bapKeySeed, 1.toByte())
        } else if (accessKey is BACKey) {
            return PACEKeySpec.createMRZKey(accessKey)
        } else {
            throw IllegalArgumentException("Unexpected accessKey type")
        }
    }

    /**
     * Returns BAC as soon as doBAC returns without throwing. Errors go through toAccessStatus.
     */
    fun unlockWithBac(): AccessStatus {
        try {
            // Perform Basic Access Control with the access key.
            cardService.doBAC(accessKey)
            return AccessStatus.BAC
        } catch (e: Exception) {
            return toAccessStatus(e)
        }
    }

    /**
     * Probes for the card-access file first, so chips without it get FAILED without any PACE
     * attempt.
     */
    fun unlockWithPace(): AccessStatus {
        if (!hasPaceInfo()) {
            return AccessStatus.FAILED
        }

        // Called outside the try below, so an unsupported key type escapes as an exception instead
        // of becoming a status.
        val paceKey = toPaceKeySpec(accessKey)

        try {
            // Read the card access file that lists the supported PACE parameters.
            val cardAccessInputStream = cardService.getInputStream(
                NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_SECURITY_INFO_PACE)
            )
            val cardAccessFile =
                nfcFileUtil.createCardAccessFile(cardAccessInputStream)

            // Collect the pace info objects from the security infos
            val paceInfos = mutableListOf<PACEInfo>()
            // Non-PACE security infos in the card-access file are ignored.
            for (securityInfo in cardAccessFile.securityInfos) {
                if (securityInfo is PACEInfo) {
                    paceInfos.add(securityInfo)
                }
            }

            val paceInfo = selectPaceInfo(paceInfos)
            if (paceInfo != null) {
                // The same parameterId supplies both the parameter spec and the id argument.
                cardService.doPACE(
                    paceKey,
                    paceInfo.objectIdentifier,
                    PACEInfo.toParameterSpec(paceInfo.parameterId),
                    paceInfo.parameterId
                )

                val mappingType = PACEInfo.toMappingType(paceInfo.objectIdentifier)
                // A null mapping type makes !! throw NullPointerException, which the catch below
                // turns into FAILED or CONNECTION_LOST.
                return when (mappingType!!) {
                    PACEInfo.MappingType.CAM -> AccessStatus.PACE_CAM
                    PACEInfo.MappingType.GM -> AccessStatus.PACE_GM
                    PACEInfo.MappingType.IM -> AccessStatus.PACE_IM
                }

            } else {
                return AccessStatus.FAILED
            }

        } catch (e: Exception) {
            return toAccessStatus(e)
        }
    }

    /**
     * Checks run in a fixed order: AccessDeniedException first, then status word 0x6982 on a
     * CardServiceException, then the connection-lost test, and FAILED otherwise. If
     * isConnectionLost itself throws, the result is CONNECTION_LOST.
     */
    private fun toAccessStatus(exception: Exception) =
        try {
            when (exception) {
                is AccessDeniedException -> AccessStatus.ACCESS_DENIED
                is CardServiceException -> {
                    when {
                        // 0x6982: security status not satisfied
                        exception.sw == 0x6982 -> AccessStatus.ACCESS_DENIED
                        cardService.isConnectionLost(exception) -> AccessStatus.CONNECTION_LOST
                        else -> AccessStatus.FAILED
                    }
                }
                else -> if (cardService.isConnectionLost(exception)) AccessStatus.CONNECTION_LOST else AccessStatus.FAILED
            }
        } catch (e: Exception) {
            AccessStatus.CONNECTION_LOST
        }

    /**
     * Sends a fresh 8-byte random challenge and returns the key, the chip's response and the
     * challenge as hex. The response is not verified in this method, and service exceptions
     * propagate to the caller.
     */
    @Throws(CardServiceProtocolException::class)
    fun performActiveAuth(
        publicKey: PublicKey,
        digestAlgorithm: String,
        signatureAlgorithm: String
    ): ActiveAuthInfo {
        // Generate a random array of bytes
        val challenge = ByteArray(8).also {
            SecureRandom().nextBytes(it)
        }

        // Use the public key to perform Active Authentication on the card/chip
        val result = cardService.doAA(
            publicKey,
            digestAlgorithm,
            signatureAlgorithm,
            challenge
        )

        // Get the response that the card sent
        val signature = result.response

        // We will return the signature, the public key that was used, and the challenge that was given.
        return ActiveAuthInfo(
            publicKey.encoded.toHexString(),
            signature.toHexString(),
            challenge.toHexString()
        )
    }

    /**
     * Takes the key id, the key's object identifier and the subject public key from capki, and the
     * protocol identifier from cai. Despite the local names, both oidPACE and paceId come from
     * capki. Exceptions are not mapped to AccessStatus here.
     */
    @Throws(CardServiceException::class)
    fun doChipAuthentication(
        cai: ChipAuthenticationInfo,
        capki: ChipAuthenticationPublicKeyInfo
    ): EACCAResult {
        // Get the object identifier of the chip authentication public key info
        val oidPACE = capki.objectIdentifier

        // Get the id of the public key
        val paceId = capki.keyId

        // Get the chip auth info object id
        val oidEACCA = cai.objectIdentifier

        // get the public key
        val pubKey = capki.subjectPublicKey

        // Use the public key to do chip authentication/
        return cardService.doEACCA(
            paceId,
            oidEACCA,
            oidPACE,
            pubKey
        )
    }

    /**
     * Each read below gets a stream for the tag that NfcFileIdMapper assigns to the file under
     * docType, parses it and converts it to details. The ReaderException("Read") thrown on null is
     * caught by the same catch and passed through throwReadError, so its code can become
     * "Connection" there.
     */
    fun readHolderBasicInfo(): BaseOptionalDetails {
        try {
            return nfcFileUtil.createHolderBasicInfoFile(
                docType,
                cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.HOLDER_BASIC_INFO))
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: java.lang.Exception) {
            throwReadError(e)
        }
    }

    fun readHolderOptionalInfo(): OptionalDetails {
        try {
            return nfcFileUtil.createHolderOptionalInfoFile(
                docType,
                cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.HOLDER_OPTIONAL_INFO))
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: java.lang.Exception) {
            throwReadError(e)
        }
    }

    fun readHolderAdditionalInfo(): CardHolderAdditionalDetails {
        try {
            return nfcFileUtil.createHolderAdditionalInfoFile(
                docType,
                cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.HOLDER_ADDITIONAL_INFO))
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: java.lang.Exception) {
            throwReadError(e)
        }
    }

    /**
     * Unlike most reads, the privacy-file parser is not given docType.
     */
    fun readBioImage() =
        try {
            nfcFileUtil.createPrivacyFile(
                cardService.getInputStream(
                    NfcFileIdMapper.toTagNumber(docType, LdsFileId.HOLDER_BIO_IMAGE)
                )
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: java.lang.Exception) {
            throwReadError(e)
        }

    fun readSignature() =
        try {
            nfcFileUtil.createSignatureFile(
                docType,
                cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.HOLDER_SIGNATURE))
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: java.lang.Exception) {
            throwReadError(e)
        }

    /**
     * No null check follows toDetails here, so its result is returned unchanged. The same holds
     * for the additional security info and active auth reads.
     */
    fun readSecurityDataObject() =
        try {
            nfcFileUtil.createDataGroupFile(
                cardService.getInputStream(
                    NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_SECURITY_DATA_OBJECT)
                )
            ).toDetails()
        } catch (e: Exception) {
            throwReadError(e)
        }

    /**
     * Reads the same file as unlock, but failures throw ReaderException instead of returning a
     * status.
     */
    fun readTagList() =
        try {
            nfcFileUtil.createTagListFile(
                docType,
                cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_TAG_LIST))
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: Exception) {
            throwReadError(e)
        }

    fun readAdditionalInfo() =
        try {
            nfcFileUtil.createAdditionalInfoFile(
                docType,
                cardService.getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_ADDITIONAL_INFO))
            ).toDetails()
                ?: throw ReaderException("Read")
        } catch (e: Exception) {
            throwReadError(e)
        }

    fun readAdditionalSecurityInfo() =
        try {
            nfcFileUtil.createDg14File(
                cardService.getInputStream(
                    NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_ADDITIONAL_SECURITY_INFO)
                )
            ).toDetails()
        } catch (e: Exception) {
            throwReadError(e)
        }

    fun readActiveAuthInfo() =
        try {
            nfcFileUtil.createCardSecurityFile(
                cardService
                    .getInputStream(NfcFileIdMapper.toTagNumber(docType, LdsFileId.CARD_ACTIVE_AUTH_INFO))
            ).toDetails()
        } catch (e: Exception) {
            throwReadError(e)
        }

    /**
     * Picks the code in order: "Connection" if isConnectionLost is true or throws, then
     * "NotPresent" for a CardServiceException with status word 0x6a82, and "Read" otherwise. For
     * example, a 0x6a82 error on a live connection gives "NotPresent".
     */
    private fun throwReadError(exception: Exception): Nothing {
        // Check if the connection was lost during the data group read
        throw ReaderException(
            if (try {
                    cardService.isConnectionLost(exception)
                } catch (e: Exception) {
                    true
                }
            ) {
                "Connection"
            } else if (exception is CardServiceException && exception.sw == 0x6a82) {
                "NotPresent"
            } else "Read"
        )
    }
}
