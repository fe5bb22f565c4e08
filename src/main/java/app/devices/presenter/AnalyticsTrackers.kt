/*
 * Groups four trackers that share one PageTracker, each created lazily on first access and then
 * reused for the life of this holder.
 */
package app.devices.presenter

import app.analytics2.PageTracker
import app.devices2.TrustedDevicesTracker
import app.security.SecurityCenterTracker
import app.security3.SecurityCenterAnalytics
import login.history2.ProfileAnalytics

class AnalyticsTrackers(private val analyticsDispatcher: PageTracker) {

    /**
     * Lazy uses the default synchronized mode, so concurrent first reads still build only one
     * instance.
     */
    val landingTracker: SecurityCenterAnalytics by lazy {
        SecurityCenterAnalytics(analyticsDispatcher)
    }
    val trustedDevicesTracker: TrustedDevicesTracker by lazy {
        TrustedDevicesTracker(analyticsDispatcher)
    }
    val checklistTracker: SecurityCenterTracker by lazy {
        SecurityCenterTracker(analyticsDispatcher)
    }
    val loginHistoryTracker: ProfileAnalytics by lazy {
        ProfileAnalytics(analyticsDispatcher)
    }
}
