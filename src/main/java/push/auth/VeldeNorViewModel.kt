/*
 * Abstract screen contract where callers read state from observeState and drive it through
 * loadInstance and postDecision.
 */
package push.auth

import androidx.lifecycle.ViewModel
import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest
import kotlinx.coroutines.flow.StateFlow

abstract class VeldeNorViewModel : ViewModel() {
    abstract fun observeState(): StateFlow<VeldeNorState>

    abstract fun loadInstance(instanceId: String)

    /**
     * The request defaults to null, so a decision can be posted without one.
     */
    abstract fun postDecision(
        isDeclined: Boolean,
        veldeNorPostRequest: VeldeNorConfirmDomainRequest? = null
    )
}
