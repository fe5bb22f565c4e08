package com.solberia.apex.android.pictureRow

/**
 * Enum class defined for Picture Row module, to specify the Picture alignment.
 * TOP
 * CENTER
 * BOTTOM
 */
enum class VerticalAlignment {
    /**
     * The view's init reads no XML attribute for this, so it is set only in code.
     */
    TOP,
    CENTER,
    BOTTOM
}
