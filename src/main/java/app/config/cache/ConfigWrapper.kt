/*
 * Pairs a configuration response with its insert time, under a key that defaults to 1.
 */
package app.config.cache

import com.solberia.cognitive.sdk.models.internal.config.ConfigurationResponse

data class ConfigWrapper(
    val key: Int = 1,
    val insertTime: Long,
    val config: ConfigurationResponse
)
