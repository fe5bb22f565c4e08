package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A data class representing the CCP services configuration.
 *
 * @property ccp CCP configuration that is based on name and environments
 * property which comes from the configuration file.
 */
@Parcelize
data class CCPServices(
    @SerializedName("ccp")
    val ccp: CcpServiceConfiguration
) : Parcelable
