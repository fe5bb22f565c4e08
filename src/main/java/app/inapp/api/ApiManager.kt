/*
 * Builds and sends the in-app HTTP requests. Each public method adds a fixed path under
 * "v3/campaigns/inapp/" to the SdkInstance's base URI and appends query parameters, optionally
 * attaches a JSON body, and runs the request through RequestExecutor, returning its
 * NetworkResponse unchanged. Every public method catches any Throwable, logs it at level 1 and
 * returns ResponseFailure(-100, "") instead of throwing, so callers only ever receive a response
 * object. Two private helpers add the device_type and moe_os_type query parameters. Each request
 * carries the caller's network data encryption key and the interceptor handler map given to the
 * constructor.
 */
package app.inapp.api

import app.inapp.utils.TestDataConverter
import app.core.model.DeviceType
import app.core.model.SdkInstance
import app.inapp.model.CampaignMetaRequest
import app.inapp.model.CampaignRequest
import app.inapp.model.StatsRequest
import app.inapp.model.TestEventsRequest
import app.core.request.BaseRequest
import android.net.Uri
import com.moengage.core.internal.rest.ResponseFailure
import app.core.rest.HttpMethod
import app.core.rest.NetworkResponse
import app.core.rest.RequestExecutor
import app.core.retry.RetryPolicy
import org.json.JSONArray
import org.json.JSONObject
import app.core.utils.JsonBuilder
import app.core.utils.UrlBuilder

/**
 * interceptorRequestHandlers is passed unchanged into every networkRequestBuilder call.
 */
