/*
 * Serializable section descriptor that fulfils SecuritySectionIdentifier by forwarding its own
 * constructor values: id reads sectionId, category reads identifier, and group defaults to
 * sectionId, so an ungrouped section forms its own group.
 */
package com.solberia.feature.security.center.ui.nav

import com.solberia.feature.security.center.ui.core.Localization
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.serialization.Serializable
import analytics.NamedAction
import security.section.Priority

@Serializable
open class Section<V>(
    val sectionId: String,
    override val preference: PreferenceIdentifier<V>? = null,
    override val group: String = sectionId,
    val groupPriority: Priority = Priority.MEDIUM,
    override val localization: Localization,
    val identifier: NamedAction? = null,
    override val toggleKey: String? = null
) : SecuritySectionIdentifier<V> {
    override val id: String get() = sectionId
    /**
     * Recomputed on each access from groupPriority, which is MEDIUM unless the constructor sets
     * it.
     */
    override val priority: Priority get() = groupPriority
    override val category: NamedAction? get() = identifier
}
