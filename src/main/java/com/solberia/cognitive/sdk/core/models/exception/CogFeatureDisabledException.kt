/*
 * Exception for a disabled feature; reason repeats the fixed message.
 */
package com.solberia.cognitive.sdk.core.models.exception

class CogFeatureDisabledException : Exception() {
    override val message = "Error: Feature is currently disabled"

    val reason: String = message
}
