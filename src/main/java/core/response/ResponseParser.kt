/*
 * Turns a NetworkResponse into a typed result. The code treats the response as either
 * ResponseSuccess, which carries a raw body string, or ResponseFailure, which carries an error
 * code and message. Each method switches on that subtype and parses success bodies as JSON. Only
 * parseConfigApiResponse catches exceptions, so JSON errors in the other parsers reach the caller.
 */
package core.response

import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import logging.Logger
import network.NetworkResponse
import org.json.JSONObject
import responses.DataResponse
import responses.MessageResponse
import responses.StatusResponse2
import results.ConfigFailure
import results.ConfigPayload
import results.ConfigResult
import results.ConfigSuccess

class ResponseParser {

    private val tag = "Core_ResponseParser"

    fun parseDataCenterList(dataCenter: String, response: NetworkResponse): List<String> {
        return when (response) {
            is ResponseFailure -> emptyList()
            is ResponseSuccess -> {
                // The body must be a JSON object mapping names to string arrays: {"x":["a","b"]}
                // with dataCenter "x" yields [a, b], and any other key yields an empty list.
                val responseData: Map<String, List<String>> = Json
                    .decodeFromString(
                        MapSerializer(
                            String.serializer(),
                            ListSerializer(String.serializer())
                        ),
                        response.data
                    )
                return responseData[dataCenter] ?: emptyList()
            }
        }
    }

    fun parseConfigApiResponse(response: NetworkResponse): ConfigResult {
        // Any throwable, including one raised while building the payload, is logged at level 1 and
        // returned as ConfigFailure instead of propagating.
        return try {
            when (response) {
                is ResponseFailure -> {
                    ConfigFailure()
                }
                is ResponseSuccess -> {
                    ConfigSuccess(ConfigPayload(response.data))
                }
            }
        } catch (e: Throwable) {
            Logger.print(1, e) {
                "$tag parseConfigApiResponse() : "
            }
            ConfigFailure()
        }
    }

    fun parseMessageResponse(response: NetworkResponse) = when (response) {
        is ResponseSuccess -> {
            // optString tolerates a missing message field, and the success code is fixed at 200
            // rather than read from the response.
            val message = JSONObject(response.data).optString("message")
            MessageResponse(
                true,
                message,
                200
            )
        }
        is ResponseFailure -> {
            MessageResponse(false, response.errorMessage, response.errorCode)
        }
    }

    /**
     * Gives the same answer as isSuccessResponse: true only for the success subtype.
     */
    fun isSuccess(response: NetworkResponse) = when (response) {
        is ResponseSuccess -> true
        is ResponseFailure -> false
    }

    /**
     * On success, getString requires a data field and throws JSONException when it is absent;
     * failures carry a null payload and the error code.
     */
    fun parseDataResponse(response: NetworkResponse) = when (response) {
        is ResponseFailure -> DataResponse(false, null, response.errorCode)
        is ResponseSuccess -> DataResponse(true, JSONObject(response.data).getString("data"), 200)
    }

    fun parseStatusResponse(response: NetworkResponse) = when (response) {
        is ResponseSuccess -> {
            StatusResponse2(true)
        }
        is ResponseFailure -> {
            // an error code of -1 is still reported as a successful status
            when (response.errorCode) {
                -1 -> StatusResponse2(true)

                else -> StatusResponse2(false, response.errorCode, response.errorMessage)
            }
        }
    }

    fun isSuccessResponse(response: NetworkResponse) = when (response) {
        is ResponseSuccess -> true
        is ResponseFailure -> false
    }
}
