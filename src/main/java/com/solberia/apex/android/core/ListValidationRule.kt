/*
 * Rule that passes a non-null value whose string form matches an allowed string, ignoring case;
 * "YES" passes for the list ["yes"].
 */
package com.solberia.apex.android.core

class ListValidationRule<InputType>(
    ValidList: List<String>,
    override val errorMessage: String?): ValidationRule<InputType> {

    val validValues = ValidList.map { it.lowercase() }

    override val body: (value: InputType) -> Boolean = { value ->
        value != null && validValues.contains(value.toString().lowercase())
    }

    override val type: RuleType = RuleType.INVALID_LIST
}
