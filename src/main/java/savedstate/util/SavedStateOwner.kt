package savedstate.util

import androidx.lifecycle.LifecycleOwner

/**
 * An object that has an [SavedStateRegistry].
 * <br/>
 * You can get the instance of [SavedStateRegistry] from [savedstate.util.SavedStateController] via
 * [savedstate.util.SavedStateController.savedStateRegistry].
 */
public interface SavedStateOwner : LifecycleOwner {

    /**
     * An instance of [SavedStateRegistry]
     */
    public val savedStateRegistry: SavedStateRegistry
}
