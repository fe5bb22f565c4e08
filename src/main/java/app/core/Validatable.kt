/*
 * Defines objects that can check themselves, plus a static helper that reduces that check to a
 * Boolean.
 */
package app.core

import validation.ValidationResult

interface Validatable<T> {
    fun validate(): ValidationResult

    object ValidationUtil {
        /**
         * JvmStatic lets Java callers use ValidationUtil.isValid as a plain static method.
         */
        @JvmStatic
        fun <T> isValid(validatable: Validatable<T>): Boolean {
            return validatable.validate().isValid()
        }
    }
}
