package push.auth

import Xj.P
import androidx.lifecycle.ViewModel
import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest

abstract class VeldeNorViewModel : ViewModel() {
    abstract fun observeState(): P<VeldeNorState>

    abstract fun loadInstance(instanceId: String)

    abstract fun postDecision(
        isDeclined: Boolean,
        veldeNorPostRequest: VeldeNorConfirmDomainRequest? = null
    )
}
