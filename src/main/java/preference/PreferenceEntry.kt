/*
 * A preference value that can be observed as a flow and overwritten.
 */
package preference

import kotlinx.coroutines.flow.Flow

interface PreferenceEntry<V> {

    fun setValue(newValue: V)

    val value: Flow<V>
}
