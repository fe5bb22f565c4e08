/*
 * Implements InAppApi by pairing each operation with one ApiManager call and one
 * InAppResponseParser method. The manager returns a raw NetworkResponse, and the parser turns it
 * into a ConfigResult. The parser is created once per instance from the same SdkInstance, and it
 * is the only state held besides the constructor arguments.
 */
package app.inapp.api

import app.core.model.ConfigResult
import app.core.model.SdkInstance
import app.inapp.model.CampaignMetaRequest
import app.inapp.model.CampaignRequest
import app.inapp.model.StatsRequest
import app.inapp.model.TestEventsRequest

/**
 * The entry point for all in-app networking calls.
 */
internal class InAppApiImpl(
    private val sdkInstance: SdkInstance,
    private val apiManager: ApiManager,
) : InAppApi {

    /**
     * One parser is shared by all five operations.
     */
    private val responseParser = InAppResponseParser(sdkInstance)

    override fun fetchCampaignMeta(
        inAppMetaRequest: CampaignMetaRequest
    ): ConfigResult {
        return responseParser.syncConfigFromResponse(
            apiManager.fetchCampaignMeta2(inAppMetaRequest)
        )
    }

    override fun fetchCampaignPayload(
        request: CampaignRequest
    ): ConfigResult {
        // Live payloads go through campaignFromResponse2, which wraps failures in ErrorResponse2
        // with the error code and data.
        return responseParser.campaignFromResponse2(apiManager.fetchCampaignPayload2(request))
    }

    override fun uploadStats(request: StatsRequest): ConfigResult {
        return responseParser.parseUploadResponse(
            apiManager.uploadStats2(request)
        )
    }

    override fun fetchTestCampaign(request: CampaignRequest): ConfigResult {
        // Test campaigns go through parseCampaignPayloadResponse instead, which turns failures
        // into readable message strings.
        return responseParser.parseCampaignPayloadResponse(
            apiManager.fetchTestCampaign2(request)
        )
    }

    override fun uploadTestInAppEvents(request: TestEventsRequest): ConfigResult {
        return responseParser.parseJsonResponse(
            apiManager.uploadTestInAppEvents2(request)
        )
    }
}
