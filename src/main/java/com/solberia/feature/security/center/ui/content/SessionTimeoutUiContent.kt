/*
 * Holds the session timeout screen's three strings, each a property read through the shared
 * ContentMap. equals, hashCode and toString use that map alone.
 */
package com.solberia.feature.security.center.ui.content

import content.model.ContentMap

class SessionTimeoutUiContent (
    private val content: ContentMap,
) {
    val stTitle by content
    val stPushTitle by content
    val stHeader by content

    /**
     * Instances built over equal maps are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionTimeoutUiContent) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "SessionTimeoutUiContent(content=$content)"
    }
}
