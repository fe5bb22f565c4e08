/*
 * Turns in-app NetworkResponse values into ConfigResult values. Each public method branches on
 * ResponseSuccess versus ResponseFailure. A success body is read as JSON and mapped to a
 * SyncConfig, a campaign, a true flag or the JSON itself. A failure becomes a ConfigFailure with
 * no detail, with an ErrorResponse2, or with a message chosen by error code. A campaign body is
 * sent on by its "inapp_type" to HTML or native parsing through a new ScreenState. Only
 * campaignFromResponse2 and campaignsFromResponse2 catch parsing errors.
 */
package app.inapp.api

import app.inapp.campaign.Campaign
import app.inapp.campaign.HtmlCampaign
import app.inapp.campaign.NativeCampaign
import app.core.model.ConfigFailure
import app.core.model.ConfigResult
import app.core.model.ConfigSuccess
import app.core.model.SdkInstance
import app.inapp.model.ErrorResponse2
import app.inapp.model.SyncConfig
import app.inapp.cache.CampaignParser
import app.inapp.type.MessageType
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import app.core.rest.NetworkResponse
import org.json.JSONObject
import app.core.utils.JsonUtils

internal class InAppResponseParser(private val sdkInstance: SdkInstance) {

    /**
     * Prefix for log lines and for the campaign array log.
     */
    private val tag = "InApp_8.5.0_Parser"

    /**
     * sync_interval is optional and defaults to -1. min_delay_btw_inapps is read with getLong,
     * which throws a JSONException when the key is missing. The campaign list itself never throws,
     * because campaignsFromResponse2 catches its own errors.
     */
    fun parseSyncConfig(responseJson: JSONObject): SyncConfig {
        return SyncConfig(
            campaignsFromResponse2(responseJson),
            responseJson.optLong("sync_interval", -1L),
            responseJson.getLong("min_delay_btw_inapps")
        )
    }

    /**
     * A failure gives an empty ConfigFailure, dropping the code and message. A success with
     * malformed JSON throws out of this method.
     */
    fun syncConfigFromResponse(response: NetworkResponse): ConfigResult {
        return when (response) {
            is ResponseFailure -> {
                ConfigFailure()
            }

            is ResponseSuccess -> {
                val syncConfig = parseSyncConfig(JSONObject(response.data))
                ConfigSuccess(syncConfig)
            }
        }
    }

