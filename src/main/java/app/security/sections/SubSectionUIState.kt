/*
 * Pairs a section identifier with an optional flow supplying the value it displays.
 */
package app.security.sections

import kotlinx.coroutines.flow.Flow
import com.solberia.feature.security.center.ui.nav.SecuritySectionIdentifier

data class SubSectionUiState (val section: SecuritySectionIdentifier<*>, val displayValue: Flow<*>? = null)
