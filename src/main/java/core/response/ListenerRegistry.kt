package core.response

import core.cache.Cache
import core.listener.ActionListener
import core.listener.PushListener

/**
 * ListenerRegistry - Holds action and push notification listeners and a shared cache.
 */
class ListenerRegistry {
    
    /** Action listeners */
    val callbacks = mutableSetOf<ActionListener>()

    /** Push notification listeners */
    val observers = mutableSetOf<PushListener>()

    /** Cache for shared data */
    val store = Cache()
}
