/*
 * Supplies TrackingHost with the security checklist states, the page path and the name, so logged
 * actions go through the given PageTracker.
 */
package app.security

import app.analytics2.PageTracker
import app.devices.presenter.TrackingHost
import analytics.DeviceModalState
import analytics.NamedAction

class SecurityCenterTracker(override val dispatcher: PageTracker) : TrackingHost {
	override val dialog: DeviceModalState = ChecklistStep.SecurityChecklist
	override val page: DeviceModalState = ChecklistStep.SecurityChecklistError
	/**
	 * Reports as "security checklist", read from dialog.
	 */
	override val name: String = dialog.name
	override val pageNames: Array<String> = arrayOf("profile", "enterprise security center")

	/**
	 * Passes the action unchanged to trackMobileAction.
	 */
	fun logAction(action: NamedAction) =
		trackMobileAction(action)
}