    /**
     * Returns an empty list when "campaigns" is absent, empty or not an array. Each entry is
     * parsed on its own, and one that fails is logged and skipped. For example, three entries with
     * a malformed middle one give a list of two.
     */
    fun campaignsFromResponse2(responseJson: JSONObject): List<Campaign> {
        return try {
            if (!responseJson.has("campaigns")) {
                return emptyList()
            }
            val campaignsJson = responseJson.getJSONArray("campaigns")
            if (campaignsJson.length() == 0) {
                return emptyList()
            }

            JsonUtils.logArray(tag, campaignsJson)
            val campaigns = mutableListOf<Campaign>()
            // One CampaignParser is reused for every entry in the array.
            val campaignParser = CampaignParser()
            // Parse InApp campaigns
            for (index in 0 until campaignsJson.length()) {
                try {
                    val campaignJson = campaignsJson.getJSONObject(index)
                    campaigns.add(campaignParser.parseCampaign(campaignJson))
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) {
                        "$tag campaignsFromResponse() : "
                    }
                }
            }
            campaigns
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag campaignsFromResponse() : "
            }
            emptyList()
        }
    }

    /**
     * A transport failure keeps its errorCode and errorMessage with isSuccess false. A success
     * whose body cannot be parsed becomes errorCode 200 with the raw body and isSuccess true,
     * which lets callers tell an unreadable payload from a failed request.
     */
    fun campaignFromResponse2(
        response: NetworkResponse
    ): ConfigResult {
        return when (response) {
            is ResponseFailure -> {
                ConfigFailure(
                    ErrorResponse2(
                        errorCode = response.errorCode,
                        data = response.errorMessage,
                        isSuccess = false
                    )
                )
            }

            is ResponseSuccess -> {
                try {
                    val responseJson = JSONObject(response.data)
                    // valueOf throws IllegalArgumentException for an unknown type name, and the
                    // catch below turns that into the 200 failure.
                    val messageType =
                        MessageType.valueOf(responseJson.getString("inapp_type"))
                    when (messageType) {
                        MessageType.HTML -> {
                            val campaign = parseHtmlCampaign(responseJson)
                            ConfigSuccess(campaign)
                        }

                        MessageType.NATIVE -> {
                            val campaign = parseNativeCampaign(responseJson)
                            ConfigSuccess(campaign)
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) {
                        "$tag campaignFromResponse() : "
                    }
                    ConfigFailure(
                        ErrorResponse2(
                            errorCode = 200,
                            data = response.data,
                            isSuccess = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Failures map to messages by code: -100 gives the no-internet text, 500 to 599 the server
     * text, and 400 to 499 the "description" field of the error body. Any other code, for example
     * 302, also gives the no-internet text. Nothing here is caught, so a non-JSON 4xx body or an
     * unknown inapp_type throws to the caller.
     */
    fun parseCampaignPayloadResponse(response: NetworkResponse): ConfigResult {
        return when (response) {
            is ResponseFailure -> {
                when (response.errorCode) {
                    -100 -> {
                        ConfigFailure(
                            "No Internet Connection.\n Please connect to internet and try again."
                        )
                    }

                    in 500..599 -> {
                        ConfigFailure(
                            "Could not reach MoEngage Server.\n Please try again or " +
                                    "contact MoEngage Support."
                        )
                    }

                    in 400..499 -> {
                        val jsonResponse = JSONObject(response.errorMessage)
                        ConfigFailure(jsonResponse.getString("description"))
                    }

                    else -> {
                        ConfigFailure(
                            "No Internet Connection.\n Please connect to internet and try again."
                        )
                    }
                }
            }

            is ResponseSuccess -> {
                val responseJson = JSONObject(response.data)
                when (MessageType.valueOf(responseJson.getString("inapp_type"))) {
                    MessageType.HTML -> {
                        val campaign = parseHtmlCampaign(responseJson)
                        ConfigSuccess(campaign)
                    }

                    MessageType.NATIVE -> {
                        val campaign = parseNativeCampaign(responseJson)
                        ConfigSuccess(campaign)
                    }
                }
            }
        }
    }

    /**
     * The response body is ignored, and success is reported as true.
     */
    fun parseUploadResponse(response: NetworkResponse): ConfigResult {
        return when (response) {
            is ResponseSuccess -> ConfigSuccess(true)
            is ResponseFailure -> ConfigFailure()
        }
    }

    /**
     * Uses the same code mapping as parseCampaignPayloadResponse but has no 4xx branch, so a 404
     * gets the no-internet text. A success returns the whole body as a JSONObject.
     */
    fun parseJsonResponse(response: NetworkResponse): ConfigResult {
        return when (response) {
            is ResponseFailure -> {
                when (response.errorCode) {
                    -100 -> {
                        ConfigFailure(
                            "No Internet Connection.\n Please connect to internet and try again."
                        )
                    }

                    in 500..599 -> {
                        ConfigFailure(
                            "Could not reach MoEngage Server.\n Please try again or " +
                                    "contact MoEngage Support."
                        )
                    }

                    else -> {
                        ConfigFailure(
                            "No Internet Connection.\n Please connect to internet and try again."
                        )
                    }
                }
            }

            is ResponseSuccess -> {
                val jsonResponse = JSONObject(response.data)
                ConfigSuccess(jsonResponse)
            }
        }
    }

    /**
     * A "template_type" of "SELF_HANDLED" selects self-handled parsing, and any other value
     * selects native parsing. getString throws when the key is missing.
     */
    private fun parseNativeCampaign(responseJson: JSONObject): NativeCampaign {
        val screenState = ScreenState()
        if ("SELF_HANDLED" == responseJson.getString("template_type")) {
            return screenState.parseSelfHandled(responseJson)
        }
        return screenState.parseNative(responseJson)
    }

    private fun parseHtmlCampaign(responseJson: JSONObject): HtmlCampaign {
        val screenState = ScreenState()
        return screenState.parseHtml(responseJson)
    }
}
