package com.solberia.measurement.android.domain.interactor

import analytics.tracking.AnalyticsTracker
import com.adobe.marketing.mobile.MobileCore
import app.core.mvi.FeatureScope
import tracking.Page

/**
 * All tracking calls go through the companion object, so callers never need an instance; the
 * protected constructor leaves creation to subclasses.
 */
class AdobeMeasurementUseCases protected constructor() : AnalyticsTracker, FeatureScope<Any, Any, Any>(null) {
    companion object {
        /** Sends a page view tracking event to Adobe Analytics.
         * @param pageName The page name to track.
         * @param transformedContextData Context data sent with the event.
         * @param aid Optional analytics identifier.
         * @param ecid Optional. Experience Cloud Identifier for Adobe Experience Cloud integration.
         */
        internal fun sendTrackState(pageName: Page, transformedContextData: Map<String, String>, aid: String? = null, ecid: String? = null) {
            // The page is sent as its string value, and the context data map is passed as given.
            MobileCore.trackState(pageName.value, transformedContextData)
        }

        /** Sends an action tracking event to Adobe Analytics.
         * @param pageName The page name associated with the action.
         * @param mobileActionName The action name to track.
         * @param transformedContextData Context data sent with the event.
         * @param aid Optional analytics identifier.
         * @param ecid Optional. Experience Cloud Identifier for Adobe Experience Cloud integration.
         */
        internal fun sendTrackAction(pageName: Page, mobileActionName: String, transformedContextData: Map<String, String>, aid: String? = null, ecid: String? = null) {
            // Only the action name and context data reach the call.
            MobileCore.trackAction(mobileActionName,transformedContextData)
        }

    }

}
