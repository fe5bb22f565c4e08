package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A data class representing the main ccp configuration.
 *
 * @property ccpName the name of the ccp service.
 * @property environments the list of environments for the ccp service.
 *
 */
@Parcelize
data class CcpServiceConfiguration(
    @SerializedName("name")
    val ccpName: String,
    @SerializedName("environments")
    val environments: List<CcpEnvironment>
) : Parcelable
