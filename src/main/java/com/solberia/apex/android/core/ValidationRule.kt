/*
 * Validation rule: a pass/fail predicate, its failure message, and its type.
 */
package com.solberia.apex.android.core

interface ValidationRule<InputType> {
    val errorMessage:String?
    val body: (value: InputType) -> Boolean
    val type: RuleType
}
