package security.section

import android.content.Context
import analytics.NamedAction
import com.solberia.feature.security.center.ui.core.Localization
import com.solberia.feature.security.center.ui.nav.Section
import com.solberia.feature.security.center.ui.nav.SecuritySectionIdentifier
import com.solberia.security.center.domain.preference.PreferenceIdentifier

/**
 * Implements each SecuritySectionIdentifier property by reading it from the wrapped Section on
 * every access. The getters keep no copy, so values follow whatever section returns.
 */
public abstract class SectionIdentifierBase<V>(
  private val section: Section<V>,
) : SecuritySectionIdentifier<V> {

  override val preference: PreferenceIdentifier<V>? get() = section.preference

  override val localization: Localization get() = section.localization

  override val group: String get() = section.group

  override val priority: Priority get() = section.priority

  override val category: NamedAction? get() = section.category

  override val toggleKey: String? get() = section.toggleKey

  /**
   * Subclasses attach the section to a context here, and nothing in this class calls it.
   */
  public abstract fun bindSection(context: Context)

  override val id: String get() = section.id
}