internal class ApiManager(
    private val sdkInstance: SdkInstance,
    private val interceptorRequestHandlers: Map<String, Any>
) {
    /**
     * Prefix for every log line written by this class.
     */
    private val tag = "InApp_8.5.0_ApiManager"

    /**
     * POSTs to "live/<campaignId>". The body always holds query_params. It adds event only when an
     * event exists, screen_name only when the name is not blank, contexts only when the list is
     * not empty, and campaign_context only when present. inapp_ver is the literal "8.5.0" here,
     * while the meta and stats calls take it from the request.
     */
    fun fetchCampaignPayload2(campaignRequest: CampaignRequest): NetworkResponse {
        return try {
            val uriBuilder = UrlBuilder.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v3/campaigns/inapp/")
                .appendEncodedPath("live")
                .appendEncodedPath(campaignRequest.campaignId())
                .appendQueryParameter("unique_id", campaignRequest.uniqueId)
                .appendQueryParameter("sdk_ver", campaignRequest.sdkVersion.toString())
                .appendQueryParameter("os", campaignRequest.deviceInfo.osName())
                .appendQueryParameter("inapp_ver", "8.5.0")

            // The device and OS parameters must be appended before uriBuilder.build() is called
            // below, or they are left out of the URL.
            appendDeviceTypeIfRequired2(uriBuilder, campaignRequest.deviceType())
            appendOsTypeIfRequired(uriBuilder, campaignRequest)

            val bodyJson = JsonBuilder()

            // event() is read again for each field below, so the name, time and attributes all
            // come from whatever event() returns at each call.
            if (campaignRequest.event() != null) {
                val eventJson = JsonBuilder()
                eventJson.put("name", campaignRequest.event().name())
                    .put("time", campaignRequest.event().time())
                    .putJson("attributes", campaignRequest.event().attributes())
                bodyJson.putJson("event", eventJson.build())
            }

            bodyJson.putJson("query_params", campaignRequest.queryParams.toJson())

            if (!campaignRequest.screenName().isNullOrBlank())
                bodyJson.put("screen_name", campaignRequest.screenName())

            // The contexts are copied one by one into a JSONArray because the body builder takes
            // an array.
            if (!campaignRequest.contexts().isNullOrEmpty()) {
                val contexts = JSONArray()
                for (context in campaignRequest.contexts()) {
                    contexts.put(context)
                }
                bodyJson.putArray("contexts", contexts)
            }

            if (campaignRequest.campaignContext() != null)
                bodyJson.putJson(
                    "campaign_context",
                    campaignRequest.campaignContext().toJson()
                )

            // A query parameter appended after this build() call would not reach the request URL.
            val request = UrlBuilder.networkRequestBuilder(
                uriBuilder.build(), HttpMethod.POST, sdkInstance,
                campaignRequest.networkDataEncryptionKey, interceptorRequestHandlers
            )
                .setBody(bodyJson.build())
                .build()
            RequestExecutor(request, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag fetchCampaignPayload() : " }
            // The code -100 matches the code the response parser maps to a "No Internet
            // Connection" message, so an exception thrown here is shown the same way as a
            // connectivity failure.
            ResponseFailure(-100, "")
        }
    }

    /**
     * POSTs to "live" with no campaign id. This is the only call that sends push_opt_in_status.
     * The body is a plain JSONObject with query_params, plus test_data converted by
     * TestDataConverter when testData() is not null.
     */
    fun fetchCampaignMeta2(requestMeta: CampaignMetaRequest): NetworkResponse {
        return try {
            val uriBuilder = UrlBuilder.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v3/campaigns/inapp/")
                .appendEncodedPath("live")
                .appendQueryParameter("unique_id", requestMeta.uniqueId)
                .appendQueryParameter("sdk_ver", requestMeta.sdkVersion.toString())
                .appendQueryParameter("os", requestMeta.deviceInfo.osName())
                .appendQueryParameter("inapp_ver", requestMeta.inAppVersion())
                .appendQueryParameter(
                    "push_opt_in_status",
                    requestMeta.pushOptInStatus().toString()
                )

            appendDeviceTypeIfRequired2(uriBuilder, requestMeta.deviceType())
            appendOsTypeIfRequired(uriBuilder, requestMeta)

            val bodyJson = JSONObject()
            bodyJson.put("query_params", requestMeta.queryParams.toJson())
            if (requestMeta.testData() != null)
                bodyJson.put(
                    "test_data",
                    TestDataConverter.toJson(requestMeta.testData())
                )

            val request =
                UrlBuilder.networkRequestBuilder(
                    uriBuilder.build(), HttpMethod.POST,
                    sdkInstance, requestMeta.networkDataEncryptionKey,
                    interceptorRequestHandlers
                )
                    .setBody(bodyJson)
                    .build()

            return RequestExecutor(request, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                1,
                t
            ) { "$tag fetchCampaignMeta() : " }
            ResponseFailure(
                -100,
                ""
            )
        }
    }

    /**
     * GETs the single test campaign at "test/<campaignId>". It has no body, so only the URL
     * parameters and the request builder's settings describe the request.
     */
    fun fetchTestCampaign2(
        campaignRequest: CampaignRequest
    ): NetworkResponse {
        return try {
            val uriBuilder = UrlBuilder.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v3/campaigns/inapp/")
                .appendEncodedPath("test")
                .appendEncodedPath(campaignRequest.campaignId())
                .appendQueryParameter("sdk_ver", campaignRequest.sdkVersion.toString())
                .appendQueryParameter("os", campaignRequest.deviceInfo.osName())
                .appendQueryParameter("unique_id", campaignRequest.uniqueId)
                .appendQueryParameter("inapp_ver", "8.5.0")

            appendDeviceTypeIfRequired2(uriBuilder, campaignRequest.deviceType())
            appendOsTypeIfRequired(uriBuilder, campaignRequest)

            val request = UrlBuilder.networkRequestBuilder(
                uriBuilder.build(),
                HttpMethod.GET,
                sdkInstance,
                campaignRequest.networkDataEncryptionKey,
                interceptorRequestHandlers
            ).build()
            return RequestExecutor(request, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag fetchTestCampaign() : " }
            ResponseFailure(-100, "")
        }
    }

    /**
     * Logs the stats JSON and then POSTs it to "live/stats" with the query params. The batch id is
     * sent in the MOE-INAPP-BATCH-ID header. Unlike the campaign calls, no device_type parameter
     * is appended.
     */
    fun uploadStats2(
        request: StatsRequest
    ): NetworkResponse {
        return try {
            sdkInstance.logger.log { "$tag uploadStats() : ${request.stats().toJson()}" }

            val uriBuilder = UrlBuilder.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v3/campaigns/inapp/")
                .appendEncodedPath("live/stats")
                .appendQueryParameter("sdk_ver", request.sdkVersion.toString())
                .appendQueryParameter("os", request.deviceInfo.osName())
                .appendQueryParameter("unique_id", request.uniqueId)
                .appendQueryParameter("inapp_ver", request.inAppVersion())

            appendOsTypeIfRequired(uriBuilder, request)

            val jsonObject = JSONObject()
            jsonObject.put("stats", request.stats().toJson())
            jsonObject.put("query_params", request.queryParams.toJson())
            // Inside this initializer, request still names the StatsRequest parameter. The new
            // local val shadows it only from the next statement, so the key, stats and batch id
            // below come from the parameter, and RequestExecutor receives the built network
            // request.
            val request = UrlBuilder.networkRequestBuilder(
                uriBuilder.build(), HttpMethod.POST,
                sdkInstance, request.networkDataEncryptionKey, interceptorRequestHandlers,
                true
            )
                .setBody(jsonObject)
                .addHeader(
                    "MOE-INAPP-BATCH-ID",
                    request.stats().batchId()
                )
                .build()
            return RequestExecutor(request, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag uploadStats() : " }
            ResponseFailure(-100, "")
        }
    }

    /**
     * POSTs test events to "test/events". Only this call sets RetryPolicy.defaultRetryPolicy(). No
     * query string is added: the query params and meta go into the body instead.
     */
    fun uploadTestInAppEvents2(eventsRequest: TestEventsRequest): NetworkResponse {
        return try {
            sdkInstance.logger.log {
                "$tag uploadTestInAppEvents(): Uploading Test InApp Events"
            }
            val uriBuilder = UrlBuilder.baseUriBuilder(sdkInstance)
                .appendEncodedPath("v3/campaigns/inapp/")
                .appendEncodedPath("test/events")

            // query_params and meta are put directly into the object that eventsJson() returned,
            // rather than into a new JSONObject.
            val jsonObject = eventsRequest.eventsJson()
            jsonObject.put("query_params", eventsRequest.queryParams())
            jsonObject.put("meta", eventsRequest.meta())

            val request = UrlBuilder.networkRequestBuilder(
                uriBuilder.build(), HttpMethod.POST,
                sdkInstance, eventsRequest.networkDataEncryptionKey,
                interceptorRequestHandlers
            )
                .setBody(jsonObject)
                .setRetryPolicy(RetryPolicy.defaultRetryPolicy())
                .addHeader(
                    "MOE-INAPP-BATCH-ID",
                    eventsRequest.batchId()
                )
                .build()

            return RequestExecutor(request, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag uploadTestInAppEvents() : " }
            ResponseFailure(-100, "")
        }
    }

    /**
     * Sends the device type as its toString() form. A TV request gets no device_type parameter at
     * all.
     */
    private fun appendDeviceTypeIfRequired2(
        uriBuilder: Uri.Builder,
        deviceType: DeviceType
    ) {
        // Every device type except TV is sent to the server
        if (deviceType != DeviceType.TV) {
            sdkInstance.logger.log {
                "$tag appendDeviceTypeIfRequired(): Appending " +
                        "Device Type - $deviceType to the request"
            }
            uriBuilder.appendQueryParameter(
                "device_type",
                deviceType.toString()
            )
        }
    }

    private fun appendOsTypeIfRequired(uriBuilder: Uri.Builder, baseRequest: BaseRequest) {
        // A null OS type skips the parameter entirely. Otherwise osType() is called a second time
        // for the value that is appended.
        val osType = baseRequest.deviceInfo.osType() ?: return

        sdkInstance.logger.log {
            "$tag appendOSTypeIfRequired(): Appending OS Type - $osType to the request"
        }

        uriBuilder.appendQueryParameter(
            "moe_os_type",
            baseRequest.deviceInfo.osType()
        )
    }
}
