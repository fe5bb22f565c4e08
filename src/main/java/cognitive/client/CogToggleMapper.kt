package cognitive.client

import com.solberia.cognitive.sdk.core.models.toggles.CogToggle

/**
 * A single abstract method lets a lambda implement it; the result is a function that maps one
 * toggle map to another.
 */
internal fun interface CogToggleMapper {
    fun toggleTransform(): (Map<CogToggle, Boolean>) -> Map<CogToggle, Boolean>
}
