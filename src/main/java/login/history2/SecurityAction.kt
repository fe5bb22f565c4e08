package login.history2

import analytics.NamedAction

/**
 * Actions whose name is their label; NumberClicked reports the clicked number itself as its name.
 */
sealed class SecurityAction(
    private val label: String,
) : NamedAction {
    override val name: String
        get() = label

    data object Dismiss : SecurityAction("dismiss")

    data class NumberClicked(
        private val number: String,
    ) : SecurityAction(number)
}
