/*
 * Gson serializes this body for an initialization data request: bot name, client id, channel, user
 * login status and an optional context name. Capabilities default to CONFIG, PERSONALIZE and
 * FEATURE_FLAGS through InitializationDataCapabilities.of, so callers pass only the first five
 * fields unless they need another set.
 */
package com.solberia.cognitive.sdk.models.internal.init

import com.solberia.cognitive.sdk.core.models.config.CogChannel
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataCapabilities
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataCapability
import com.google.gson.annotations.SerializedName

/**
 * A body of an initialization data request.
 */
internal data class InitializationDataRequest(
    @SerializedName("botName") val botName: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("channel") val channel: CogChannel,
    @SerializedName("userIdentifier") val userIdentifier: UserId,
    @SerializedName("contextName") val contextName: String?,
    @SerializedName("capabilities") val capabilities: List<InitializationDataCapability> =
        InitializationDataCapabilities.of(
            InitializationDataCapability.Name.CONFIG,
            InitializationDataCapability.Name.PERSONALIZE,
            InitializationDataCapability.Name.FEATURE_FLAGS
        )
) {
    /**
     * Indicates the customer status when requesting initialization data.
     */
    internal enum class UserId {
        /**
         * Gson writes these constants with their SerializedName strings, so PRE_LOGIN goes out as
         * prelogin and POST_LOGIN as postlogin; renaming the constants leaves the JSON unchanged.
         */
        @SerializedName("prelogin")
        PRE_LOGIN,

        @SerializedName("postlogin")
        POST_LOGIN
    }
}
