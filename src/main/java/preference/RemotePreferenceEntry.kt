/*
 * Backs a preference with the locator's settings store under the identifier's id: value observes
 * that key with the default, and setValue writes to it.
 */
package preference

import app.logging2.SettingsStore
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.Flow
import locator.ServiceLocator

class RemotePreferenceEntry<V>(
    val identifier: PreferenceIdentifier<V>,
    defaultValue: V
) : PreferenceEntry<V> {

    /**
     * Declared before remoteValue because that initializer forces this lazy during construction.
     */
    private val remoteStoreLazy: Lazy<SettingsStore> = lazy { createRemoteStore() }

    private val remoteValue: Flow<V> =
        remoteStore.observeValue(identifier.id, defaultValue)

    override val value: Flow<V> get() = remoteValue

    private val remoteStore get() = remoteStoreLazy.value

    private fun createRemoteStore(): SettingsStore =
        ServiceLocator.provider.settingsStore

    override fun setValue(newValue: V) {
        remoteStore.setValue(identifier.id, newValue)
    }

}
