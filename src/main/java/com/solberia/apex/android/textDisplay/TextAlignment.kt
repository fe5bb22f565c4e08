package com.solberia.apex.android.textDisplay

/// Horizontal alignment of content
enum class TextAlignment {
    /**
     * ApexStatusView defaults both heading and paragraph to LEFT.
     */
    LEFT, CENTER, RIGHT
}
