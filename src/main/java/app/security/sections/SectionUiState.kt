package app.security.sections

import Oj.c_2
import Oj.d_2

/**
 * Equality compares only subSections, so identical nested contents compare equal.
 */
internal data class SectionUiState(
    val subSections: d_2<c_2<SubSectionUIState>>,
)
