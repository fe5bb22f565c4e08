package app.security.sections

import Xj.f_2
import com.solberia.feature.security.center.ui.nav.SecuritySectionIdentifier

/**
 * displayValue defaults to null, so the identifier alone builds a sub-section.
 */
data class SubSectionUIState (val section: SecuritySectionIdentifier<*>, val displayValue: f_2<*>? = null)
