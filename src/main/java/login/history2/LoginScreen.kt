package login.history2

import analytics.DeviceModalState

/**
 * Screen states for DeviceModalState; name returns the label given to each object, so these
 * strings are exactly what readers of name receive.
 */
sealed class LoginScreen(
    private val label: String,
) : DeviceModalState {
    override val name: String
        get() = label

    data object AboutYourLoginHistory : LoginScreen("about your login history")

    data object DontRecognizeLogin : LoginScreen("dont recognize login")

    data object LoginHistory : LoginScreen("login history")

    data object LoginHistoryError : LoginScreen("login history error")
}
