/*
 * Rule that fails null. For any other value it passes the value's string form to regex.i, and that
 * result decides pass or fail.
 */
package com.solberia.apex.android.core

class RegexRule<InputType>(
    regex: Regex,
    override val errorMessage: String? = null): ValidationRule<InputType> {

    private class RegexPredicate(val regex: Regex): (Any?) -> Boolean {
        override fun invoke(value: Any?) : Boolean {
            return if (value == null) false else (regex.i(value.toString()))
        }
    }

    override val body: (value: InputType) -> Boolean = RegexPredicate(regex)
    override val type: RuleType = RuleType.REGEX

}
