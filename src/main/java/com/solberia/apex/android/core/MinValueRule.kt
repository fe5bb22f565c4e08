/*
 * Rule on Double values that passes only a non-null value at or above min. With min 0.0, 0.0
 * passes, while -0.1 and null fail.
 */
package com.solberia.apex.android.core

class MinValueRule(min: Double, override val errorMessage: String?): ValidationRule<Double> {

    private class MinValuePredicate(val min: Double): (Double?) -> Boolean {
        override fun invoke(value: Double?) : Boolean {
            return value != null && value >= min
        }
    }

    override val body: (value: Double) -> Boolean = MinValuePredicate(min)
    override val type: RuleType = RuleType.MIN
}
