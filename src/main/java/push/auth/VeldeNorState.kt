/*
 * Immutable screen state that starts at Started, with no confirm request and no auth step until
 * they are set.
 */
package push.auth

import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest
import transaction.model.AuthStep

data class VeldeNorState(
    val uiModel: VeldeNorUiModel = VeldeNorUiModel.Started,
    val postRequest: VeldeNorConfirmDomainRequest? = null,
    val journey: AuthStep? = null
)
