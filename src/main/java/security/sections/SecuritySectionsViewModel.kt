/*
 * Builds the state for the security sections screen. Stored feature ids are mapped to section
 * identifiers, sections whose toggle group is disabled are dropped, and the checklist section is
 * pulled out. The remaining sections are grouped, and each entry is paired with its stored
 * preference value and ordered by priority. A private MutableStateFlow holds the result and is
 * exposed as uiState, which starts as Loading and becomes Success.
 */
package security.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preference2.SuspendPreferenceStore
import app.security.sections.SectionUiState
import app.security.sections.SectionsUiState
import app.security.sections.SubSectionUiState
import app.securitycenter.SecurityCenterFeature
import com.solberia.feature.security.center.ui.nav.SecuritySection
import com.solberia.feature.security.center.ui.nav.SecuritySectionIdentifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.comparisons.compareValues
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import sdk.access.getDomainUseCases
import security.center.ui.FeatureToggles
import security.section.SectionIdentifierBase

class SecuritySectionsViewModel(
  private val consumerRepository: SuspendPreferenceStore =
    getDomainUseCases().preferenceStore(),
  private val toggles: FeatureToggles = FeatureToggles(SecurityCenterFeature.getConfig().featureEnabledResolver),
) : ViewModel() {

  /**
   * Only refreshUiState writes here, replacing Loading with a Success built from the store.
   */
  private val state: MutableStateFlow<SectionsUiState> =
    MutableStateFlow(SectionsUiState.Loading)

  /**
   * onStart re-runs refreshUiState each time collection of the upstream starts.
   * WhileSubscribed(30_000) keeps the upstream alive for 30 s after the last subscriber leaves, so
   * a quick resubscribe does not reload. The initial value is SectionsUiState.Loading.
   */
  val uiState: StateFlow<SectionsUiState> =
    state
      .onStart { refreshUiState() }
      .stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(30_000),
        initialValue = state.value,
      )

  private fun refreshUiState() {
    viewModelScope.launch {
      val visibleSections: MutableList<SecuritySectionIdentifier<*>> =
        readVisibleSections()
      // The checklist is shown on its own, outside the grouped sections.
      val checklistSection: SecuritySectionIdentifier<*>? =
        visibleSections.firstOrNull { it.isChecklist() }
      // Every checklist match is removed, so a duplicate checklist id never reaches the grouped
      // sections, even though only the first one fills the checklist slot.
      visibleSections.removeAll { it.isChecklist() }
      val sections = buildSectionResults(visibleSections)
      // If no checklist section is visible, or it is not a SectionIdentifierBase, the checklist in
      // Success is null.
      val checklist = (checklistSection as? SectionIdentifierBase)?.let(::SubSectionUiState)
      val next =
        SectionsUiState.Success(checklist, SectionUiState(sections))
      state.update { next }
    }
  }

  private fun SecuritySectionIdentifier<*>.isChecklist(): Boolean {
    return id == SecuritySection.Checklist.id
  }

  // Sections without a toggle group are always visible.
  fun readVisibleSections(): MutableList<SecuritySectionIdentifier<*>> =
    consumerRepository.getFeatures()
      .mapNotNull { SecuritySection.findIdentifier(it) }
      .filter { section ->
        val group = section.toggleKey
        // A non-empty group must be switched on in the feature toggles.
        group.isNullOrEmpty() || toggles.isEnabled(group)
      }
      .toMutableList()

  private suspend fun buildSectionResults(
    enabledSections: List<SecuritySectionIdentifier<*>>,
  ): ImmutableList<ImmutableList<SubSectionUiState>> {
    // groupBy keeps keys in first-seen order, so sorting by group first sets the order of the
    // screens. For example, groups B, A, B sort to A, B, B, which gives screen A and then screen
    // B.
    val byScreen = enabledSections.sortedWith(SectionNameComparator()).groupBy { it.group }

    val screenResults =
      byScreen.values.map { screenSections ->
        val sectionResults =
          screenSections.map { section ->
            loadSectionResult(section)
          }
        // Within one screen, entries are ordered by ascending priority. sortedWith is stable, so
        // entries with equal priority keep their existing relative order.
        sectionResults.sortedWith(SectionResultComparator()).toImmutableList()
      }

    return screenResults.toImmutableList()
  }

  private suspend fun loadSectionResult(
    section: SecuritySectionIdentifier<*>,
  ): SubSectionUiState {
    // A section with no preference key gets a null value, and the store is not read.
    val key = section.preference ?: return SubSectionUiState(section, null)
    val preference = key.resolve(consumerRepository)
    // If resolve returns null, the entry still appears, but with a null value.
    return SubSectionUiState(section, preference?.value)
  }

  private class SectionNameComparator : Comparator<SecuritySectionIdentifier<*>> {
    override fun compare(
      o1: SecuritySectionIdentifier<*>,
      o2: SecuritySectionIdentifier<*>,
    ): Int = compareValues(o1.group, o2.group)
  }

  private class SectionResultComparator : Comparator<SubSectionUiState> {
    override fun compare(
      o1: SubSectionUiState,
      o2: SubSectionUiState,
    ): Int = compareValues(o1.section.priority.priority, o2.section.priority.priority)
  }
}
