/*
 * Turns a capability enum into a capabilityName string for Gson, leaving the transient enum out of
 * the JSON.
 */
package com.solberia.cognitive.sdk.core.models.config.init

import com.google.gson.annotations.SerializedName

/**
 * Initialization Option - Capability, serialized by its name
 */
data class InitializationDataCapability(
    @Transient private val capability: Name
) {
    /**
     * Set at construction; FEATURE_FLAGS gives "FeatureFlags".
     */
    @SerializedName("capabilityName")
    val capabilityName = capability.serializedName

    enum class Name(val serializedName: String) {
        CONFIG("Config"),
        PERSONALIZE("Personalize"),
        FEATURE_FLAGS("FeatureFlags")
    }
}
