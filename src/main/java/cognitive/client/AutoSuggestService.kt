package cognitive.client

import kotlinx.coroutines.flow.Flow
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult

/**
 * Service interface for auto-suggest operations.
 */
interface AutoSuggestService {
    /**
     * Returns a flow of auto-suggest results.
     */
    val autoSuggestResults: Flow<AutoSuggestResult>

    /**
     * Requests suggestions for the given utterance.
     * 
     * @param utterance The text to get suggestions for
     */
    suspend fun suggest(utterance: String)
}
