/*
 * A content-search tool hit whose four fields are all required and non-null.
 */
package com.solberia.cognitive.sdk.core.models.contentsearch

data class ToolResult(
    val spireId: Int,
    val name: String,
    val text: String,
    val score: Double
)
