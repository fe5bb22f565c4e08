/*
 * Holds one multimedia content-search hit as an immutable value; every field is nullable and
 * defaults to null, so a result can be built from any subset of fields.
 */
package com.solberia.cognitive.sdk.core.models.contentsearch

data class MultimediaResult(
    val spireId: Int? = null,
    val id: String? = null,
    val text: String? = null,
    val excerpt: String? = null,
    val title: String? = null,
    val author: String? = null,
    val publisher: String? = null,
    val datePublished: String? = null,
    val duration: String? = null,
    val url: String? = null,
    val teaser: String? = null,
    val src: String? = null,
    val type: String? = null,
    val thumbnail: String? = null,
    val copyright: String? = null,
    val score: Double? = null
)
