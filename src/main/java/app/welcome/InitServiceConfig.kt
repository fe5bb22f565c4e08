/*
 * Carries an optional WelcomeIntent that defaults to null, and is visible only within its module.
 */
package app.welcome

import com.solberia.fidelityassistant.presentation.model.WelcomeIntent

internal data class InitServiceConfig(val welcomeIntent: WelcomeIntent? = null)
