package cognitive.client

import com.solberia.cognitive.sdk.core.models.toggles.CogToggle

/**
 * What the host hands the SDK about its toggles and callbacks: the bulk toggle transform, the
 * event logger and the session keep-alive.
 */
interface CogToggleMapper {
    val toggleTransform: ((Map<CogToggle, Boolean>) -> Map<CogToggle, Boolean>)?

    fun setCogToggles(cogToggles: Map<CogToggle, Boolean>)

    fun getEventLogger(): ((key: String, value: Map<String, String>) -> Unit)?

    fun getKeepAlive(): (() -> Unit)?
}
