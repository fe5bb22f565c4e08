/*
 * Rule that passes null or any value whose string form has at most maxLength characters. With
 * maxLength 3, "abc" passes and "abcd" fails.
 */
package com.solberia.apex.android.core

class MaxLengthRule<InputType> (
    maxLength: Int,
    override val errorMessage: String? = null): ValidationRule<InputType> {

    private class MaxLengthPredicate(private val maxLength: Int): (Any?) -> Boolean {
        override fun invoke(value: Any?) : Boolean {
            return (value == null || value.toString().length <= maxLength)
        }
    }

    override val body: (value: InputType) -> Boolean = MaxLengthPredicate(maxLength)
    override val type: RuleType = RuleType.MAX
}
