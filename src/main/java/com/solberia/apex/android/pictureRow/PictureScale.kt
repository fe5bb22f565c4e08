package com.solberia.apex.android.pictureRow

/**
 * Enum class defined for Picture Row module, to specify the Picture scales.
 * EXTRASMALL
 * SMALL
 * MEDIUM
 * LARGE
 */
enum class PictureScale {
    /**
     * Reordering changes which scale a pictureScale attribute integer selects.
     */
    EXTRASMALL,
    SMALL,
    MEDIUM,
    LARGE
}
