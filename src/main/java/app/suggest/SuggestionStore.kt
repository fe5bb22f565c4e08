package app.suggest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Source of the search suggestion state.
 */
interface SuggestionStore {
    /**
     * Current suggestion state.
     */
    fun getState(): StateFlow<SuggestionState>

    /**
     * Attaches the store to [viewModelScope].
     */
    fun attach(viewModelScope: CoroutineScope)

    /**
     * Searches suggestions for [query] in [viewModelScope].
     */
    fun search(
        query: String,
        viewModelScope: CoroutineScope,
    )
}
