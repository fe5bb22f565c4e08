/*
 * Pairs the helpful options for thumbs up and thumbs down; either may be null.
 */
package app.assistant

import com.solberia.cognitive.sdk.core.models.config.HelpfulOptions

data class ThumpsUpDownContent(
    val thumpsUpContent: HelpfulOptions?,
    val thumpsDownContent: HelpfulOptions?
)
