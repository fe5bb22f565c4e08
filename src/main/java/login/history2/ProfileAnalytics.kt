package login.history2

import app.analytics2.PageTracker
import app.devices.presenter.TrackingHost
import analytics.DeviceModalState

/**
 * TrackingHost for login history: dialog is LoginHistory and name copies its label, page is
 * LoginHistoryError, and pageNames holds two fixed page names.
 */
class ProfileAnalytics(
    dispatcher: PageTracker
) : TrackingHost {
    override val dispatcher: PageTracker = dispatcher

    override val dialog: DeviceModalState = LoginScreen.LoginHistory
    override val name: String = dialog.name
    override val page: DeviceModalState = LoginScreen.LoginHistoryError

    override val pageNames: Array<String> = arrayOf(
        "profile",
        "enterprise security center"
    )
}
