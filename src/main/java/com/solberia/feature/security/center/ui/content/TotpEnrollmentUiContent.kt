/*
 * Exposes the strings of the TOTP enrollment flow as properties delegated to a ContentMap. These
 * cover the before-you-start, safe, pair-it, done and disconnect texts. Each read goes through the
 * map's getValue with the property passed in, and equals, hashCode and toString use the map only.
 */
package com.solberia.feature.security.center.ui.content

import content.model.ContentMap

class TotpEnrollmentUiContent (
    private val content: ContentMap,
) {
    val apCancel by content

    val apBeforeYouStartHeader by content

    val apBeforeYouStartBody1 by content

    val apBeforeYouStartBody2 by content

    val apSafeHeader by content

    val apSafeBody1 by content

    val apSafeBody2 by content

    val apTitle by content

    val apPairItHeader by content

    val apPairItBody1 by content

    val apPairItBody2 by content

    val apDone by content

    /**
     * The disconnect strings come as two pairs, confirm and message, and each pair has a header
     * and a body.
     */
    val apDisconnect by content

    val apDisconnectConfirmBody by content

    val apDisconnectConfirmHeader by content

    val apDisconnectMsgBody by content

    val apDisconnectMsgHeader by content

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TotpEnrollmentUiContent) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "TotpEnrollmentUiContent(content=$content)"
    }
}
