package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A data class representing the endpoints for the services.
 *
 * @property endPointName type that is defined in the enum class.
 * @property endUrl Url value that comes from the configuration file.
 *
 */
@Parcelize
data class CcpEndpoint(
    @SerializedName("name")
    val endPointName: CcpEndpointType,
    @SerializedName("url")
    val endUrl: String
) : Parcelable
