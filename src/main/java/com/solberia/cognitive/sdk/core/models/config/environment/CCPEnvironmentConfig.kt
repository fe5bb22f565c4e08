/*
 * Pairs one CcpEnvironments value with one CCPChannel value.
 */
package com.solberia.cognitive.sdk.core.models.config.environment

data class CCPEnvironmentConfig(
    val ccpEnvironment: CcpEnvironments,
    val ccpChannel: CCPChannel
)
