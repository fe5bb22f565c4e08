package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

@Serializable
class IntegrationMeta(
    /**
     * The type of integration.
     */
    val type: String,
    /**
     * The version of the integration.
     */
    val version: String,
) {
    /**
     * The labels differ from the property names, so this output does not match the serialized
     * field names.
     */
    override fun toString(): String = "IntegrationMeta(integrationType='$type', integrationVersion='$version')"
}
