/*
 * Rule that passes a non-null value whose string form has at least minLength characters. With
 * minLength 2, "ab" passes, while "a" and null fail.
 */
package com.solberia.apex.android.core

class MinLengthRule<InputType> (
    minLength: Int,
    override val errorMessage: String? = null): ValidationRule<InputType> {

    private class MinLengthPredicate(val minLength: Int): (Any?) -> Boolean {
        override fun invoke(value: Any?) : Boolean {
            return (value != null && value.toString().length >= minLength)
        }
    }

    override val body: (value: InputType) -> Boolean = MinLengthPredicate(minLength)
    override val type: RuleType = RuleType.MIN
}
