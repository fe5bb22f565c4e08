/*
 * Immutable log entry pairing a tag, state and payload with an optional LogLevel.
 */
package com.solberia.cognitive.sdk.models.internal.log

import com.solberia.cognitive.sdk.core.models.log.LogLevel

data class Log(
    val tag: String,
    val state: Any,
    val thingToLog: Any,
    val logLevel: LogLevel? = null
)
