/*
 * Supplies the texts of the trusted devices screens, such as removal dialogs, error messages,
 * learn-more sections and labels, as properties read through one ContentMap. The class holds no
 * other state. equals and hashCode compare and hash the map alone, so wrappers over equal maps can
 * stand in for each other as keys or in comparisons.
 */
package com.solberia.feature.security.center.ui.content

import content.model.ContentMap

class TrustedDevicesUiContent (
    private val content: ContentMap,
) {
    val tdAndroid by content

    val tdBack by content

    val tdCancel by content

    val tdClose by content

    val tdDescription by content

    /**
     * The removal dialog strings come in pairs: a title and a message for removing one device, and
     * another pair for removing all.
     */
    val tdDialogConfirmRemoval by content

    val tdDialogRemoveAllConfirmMsg by content

    val tdDialogRemoveAllConfirmTitle by content

    val tdDialogRemoveSingleConfirmMsg by content

    val tdDialogRemoveSingleConfirmTitle by content

    val tdDone by content

    val tdDontRecDev by content

    val tdDontRecDevInfo by content

    val tdEdit by content

    val tdEmptyList by content

    /**
     * tdErrorImage and tdInfoIcon are read from the map in the same way as the other strings.
     */
    val tdErrorImage by content

    val tdErrorLimitReached by content

    val tdErrorLoading by content

    val tdErrorOnDeleteMsg by content

    val tdErrorTryAgain by content

    val tdInfoIcon by content

    val tdLearnMoreAbout by content

    val tdLearnMoreAboutExpanded by content

    val tdLearnMoreAboutTitle by content

    val tdLoading by content

    val tdMobileApp by content

    val tdOk by content

    val tdOverflow by content

    val tdPiAcct by content

    val tdPiPhone by content

    val tdRemove by content

    val tdRemoveAll by content

    val tdRemoveAllButton by content

    val tdTitle by content

    val tdWiAcct by content

    val tdWiPhone by content

    val tdAddedOn by content

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrustedDevicesUiContent) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "TrustedDevicesUiContent(content=$content)"
    }
}
