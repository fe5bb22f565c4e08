/*
 * Default auto-suggestion service: ignores the query, parameters and count, and builds a new
 * AutoSuggestions() on every call without suspending.
 */
package app.assistant

import app.support.AutoSuggestions

class AutoSuggestFetcher : suspend (String, Map<String, Map<String, String>>, Int) -> AutoSuggestions {
    override suspend fun invoke(
        query: String,
        param: Map<String, Map<String, String>>,
        count: Int,
    ): AutoSuggestions {
        // Default service yields an empty result
        return AutoSuggestions()
    }
}
