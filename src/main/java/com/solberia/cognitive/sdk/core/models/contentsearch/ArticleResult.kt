/*
 * One article search hit, made up of ids, text, link, headline, image path, word count, score and
 * metadata.
 */
package com.solberia.cognitive.sdk.core.models.contentsearch

data class ArticleResult(
    val spireId: Int,
    val text: String,
    val url: String,
    val headline: String,
    val imgPath: String,
    val wordCount: Int,
    val score: Double,
    val metaData: MetaData
)
