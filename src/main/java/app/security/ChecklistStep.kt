/*
 * Gives the two security checklist modal states as fixed objects, each exposing its display text
 * as name.
 */
package app.security

import analytics.DeviceModalState

sealed class ChecklistStep(name: String) : DeviceModalState {
	override val name: String = name

	data object SecurityChecklist : ChecklistStep("security checklist")
	data object SecurityChecklistError : ChecklistStep("security checklist error")
}
