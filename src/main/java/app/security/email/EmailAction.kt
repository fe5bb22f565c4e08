/*
 * Defines the two user actions on the email form, each compared by its fields: an edited address
 * with its validity flag, and a submit carrying the same flag.
 */
package app.security.email

sealed interface EmailAction {
    class EmailChange(val email: String, val isValidEmail: Boolean) :EmailAction {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EmailChange) return false

            if (email != other.email) return false
            if (isValidEmail != other.isValidEmail) return false

            return true
        }

        override fun hashCode(): Int {
            var result = email.hashCode()
            // The hash folds email first and then the flag, with multiplier 31, so swapping in an
            // equal action keeps the same hash.
            result = 31 * result + isValidEmail.hashCode()
            return result
        }

        override fun toString(): String {
            // Logs label this action OnEmailChange rather than EmailChange, so search log output
            // by that text.
            return "OnEmailChange(email=$email, isValidEmail=$isValidEmail)"
        }
    }

    class Submit(val isValidEmail: Boolean) : EmailAction {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Submit) return false

            if (isValidEmail != other.isValidEmail) return false

            return true
        }

        override fun hashCode(): Int {
            return isValidEmail.hashCode()
        }

        override fun toString(): String {
            // Printed as OnSubmit, so Submit(true) shows as OnSubmit(isValidEmail=true).
            return "OnSubmit(isValidEmail=$isValidEmail)"
        }
    }
}
