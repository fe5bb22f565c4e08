package com.solberia.apex.android.core

/**
 * Button style variants
 */
enum class ButtonVariant{
    PRIMARY, ALT_PRIMARY, SECONDARY, TERTIARY, WARNING
}
