package app.navigation

import androidx.activity.result.ActivityResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Internal registry for activity result callbacks, held by [Router].
 *
 * Stores callbacks by key in a [ConcurrentHashMap] and keeps an [AtomicLong]
 * request counter starting from 0.
 *
 */
internal class ResultCallbackRegistry {

    private val pendingCallbacks = ConcurrentHashMap<String, (ActivityResult) -> Unit>()
    /**
     * Starts at 0. An AtomicLong lets concurrent callers update the counter without locking.
     */
    private val requestCounter = AtomicLong(0)

    companion object
}
