package com.solberia.apex.android.core

/**
 * Button sizes
 */
enum class ButtonSize{
    SMALL, LARGE
}
