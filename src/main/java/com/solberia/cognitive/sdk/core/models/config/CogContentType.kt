/*
 * Maps each content kind to the lowercase string held in its type property.
 */
package com.solberia.cognitive.sdk.core.models.config

enum class CogContentType(val type : String) {
    TEXT("text"),
    OPTION("option"),
    VOICE("voice"),
    AUDIO("audio"),
    OBJECT("object"),
    CUSTOM("custom"),
    QUOTE("quote"),
    EXPERIENCE("experience")
}
