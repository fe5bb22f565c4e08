/*
 * The id and title pair attached to each ArticleResult as its metadata.
 */
package com.solberia.cognitive.sdk.core.models.contentsearch

data class MetaData(
    val id: String,
    val title: String
)
