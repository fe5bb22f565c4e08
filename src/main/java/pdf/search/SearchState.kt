/*
 * Models search as idle, inactive, or active with its query, current match and total match count.
 */
package pdf.search

internal sealed interface SearchState {
    object Idle : SearchState
    object Inactive : SearchState
    data class Active(val query: String, val currentMatch: Int, val totalMatches: Int) : SearchState
}
