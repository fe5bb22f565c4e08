/*
 * Screen state for the sections list: Loading until data exists, then Success with an optional
 * header.
 */
package app.security.sections

sealed class SectionsUiState {
    data object Loading : SectionsUiState()

    data class Success(
        val checklistHeader: SubSectionUiState?,
        val sections: SectionUiState,
    ) : SectionsUiState()
}
