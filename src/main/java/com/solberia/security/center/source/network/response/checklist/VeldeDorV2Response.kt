/*
 * Wraps the inquiry payload read from the "deliveryPrefInquiry" key in a sealed type with a single
 * subtype.
 */
package com.solberia.security.center.source.network.response.checklist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
sealed class VeldeDorV2Response {

    @Keep
    data class GetPreferences(
        @SerializedName("deliveryPrefInquiry")
        val deliveryPrefInquiry: VeldeDorApiModel.DeliveryPreferencesInquiry
    ) : VeldeDorV2Response()
}
