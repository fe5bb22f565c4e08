/*
 * Handles page views the same way actions are handled. After the analytics identifier result
 * arrives, the Experience Cloud ID is requested and one sendTrackState call follows in every
 * outcome. Each returned identifier is passed through orEmpty, and each failed one is left null.
 */
package com.solberia.measurement.android.domain.interactor

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import tracking.Page

class TrackStateCompatCallback(
    private val pageName: Page,
    private val transformedContextData: Map<String, String>
) : AdobeCallbackWithError<String> {

    override fun call(aid: String?) {
        Identity.getExperienceCloudId(object : AdobeCallbackWithError<String?> {
            override fun call(ecid: String?) {
                AdobeMeasurementUseCases.sendTrackState(
                    pageName,
                    transformedContextData,
                    aid.orEmpty(),
                    ecid.orEmpty()
                )
            }

            // The ECID lookup failed but aid arrived. For example, aid "x" gives
            // sendTrackState(pageName, transformedContextData, "x") with ecid left null.
            override fun fail(adobeError: AdobeError?) {
                AdobeMeasurementUseCases.sendTrackState(
                    pageName,
                    transformedContextData,
                    aid.orEmpty()
                )
            }
        })
    }

    /**
     * The analytics identifier lookup failed, but the page view is still sent once the ECID lookup
     * ends, with aid null.
     */
    override fun fail(adobeError: AdobeError?) {
        Identity.getExperienceCloudId(object : AdobeCallbackWithError<String?> {
            override fun call(ecid: String?) {
                AdobeMeasurementUseCases.sendTrackState(
                    pageName,
                    transformedContextData,
                    ecid = ecid.orEmpty()
                )
            }

            override fun fail(adobeError: AdobeError?) {
                AdobeMeasurementUseCases.sendTrackState(
                    pageName,
                    transformedContextData
                )
            }
        })
    }
}
