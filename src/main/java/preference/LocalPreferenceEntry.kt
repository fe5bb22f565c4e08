/*
 * Keeps a preference only in memory: a state flow starts at the default, and each setValue
 * replaces it for all collectors.
 */
package preference

import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LocalPreferenceEntry<V>(
    private val identifier: PreferenceIdentifier<V>,
    defaultValue: V
) : PreferenceEntry<V> {

    private val mutableValue: MutableStateFlow<V> = MutableStateFlow(defaultValue)
    override val value = mutableValue.asStateFlow()

    override fun setValue(newValue: V) {
        // StateFlow drops equal values, so setting the current value again emits nothing.
        mutableValue.update { newValue }
    }
}
