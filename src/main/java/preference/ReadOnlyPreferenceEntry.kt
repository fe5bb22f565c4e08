/*
 * Wraps a state flow supplied from outside as an entry that ignores every write, so the value
 * changes only through that flow.
 */
package preference

import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.StateFlow

class ReadOnlyPreferenceEntry<V>(
    private val identifier: PreferenceIdentifier<V>,
    override val value: StateFlow<V>
) : PreferenceEntry<V> {

    override fun setValue(newValue: V) {
        // Do nothing for read-only preferences
    }

}
