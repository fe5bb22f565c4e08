package com.solberia.apex.android.core

/**
 * Interface to define the validation rule contract
 */
interface Validator<InputType, RuleType : ValidationRule<InputType>> {
    /**
     * Rules associated with the validator
     */
    val rules: MutableList<RuleType>

    /**
     * Adds a rule to the validator
     */
    fun addRule(rule: RuleType)

    /**
     * Formats a value as a string, or null when the value is valid
     */
    fun formatValue(value: InputType?): String?
}
