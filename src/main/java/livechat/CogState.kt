package livechat

import kotlinx.coroutines.flow.MutableSharedFlow
import com.solberia.cognitive.sdk.core.models.init.CogInitStatus
import com.solberia.cognitive.sdk.core.models.toggles.CogToggle

/**
 * Holds state common to services.
 */
internal class CogState {

    /**
     * Sends events when the SDK's ready state is changed.
     */
    val initStatusFlow: MutableSharedFlow<CogInitStatus> =
        MutableSharedFlow()

    /**
     * Current toggle states.
     */
    val toggles: MutableMap<CogToggle, Boolean> = CogToggle.createMap().toMutableMap()
}
