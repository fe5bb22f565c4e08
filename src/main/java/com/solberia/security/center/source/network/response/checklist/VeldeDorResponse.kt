/*
 * Models Gson-parsed responses of the delivery-preference endpoints as a sealed type. GetInfo
 * carries the current document settings with customer and notification data left as raw JSON.
 * UpdateResponse keeps its fields private, and Gson fills them by serialized name; callers read
 * the outcome through isSuccess.
 */
package com.solberia.security.center.source.network.response.checklist

import androidx.annotation.Keep
import app.errors.model.SysMessages
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
sealed class VeldeDorResponse {

    @Keep
    data class GetInfo(
        @SerializedName("custInformation")
        val custInformation: JsonObject,
        @SerializedName("docDeliveryPref")
        val docDeliveryPref: DocumentDeliveryPreference,
        @SerializedName("notificationPref")
        val notificationPref: JsonObject,
        @SerializedName("statusCode")
        val statusCode: Int,
        @SerializedName("isRep")
        val isRep: Boolean,
        @SerializedName("isRETAILRelationship")
        val isRetailRelationship: Boolean,
        @SerializedName("isFILIRelationship")
        val isFiliRelationship: Boolean
    ) : VeldeDorResponse()

    /**
     * Not a VeldeDorResponse subtype; it only shapes the JSON under the update's "body" key.
     */
    @Keep
    data class SysMessageBody(
        @SerializedName("sysMsgs")
        val sysMsgs: SysMessages
    )

    /**
     * body is lateinit, so isSuccess, equals, hashCode and toString throw if a parsed response had
     * no "body".
     */
    class UpdateResponse protected constructor() : VeldeDorResponse() {
        @SerializedName("statusCode")
        private var statusCode: Int = 0

        @SerializedName("body")
        private lateinit var body: SysMessageBody

        // Succeeds only on HTTP 200 when every system message reports code 2000 / Success
        fun isSuccess(): Boolean {
            // A null messages list counts as failure, while an empty list passes because all
            // returns true on empty input.
            return statusCode == 200 && body.sysMsgs.messages?.all {
                it.code == "2000" && it.type == "Success"
            } ?: false
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateResponse) return false
            if (statusCode != other.statusCode) return false
            return body == other.body
        }

        override fun hashCode(): Int {
            return statusCode.hashCode() * 31 + body.hashCode()
        }

        override fun toString(): String {
            return "UpdateResponse(statusCode=$statusCode, body=$body)"
        }
    }
}
