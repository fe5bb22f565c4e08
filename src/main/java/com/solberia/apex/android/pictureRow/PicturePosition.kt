package com.solberia.apex.android.pictureRow

/**
 * Enum class defined for Picture Row module, to specify the Picture position.
 * LEFT
 * RIGHT
 */
enum class PicturePosition {
    /**
     * The order matches the picturePosition attribute value: 0 is LEFT, 1 is RIGHT.
     */
    LEFT,
    RIGHT
}
