/*
 * Supplies the security center's fixed analytics identity to a TrackingHost: the normal landing
 * dialog, the error page, two page-name categories and the injected tracker.
 */
package app.security3

import app.analytics2.PageTracker
import app.devices.presenter.TrackingHost
import analytics.DeviceModalState

class SecurityCenterAnalytics(
    private val analyticsDispatcher: PageTracker,
) : TrackingHost {
    private val landingPage = LandingPage.SecurityCenterLanding
    /**
     * Must stay below landingPage, because dialog reads that field during construction; in this
     * order it yields "landing page".
     */
    private val screenName = dialog.name
    private val errorPage = LandingPage.SecurityCenterLandingError
    private val categories = arrayOf(
        "profile",
        "enterprise security center",
    )
    override val dialog: DeviceModalState
        get() = landingPage
    override val page: DeviceModalState
        get() = errorPage
    override val dispatcher: PageTracker
        get() = analyticsDispatcher
    override val pageNames: Array<String>
        get() = categories
    override val name: String
        get() = screenName
}
