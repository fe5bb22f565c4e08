/*
 * Rule that passes everything when not required. When required, a value passes only if it is
 * non-null and its string form is non-empty.
 */
package com.solberia.apex.android.core

class RequiredRule<InputType>(
    required: Boolean,
    override val errorMessage: String? = null): ValidationRule<InputType> {

    val isRequired: Boolean

    init{
        isRequired = required
    }

    override val body: (value: InputType) -> Boolean = { value ->
        !isRequired || (value != null && value.toString().isNotEmpty())
    }
    override val type: RuleType = RuleType.REQUIRED
}
