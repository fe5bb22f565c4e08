/*
 * Pairs an optional page name with an arbitrary metadata map.
 */
package com.solberia.cognitive.sdk.core.models.conversation

data class ConversationMetaData(
    val pageName: String? = null,
    val metaData: Map<String, Any>? = null
)
