/*
 * Declares the suspend contract that turns one utterance into ranked suggestion options.
 */
package app.remote

import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestOption
import result.Outcome

internal interface AutoSuggestRepository {
    suspend fun autoSuggest(utterance: String): Outcome<List<AutoSuggestOption>>
}
