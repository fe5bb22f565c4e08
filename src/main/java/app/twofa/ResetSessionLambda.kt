/*
 * Resets the current session through the session component and always reports false.
 */
package app.twofa

import app.auth.AppComponent
import app.session.SessionComponent

internal class ResetSessionLambda {
    suspend operator fun invoke(): Boolean {
        AppComponent.get(SessionComponent::class).sessionManager().resetSession()
        return false
    }
}
