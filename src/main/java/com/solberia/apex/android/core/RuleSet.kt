/*
 * Holds validation rules, sorted by the declaration order of their RuleType. addRule replaces an
 * earlier rule of the same class. formatValue runs the rules in order and returns the first
 * failing rule's message, or null when all pass.
 */
package com.solberia.apex.android.core

import kotlin.comparisons.compareValues

class RuleSet<InputType>: Validator<InputType, ValidationRule<InputType>> {
    override val rules = mutableListOf<ValidationRule<InputType>>()

    val rulesList: List<ValidationRule<InputType>>
        get() = rules

    override fun formatValue(value: InputType?): String? {
        // Null or "" skips every rule when a RequiredRule is present and not required. For
        // example, "" with RequiredRule(false) returns null even when a MinLengthRule(2) is
        // present.
        val requiredRule = rules.firstOrNull { it is RequiredRule<*> } as RequiredRule<*>?
        if((value != null && value != "") || requiredRule == null || requiredRule.isRequired) {  // special handling for required rule
            for (rule in rules) {
                if (!rule.body(value as InputType)) {
                    return rule.errorMessage
                }
            }
        }

        return null
    }

    override fun addRule(rule: ValidationRule<InputType>){
        // remove existing rule if it is the same type
        val existingRule = rules.findLast { it.javaClass == rule.javaClass }
        if (existingRule != null) {
            rules.remove(existingRule)
        }

        // add new rule
        rules.add(rule)

        // re-sort entire rules list each time
        if (rules.size > 1){
            rules.sortWith(RuleComparator())
        }
    }

    private class RuleComparator<T>: Comparator<ValidationRule<T>> {
        override fun compare(o1: ValidationRule<T>, o2: ValidationRule<T>): Int {
            return compareValues(RuleType.valueOf(o1.type.toString()), RuleType.valueOf(o2.type.toString()))
        }
    }
}
