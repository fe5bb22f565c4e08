/*
 * Groups subsections as a list of lists, each inner list forming one group.
 */
package app.security.sections

import kotlinx.collections.immutable.ImmutableList

data class SectionUiState(
    val subSections: ImmutableList<ImmutableList<SubSectionUiState>>,
)
