/*
 * Named modal actions for analytics, where each singleton carries a fixed lowercase label.
 */
package app.devices2

import analytics.NamedAction

sealed class ModalAction(override val name: String) : NamedAction {
    data object Cancel: ModalAction("cancel")
    data object Dismiss: ModalAction("dismiss")
    data object LearnMore: ModalAction("learn more")
    data object RemoveAll: ModalAction("remove all")
    data object RemoveX: ModalAction("remove x")
    data object TryAgain: ModalAction("try again")
    /**
     * The clicked number string itself becomes the action name, so NumberClicked("3") is reported
     * as "3".
     */
    data class NumberClicked(val number: String): ModalAction(number)
}
