/*
 * Names the security center landing page and its error variant as DeviceModalState values for
 * analytics.
 */
package app.security3

import analytics.DeviceModalState

sealed class LandingPage(private val modal: String) : DeviceModalState {
    override val name: String
        get() = modal

    data object SecurityCenterLanding :
        LandingPage("landing page")

    data object SecurityCenterLandingError :
        LandingPage("landing page error")
}
