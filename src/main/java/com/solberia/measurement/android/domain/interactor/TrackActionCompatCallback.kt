/*
 * Receives the result of an analytics identifier lookup, then always asks for the Experience Cloud
 * ID, and sends the action once through AdobeMeasurementUseCases.sendTrackAction in each of the
 * four success and failure combinations. An identifier that arrived is passed with null turned
 * into an empty string. An identifier whose lookup failed is left at its null default.
 */
package com.solberia.measurement.android.domain.interactor

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import tracking.Page

class TrackActionCompatCallback(
    private val pageName: Page,
    private val mobileActionName: String,
    private val transformedContextData: Map<String, String>
) : AdobeCallbackWithError<String> {

    /**
     * Success path: aid can still be null, so orEmpty passes an empty string in its place.
     */
    override fun call(aid: String?) {
        Identity.getExperienceCloudId(object : AdobeCallbackWithError<String?> {
            override fun call(ecid: String?) {
                AdobeMeasurementUseCases.sendTrackAction(
                    pageName,
                    mobileActionName,
                    transformedContextData,
                    aid.orEmpty(),
                    ecid.orEmpty()
                )
            }

            override fun fail(adobeError: AdobeError?) {
                AdobeMeasurementUseCases.sendTrackAction(
                    pageName,
                    mobileActionName,
                    transformedContextData,
                    aid.orEmpty()
                )
            }
        })
    }

    /**
     * The analytics identifier lookup failed, but the action still waits for the ECID lookup. Only
     * ecid is passed by name, so aid stays null.
     */
    override fun fail(adobeError: AdobeError?) {
        Identity.getExperienceCloudId(object : AdobeCallbackWithError<String?> {
            override fun call(mid: String?) {
                AdobeMeasurementUseCases.sendTrackAction(
                    pageName,
                    mobileActionName,
                    transformedContextData,
                    ecid = mid.orEmpty()
                )
            }

            // Both lookups failed, so the action is sent with neither identifier instead of being
            // dropped.
            override fun fail(adobeError: AdobeError?) {
                AdobeMeasurementUseCases.sendTrackAction(
                    pageName,
                    mobileActionName,
                    transformedContextData
                )
            }
        })
    }
}
