/*
 * Carries the same twelve JSON-mapped feature properties as the initialize event model, read by
 * Gson and Parcelable for passing between Android components.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A plain class rather than a data class, so two instances with equal properties compare unequal
 * and no copy or property-listing toString is generated; nullable properties again let missing
 * JSON keys stay null.
 */
@Parcelize
class CogCSMobileConfigFeatureCCPPostInitEvent(
    @SerializedName("name")
    val name: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("minViableVersion")
    val minViableVersion: String?,

    @SerializedName("maxViableVersion")
    val maxViableVersion: String?,

    @SerializedName("enabled")
    val enabled: Boolean?,

    @SerializedName("cached")
    val cached: Boolean?,

    @SerializedName("maxCacheAge")
    val maxCacheAge: String?,

    @SerializedName("botName")
    val botName: String?,

    @SerializedName("clientId")
    val clientId: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("channelName")
    val channelName: String?,

    @SerializedName("channelOrigin")
    val channelOrigin: String?
) : Parcelable
