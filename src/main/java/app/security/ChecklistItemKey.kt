/*
 * Keys for list state, whose only subclass lowercases the name: "Email" becomes "email".
 */
package app.security

import analytics.ListStateSource

sealed class ChecklistItemKey(name: String) : ListStateSource {
	override val name: String = name

	class LowerCaseChecklistItemKey(name: String) : ChecklistItemKey(name.lowercase())
}
