/*
 * Rule on Double values that passes only a non-null value at or below max. With max 100.0, 100.0
 * passes, while 100.5 and null fail.
 */
package com.solberia.apex.android.core

class MaxValueRule(max: Double, override val errorMessage: String?): ValidationRule<Double> {

    private class MaxValuePredicate(val max: Double): (Double?) -> Boolean {
        override fun invoke(value: Double?) : Boolean {
            return value != null && value <= max
        }
    }

    override val body: (value: Double) -> Boolean = MaxValuePredicate(max)
    override val type: RuleType = RuleType.MAX
}
