/*
 * Holds a nullable profile model in a state flow and exposes only its non-null values. When a
 * session store is given, each distinct emission from that store clears the held model back to
 * null.
 */
package app.contact

import analytics2.StateStore
import analytics2.Store
import kotlinx.coroutines.flow.filterNotNull
import profile.ProfileRepository
import app.address.ProfileHeliosDomainModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ProfileSessionMonitor(
    private val profileDomainRepository: ProfileRepository,
    private val sessionUseCases: StateStore?,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : Store<ProfileHeliosDomainModel> {

    /**
     * Starting at null means the flow emits nothing until a model is set; because the flow filters
     * nulls, a reset is never delivered to collectors.
     */
    private val sessionState = MutableStateFlow<ProfileHeliosDomainModel?>(null)

    override val flow: Flow<ProfileHeliosDomainModel> = sessionState.filterNotNull()

    init {
        if (sessionUseCases != null) {
            // Clears the cached profile when the session stream emits.
            CoroutineScope(dispatcher).launch {
                // distinctUntilChanged skips only emissions equal to the previous one, so each
                // change in session state runs resetState.
                sessionUseCases.flow
                    .map { it }
                    .distinctUntilChanged()
                    .collectLatest {
                        resetState()
                    }
            }
        }
    }

    /**
     * StateFlow ignores writing a value equal to the current one, so repeated resets while already
     * null emit nothing.
     */
    fun resetState() {
        sessionState.value = null
    }
}
