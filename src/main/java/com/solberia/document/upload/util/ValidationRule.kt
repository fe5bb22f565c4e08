package com.solberia.document.upload.util

/**
 * Enum class representing the types of validation rules that can be applied during data validation.
 */
enum class ValidationRule {
    /**
     * Reordering these entries changes their ordinal values and compareTo results.
     */
    RETRIES,

    REQUIRED,

    MIN,

    MAX,

    REGEX,

    EQUAL,

    CONTAINS,

    CUSTOM
}
