/*
 * Holds a root element name and an untyped JSON structure, which can be read back as a map.
 */
package com.solberia.cognitive.sdk.core.models

data class AdditionalHostConversationPayload(
    val rootJsonElement: String,
    val jsonStructure: Any
) {
    fun jsonStructureToMap(): Map<String, Any> {
        // Checks only that the value is a Map, so a List gives an empty map.
        return jsonStructure as? Map<String, Any>  ?: mapOf()
    }
}
