/*
 * Declares the in-app network operations. Each takes a request model and returns a ConfigResult,
 * success or failure, instead of a raw network response.
 */
package app.inapp.api

import app.core.model.ConfigResult
import app.inapp.model.CampaignMetaRequest
import app.inapp.model.CampaignRequest
import app.inapp.model.StatsRequest
import app.inapp.model.TestEventsRequest

internal interface InAppApi {
    fun fetchCampaignMeta(inAppMetaRequest: CampaignMetaRequest): ConfigResult
    fun fetchCampaignPayload(request: CampaignRequest): ConfigResult
    fun uploadStats(request: StatsRequest): ConfigResult
    fun fetchTestCampaign(request: CampaignRequest): ConfigResult
    fun uploadTestInAppEvents(request: TestEventsRequest): ConfigResult
}
