/*
 * Serializes a ConfigurationResponse to a JSON string, with one Gson instance reused across every
 * call.
 */
package com.solberia.cognitive.sdk.db.typeconverters

import com.solberia.cognitive.sdk.models.internal.config.ConfigurationResponse
import com.google.gson.Gson

class ConfigurationJsonConverter {

    private val gson = Gson()

    fun toJson(config: ConfigurationResponse): String = gson.toJson(config)

}
