package com.solberia.apex.android.core

/**
 * Input mode a field asks for; the currency view selects CURRENCY.
 */
enum class KeyboardType {
    TEXT,
    NUMERIC,
    CURRENCY
}
