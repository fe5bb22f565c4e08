package ui.core2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects [events] while the lifecycle is at least started and passes each one to [onEvent].
 */
@Composable
fun <T : Any> ObserveEventsWithLifecycle(
    events: Flow<T>,
    key1: Any? = null,
    key2: Any? = null,
    onEvent: suspend (T) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // A new lifecycle owner or a change to either key cancels and restarts collection.
    LaunchedEffect(lifecycleOwner, key1, key2) {
        // Collection stops below STARTED and restarts on return, so a hot flow's events emitted
        // meanwhile are not seen.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            events.collect { onEvent(it) }
        }
    }
}
