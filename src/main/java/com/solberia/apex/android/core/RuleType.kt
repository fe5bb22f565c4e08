/*
 * Lists the kinds of validation rule, each tagged with a private integer value; several kinds
 * share the same value.
 */
package com.solberia.apex.android.core

/**
 * All types of supported rules in Validator
 */
enum class RuleType(private val value: Int) {
    REQUIRED(0),
    LIST_REQUIRED(0),
    MIN(1),
    MAX(1),
    REGEX(2),
    EIGHTEEN(2),
    AGE_RANGE(2),
    INVALID_LIST(2),
    FUTUREDATE(2),
    MINDATE(3),
    MAXDATE(3),
    INCREMENT(1),
    EQUAL(1),
    SIZE(1),
    QUANTITY(4),
    CONTAINS(1),
}
