/*
 * Lists the security checklist actions as fixed objects, each reporting its own spaced, lowercase
 * phrase as its NamedAction name.
 */
package app.security

import analytics.NamedAction

sealed class ChecklistAction(name: String) : NamedAction {
	/**
	 * Stored exactly as passed, with no case change.
	 */
	override val name: String = name

	data object GoPaperless : ChecklistAction("go paperless")
	data object SetUpBiometricLogin : ChecklistAction("setup biometric login")
	data object AddEmailAddress : ChecklistAction("add email address")
	data object AddPhoneNumber : ChecklistAction("add phone number")
}
