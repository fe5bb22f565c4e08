/*
 * Runs a callback on each ON_RESUME of the current lifecycle owner while the composable stays in
 * composition; DisposableEffect adds the observer and its dispose removes it.
 */
package app.devices.presenter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
public fun ResumedEvent(event: () -> Unit) {
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner swaps the observer.
    DisposableEffect(lifecycleOwner) { observeResume(lifecycleOwner, event, this) }
}

private fun observeResume(lifecycleOwner: LifecycleOwner, onResume: () -> Unit, scope: DisposableEffectScope): DisposableEffectResult {
    val observer: LifecycleEventObserver = LifecycleEventObserver { source, event -> onResumeEvent(onResume, source, event) }
    // Lifecycle replays events up to its current state, so an already resumed owner fires the
    // callback at once.
    lifecycleOwner.lifecycle.addObserver(observer)
    return object : DisposableEffectResult {
        override fun dispose() {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

private fun onResumeEvent(onResume: () -> Unit, lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_RESUME) {
        onResume()
    }
}
