package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A data class representing the main entry for the CCP configuration.
 *
 * @property services configuration that comes from the configuration file.
 *
 */
@Parcelize
data class CcpConfiguration(
    @SerializedName("services")
    val services: CCPServices,
) : Parcelable
