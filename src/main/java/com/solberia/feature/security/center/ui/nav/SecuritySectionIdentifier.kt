package com.solberia.feature.security.center.ui.nav

import analytics.NamedAction
import com.solberia.feature.security.center.ui.core.Localization
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.serialization.Serializable
import security.section.Priority
import result2.Identifiable


interface SecuritySectionIdentifier<V> : Identifiable {
    /**
     * If a section ([Section]) is referenced to a preference ([PreferenceIdentifier]),
     * i.e. Change biometric login setting,
     * then it will expose the reference to the section identifier.
     */
    val preference: PreferenceIdentifier<V>?

    val localization: Localization
    val group: String
    val priority: Priority
    val toggleKey: String?
    val category: NamedAction?
}
