/*
 * Groups the delivery-preference API models under one abstract parent. Its private constructor
 * lets only the nested classes extend it. UpdateVeldeDorPreference and DeliveryPreferencesInquiry
 * both wrap the same DeliveryPreferences, and the inquiry adds optional system messages.
 */
package com.solberia.security.center.source.network.response.checklist

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.errors.model.SysMessages

@Keep
abstract class VeldeDorApiModel private constructor() {
    @Keep
    data class UpdateVeldeDorPreference(
        @SerializedName("deliveryPref") val deliveryPref: DeliveryPreferences,
    ) : VeldeDorApiModel()

    @Keep
    data class DeliveryPreferencesInquiry(
        @SerializedName("sysMsgs") val sysMsgs: SysMessages?,
        @SerializedName("deliveryPref") val deliveryPref: DeliveryPreferences,
    ) : VeldeDorApiModel()

    /**
     * Customer and notification data stay as raw JsonObject with no typed model. Of the two, only
     * custInformation is declared nullable.
     */
    @Keep
    data class DeliveryPreferences(
        @SerializedName("custInformation") val custInformation: JsonObject?,
        @SerializedName("docDeliveryPref") val docDeliveryPref: DocumentDeliveryPreference,
        @SerializedName("notificationPref") val notificationPref: JsonObject,
    ) : VeldeDorApiModel()

    companion object {
        const val FUND_REPORTS_NOTICE = "NOTICE"
        const val FUND_REPORTS_VELDEDOR = "VELDEDOR"
    }
}
