/*
 * Holds a customer's document delivery choices as Gson reads them from a network response. It maps
 * short JSON keys to readable property names, and only fundReports may be null.
 */
package com.solberia.security.center.source.network.response.checklist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentDeliveryPreference(
    @SerializedName("isElectronicMonthlyQuarterlyStmt") val electronicQuarterlyStatements: Boolean,
    @SerializedName("isElectronicTradeConf") val electronicTradeConfirmations: Boolean,
    @SerializedName("isElectronicTaxDisclosure") val electronicTaxDisclosure: Boolean,
    @SerializedName("isElectronicOther") val electronicOther: Boolean,
    @SerializedName("isElectronicInterestedParty") val electronicInterestedParty: Boolean,
    @SerializedName("fundRprts") val fundReports: String?,
)
