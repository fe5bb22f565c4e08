package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.solberia.cognitive.sdk.core.models.config.environment.CCPChannel
import com.solberia.cognitive.sdk.core.models.config.environment.CcpEnvironments
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A data class representing the environment for the services.
 *
 * @property envName the name of the environment.
 * @property endpoints the list of endpoints coming from the configuration file.
 * @property description the description of the environment.
 * @property channel the channel of the environment.
 */
@Parcelize
data class CcpEnvironment(
    @SerializedName("name")
    val envName: CcpEnvironments,
    @SerializedName("endpoints")
    val endpoints: List<CcpEndpoint>,
    @SerializedName("description")
    val description: String,
    @SerializedName("channel")
    val channel: CCPChannel,
) : Parcelable
