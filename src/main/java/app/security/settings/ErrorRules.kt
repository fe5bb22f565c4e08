package app.security.settings

import app.status2.StatusDetails

/**
 * Tells the errors a service described in its error body from those the app made up when it could not read one
 * (code 5000, see ErrorsException).
 */
class ErrorRules {
    fun hasKnownError(result: StatusDetails): Boolean =
        result.details.isNotEmpty() && result.details.none { it.code == "5000" }

    companion object {
        val instance = ErrorRules()
    }
}
