package com.solberia.apex.android.core

/**
 * Enum to manage what kind of keyboard is shown when
 * the [EditText] is selected by the End user.
 */

enum class KeyboardType {
    /**
     * Plain text keyboard.
     */
    TEXT,
    /**
     * This configures the keypad to the numeric
     */
    NUMERIC,
    /**
     * This configures the keypad to numeric and asks for decimal point currency value; the
     * currency view selects it.
     */
    CURRENCY
}
