/*
 * Wraps each given name in a capability and drops duplicates, keeping first-seen order.
 */
package com.solberia.cognitive.sdk.core.models.config.init

object InitializationDataCapabilities {
    fun of(vararg names: InitializationDataCapability.Name): List<InitializationDataCapability> =
        names.map { InitializationDataCapability(it) }.toSet().toList()
}
