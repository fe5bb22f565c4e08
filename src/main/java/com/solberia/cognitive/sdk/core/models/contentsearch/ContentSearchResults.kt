/*
 * Groups search hits by kind, with every list defaulting to empty so that a constructor call can
 * omit a category.
 */
package com.solberia.cognitive.sdk.core.models.contentsearch

data class ContentSearchResults(
    val articleResults: List<ArticleResult> = emptyList(),
    val multimediaResults: List<MultimediaResult> = emptyList(),
    val toolResults: List<ToolResult> = emptyList()
)
