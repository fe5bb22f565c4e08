/*
 * Picks the Android resource ids for the NFC reader screen: an animated drawable for each reader
 * stage and an instruction string. The choice depends on the document type, the side of the
 * document that holds the chip, and where the phone's NFC antenna sits. Both public entry points
 * get the chip location from the MRZ and the antenna location from the device, then dispatch on
 * document type to a private table function that maps those locations to one resource. Only
 * passports use the chip location; the ID and EU_DL tables use the antenna location alone. Every
 * table has a path that yields 0, Android's null resource id, meaning no resource; the object
 * holds no state.
 */
package com.lanlazo.misnap.workflow.nfcresources

import android.content.Context
import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.core.Mrz
import com.lanlazo.misnap.nfc.util.NfcDeviceAntennaUtil
import com.lanlazo.misnap.nfc.util.NfcDocumentUtil
import com.lanlazo.misnap.workflow.R.drawable
import com.lanlazo.misnap.workflow.R.string
import com.lanlazo.misnap.workflow.fragment.NfcReaderFragment.NfcReaderStage

/**
 * NfcResourceMapper: This class is responsible for mapping available
 * resources to use for NFC Reader reading and success/failure texts and animations depending on the
 * NFC document type, chip location in the document, and NFC antenna location.
 */
internal object NfcResourceMapper {
    /**
     * Return a drawable resource to use as the animated drawable for the given stage.
     *
     * @param context Context used for locating the resources
     * @param docType The NFC document type read
     * @param mrz As much or as little of the MRZ as could be read
     * @param stage The NFC reader stage to provide the resource for
     * @return The resource of the drawable to use
     */
    @JvmStatic
    fun getStageResource(context: Context, docType: MiSnapSettings.Nfc.Advanced.DocType, mrz: Mrz, stage: NfcReaderStage): Int {
        // Chip location is derived from an MRZ that may be partial; it only changes the result for
        // PASSPORT, since the ID and EU_DL tables never receive it.
        val chipLocation = NfcDocumentUtil.getNfcDocumentChipLocation(context, mrz)
        // Antenna location describes the device, not the document, and every document type uses
        // it.
        val antennaLocation = NfcDeviceAntennaUtil.getNfcAntennaLocation(context)

        // Dispatches first on stage and then on document type, giving twelve stage/type cells,
        // each backed by its own table function.
        return when (stage) {
            NfcReaderStage.SEARCHING ->
                when (docType) {
                    // The inner when has no else branch, so it must cover every DocType value;
                    // adding a DocType stops compilation here until a branch is added.
                    MiSnapSettings.Nfc.Advanced.DocType.PASSPORT -> passportSearchingDrawable(chipLocation, antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.ID -> idSearchingDrawable(antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> dlSearchingDrawable(antennaLocation)
                }
            NfcReaderStage.READING ->
                when (docType) {
                    MiSnapSettings.Nfc.Advanced.DocType.PASSPORT -> passportReadingDrawable(chipLocation, antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.ID -> idReadingDrawable(antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> dlReadingDrawable(antennaLocation)
                }
            NfcReaderStage.SUCCESS ->
                when (docType) {
                    // Example: PASSPORT with chip BACK and antenna MIDDLE at SUCCESS resolves to
                    // misnap_nfc_animated_success_passport_back_cover_device_middle.
                    MiSnapSettings.Nfc.Advanced.DocType.PASSPORT -> passportSuccessDrawable(chipLocation, antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.ID -> idSuccessDrawable(antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> dlSuccessDrawable(antennaLocation)
                }
            else ->
                when (docType) {
                    // This else catches every stage other than SEARCHING, READING and SUCCESS, so
                    // any such stage, including one added later, shows the failure animation
                    // unless it gets its own branch.
                    MiSnapSettings.Nfc.Advanced.DocType.PASSPORT -> passportFailureDrawable(chipLocation, antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.ID -> idFailureDrawable(antennaLocation)
                    MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> dlFailureDrawable(antennaLocation)
                }
        }
    }

    /**
     * Return a string resource with the instructions to show while searching for the document.
     *
     * @param context Context used for locating the resources
     * @param docType The NFC document type read
     * @param mrz As much or as little of the MRZ as could be read
     * @return The resource of the string to use
     */
    @JvmStatic
    fun getFailureResource(context: Context, docType: MiSnapSettings.Nfc.Advanced.DocType, mrz: Mrz): Int {
        // No stage is involved here. Each document type resolves through its search-instruction
        // message table, so the result depends only on document type, chip location and antenna
        // location.
        val chipLocation = NfcDocumentUtil.getNfcDocumentChipLocation(context, mrz)
        val antennaLocation = NfcDeviceAntennaUtil.getNfcAntennaLocation(context)

        // Exhaustive over DocType like getStageResource, so every type needs a branch here as
        // well.
        return when (docType) {
            MiSnapSettings.Nfc.Advanced.DocType.PASSPORT -> passportSearchInstructionMessage(chipLocation, antennaLocation)
            MiSnapSettings.Nfc.Advanced.DocType.ID -> idSearchInstructionMessage(antennaLocation)
            MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> dlSearchInstructionMessage(antennaLocation)
        }
    }

    /**
     * Get message string identifier for instructions when searching for the document
     *
     * @return String R.string ID related to the instructional message
     */
    private fun passportSearchInstructionMessage(chipLocation: NfcDocumentUtil.ChipLocation, antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Uses a when without a subject so the chip and antenna pair can be matched together.
        // Branches are tried from the top and the first true one wins.
        return when {
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceTopMessage
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceMiddleMessage
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceBottomMessage
            // An UNKNOWN antenna still has its own message for each chip side; only UNAVAILABLE,
            // which no branch names, drops to the else.
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceUnknownMessage
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceTopMessage
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceMiddleMessage
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceBottomMessage
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceUnknownMessage
            // When the chip side is UNKNOWN the antenna is not consulted, so even an UNAVAILABLE
            // antenna gets this message. The remaining cases, FRONT or BACK with an UNAVAILABLE
            // antenna or any other chip value, return 0.
            chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsPassportUnknownMessage
            else -> 0
        }
    }

    /**
     * Get message string identifier for instructions when searching for the document
     *
     * @return String R.string ID related to the instructional message
     */
    private fun idSearchInstructionMessage(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Covers four of the five Location values; the else catches UNAVAILABLE and returns 0.
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsIdDeviceTopMessage
            NfcDeviceAntennaUtil.Location.MIDDLE -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsIdDeviceMiddleMessage
            NfcDeviceAntennaUtil.Location.BOTTOM -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsIdDeviceBottomMessage
            NfcDeviceAntennaUtil.Location.UNKNOWN -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsIdDeviceUnknownMessage
            else -> 0
        }
    }

    /**
     * Get message string identifier for instructions when searching for the document
     *
     * @return String R.string ID related to the instructional message
     */
    private fun dlSearchInstructionMessage(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Same shape as the ID table but with EU_DL text. UNAVAILABLE reaches the else and yields
        // 0; for example, BOTTOM gives the DlDeviceBottom message.
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsDlDeviceTopMessage
            NfcDeviceAntennaUtil.Location.MIDDLE -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsDlDeviceMiddleMessage
            NfcDeviceAntennaUtil.Location.BOTTOM -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsDlDeviceBottomMessage
            NfcDeviceAntennaUtil.Location.UNKNOWN -> string.misnapWorkflowNfcReaderFragmentSearchInstructionsDlDeviceUnknownMessage
            else -> 0
        }
    }

    /**
     * Get animated drawable resource for the searching states
     *
     * @return Drawable R.drawable ID related to the animated drawable
     */
    private fun passportSearchingDrawable(chipLocation: NfcDocumentUtil.ChipLocation, antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Same chip-by-antenna grid as passportSearchInstructionMessage, but returning drawables
        // instead of strings. FRONT maps to the biopage animations and BACK to the back cover
        // ones.
        return when {
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_searching_passport_biopage_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_searching_passport_biopage_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_searching_passport_biopage_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_searching_passport_biopage_device_unknown
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_searching_passport_back_cover_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_searching_passport_back_cover_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_searching_passport_back_cover_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_searching_passport_back_cover_device_unknown
            // Example: chip UNKNOWN with antenna TOP returns
            // misnap_nfc_animated_searching_passport_unknown. Chip FRONT with antenna UNAVAILABLE
            // matches no branch and falls to the else, returning 0.
            chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN -> drawable.misnap_nfc_animated_searching_passport_unknown
            else -> 0
        }
    }

    /**
     * Searching drawable for ID cards, chosen by antenna location alone. This when has no else and
     * names all five Location values, so adding a Location value stops compilation here. The
     * message tables above would instead send that value to their else and return 0.
     */
    private fun idSearchingDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_searching_id_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_searching_id_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_searching_id_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_searching_id_device_unknown
            // UNAVAILABLE maps to 0 rather than to the UNKNOWN animation, so no searching drawable
            // is offered.
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Searching drawable for EU_DL documents by antenna location, using the same five-way mapping
     * as the ID table but with dl resources.
     */
    private fun dlSearchingDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_searching_dl_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_searching_dl_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_searching_dl_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_searching_dl_device_unknown
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Get animated drawable resource for the reading states
     *
     * @return Drawable R.drawable ID related to the animated drawable
     */
    private fun passportReadingDrawable(chipLocation: NfcDocumentUtil.ChipLocation, antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Reading-stage counterpart of passportSearchingDrawable, with the same branch order and
        // the same 0 result for a known chip side with an UNAVAILABLE antenna.
        return when {
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_reading_passport_biopage_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_reading_passport_biopage_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_reading_passport_biopage_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_reading_passport_biopage_device_unknown
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_reading_passport_back_cover_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_reading_passport_back_cover_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_reading_passport_back_cover_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN-> drawable.misnap_nfc_animated_reading_passport_back_cover_device_unknown
            // An UNKNOWN chip side ignores the antenna, matching the searching and instruction
            // tables.
            chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN-> drawable.misnap_nfc_animated_reading_passport_unknown
            else -> 0
        }
    }

    /**
     * Reading drawable for ID cards. It is exhaustive over Location, and UNAVAILABLE gives 0.
     */
    private fun idReadingDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_reading_id_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_reading_id_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_reading_id_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_reading_id_device_unknown
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Reading drawable for EU_DL documents; for example, antenna BOTTOM gives
     * misnap_nfc_animated_reading_dl_device_bottom.
     */
    private fun dlReadingDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_reading_dl_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_reading_dl_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_reading_dl_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_reading_dl_device_unknown
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Get animated drawable resource for the success states
     *
     * @return Drawable R.drawable ID related to the animated drawable
     */
    private fun passportSuccessDrawable(chipLocation: NfcDocumentUtil.ChipLocation, antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Success-stage version of the passport grid, reached from getStageResource only for
        // SUCCESS. A known chip side with an UNAVAILABLE antenna returns 0.
        return when {
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_success_passport_biopage_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_success_passport_biopage_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_success_passport_biopage_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_success_passport_biopage_device_unknown
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_success_passport_back_cover_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_success_passport_back_cover_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_success_passport_back_cover_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_success_passport_back_cover_device_unknown
            // Any antenna value, including UNAVAILABLE, yields the single unknown-chip success
            // animation.
            chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN -> drawable.misnap_nfc_animated_success_passport_unknown
            else -> 0
        }
    }

    /**
     * Success drawable for ID cards, chosen by antenna location. It is exhaustive over Location,
     * so a new Location value must be handled here.
     */
    private fun idSuccessDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_success_id_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_success_id_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_success_id_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_success_id_device_unknown
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Success drawable for EU_DL documents. Antenna TOP gives
     * misnap_nfc_animated_success_dl_device_top and UNAVAILABLE gives 0.
     */
    private fun dlSuccessDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_success_dl_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_success_dl_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_success_dl_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_success_dl_device_unknown
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Get animated drawable resource for the failure states
     *
     * @return Drawable R.drawable ID related to the animated drawable
     */
    private fun passportFailureDrawable(chipLocation: NfcDocumentUtil.ChipLocation, antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        // Failure-stage passport grid, reached through the else branch of getStageResource for
        // every stage other than SEARCHING, READING and SUCCESS.
        return when {
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_failure_passport_biopage_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_failure_passport_biopage_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_failure_passport_biopage_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.FRONT && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_failure_passport_biopage_device_unknown
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_failure_passport_back_cover_device_top
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_failure_passport_back_cover_device_middle
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_failure_passport_back_cover_device_bottom
            chipLocation == NfcDocumentUtil.ChipLocation.BACK && antennaLocation == NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_failure_passport_back_cover_device_unknown
            // Example: chip UNKNOWN returns misnap_nfc_animated_failure_passport_unknown whatever
            // the antenna. Chip BACK with antenna UNAVAILABLE falls to the else and returns 0.
            chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN -> drawable.misnap_nfc_animated_failure_passport_unknown
            else -> 0
        }
    }

    /**
     * Failure drawable for ID cards. It uses the same antenna-only mapping as the other ID tables,
     * with failure resources.
     */
    private fun idFailureDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_failure_id_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_failure_id_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_failure_id_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_failure_id_device_unknown
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }

    /**
     * Failure drawable for EU_DL documents. It is exhaustive over Location, like the other dl
     * drawable tables.
     */
    private fun dlFailureDrawable(antennaLocation: NfcDeviceAntennaUtil.Location): Int {
        return when (antennaLocation) {
            NfcDeviceAntennaUtil.Location.TOP -> drawable.misnap_nfc_animated_failure_dl_device_top
            NfcDeviceAntennaUtil.Location.MIDDLE -> drawable.misnap_nfc_animated_failure_dl_device_middle
            NfcDeviceAntennaUtil.Location.BOTTOM -> drawable.misnap_nfc_animated_failure_dl_device_bottom
            NfcDeviceAntennaUtil.Location.UNKNOWN -> drawable.misnap_nfc_animated_failure_dl_device_unknown
            // As in every drawable table, UNAVAILABLE yields 0, the null resource id, so no
            // failure animation is offered.
            NfcDeviceAntennaUtil.Location.UNAVAILABLE -> 0
        }
    }
}
