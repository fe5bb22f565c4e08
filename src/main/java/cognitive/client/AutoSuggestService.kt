package cognitive.client

import Xj.F_2
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult

/**
 * Service interface for auto-suggest operations.
 */
interface AutoSuggestService {
    /**
     * Returns a flow of auto-suggest results.
     */
    fun autoSuggestResults(): F_2<AutoSuggestResult>

    /**
     * Requests suggestions for the given utterance.
     * 
     * @param utterance The text to get suggestions for
     */
    suspend fun suggest(utterance: String)
}
