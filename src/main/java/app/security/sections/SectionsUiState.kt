package app.security.sections

/**
 * Loading carries no data; only Success holds the header and sections.
 */
internal sealed class SectionsUiState {
    data object Loading : SectionsUiState()

    internal data class Success(
        val checklistHeader: SubSectionUIState?,
        val sections: SectionUiState,
    ) : SectionsUiState()
}
