package com.solberia.cognitive.sdk.core.models.log

/**
 * How much the SDK logs; a level lets through every entry whose value is at most its own.
 */
enum class LogLevel(val value: Int) {
    NONE(0), ERROR(1), INFO(2), DEBUG(3), TRACE(4)
}
