package app.suggest

import app.support.AutoSuggestions

/**
 * State of the search suggestions.
 */
sealed class SuggestionState {
    /**
     * Idle holds no data, so one shared instance serves every idle state.
     */
    object Idle : SuggestionState()

    /** Suggestions were loaded. */
    data class Loaded(val autoSuggestions: AutoSuggestions) : SuggestionState()

    /** Loading the suggestions failed with [error]. */
    data class Failed(val error: Throwable) : SuggestionState()
}
