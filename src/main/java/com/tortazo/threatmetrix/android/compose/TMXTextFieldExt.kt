/*
 * Compose helpers that tie a text field to the profiling singleton. getActivity resolves the
 * Activity behind a Context, and TMXPage also uses it. rememberLifecycleEvent exposes the latest
 * lifecycle event as state. tmxTextField uses that state to register the field on resume, and
 * reports focus gains and losses once the first composition has finished.
 */
package com.tortazo.threatmetrix.android.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortazo.threatmetrix.TMXProfiling

/**
 * Unwraps ContextWrapper layers recursively until an Activity is found. A Context that is neither
 * yields null.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

@Composable
fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // Starts as ON_ANY, so nothing equals ON_RESUME until the observer reports a real event.
    var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the owner: a new owner gets a fresh observer, and onDispose removes the old one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            state = event
        }
        // A newly added observer is brought up to the owner's current state, so an already resumed
        // screen reports ON_RESUME right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    return state
}

@Composable
fun Modifier.tmxTextField(
    id: String,
    masked: Boolean,
    activity: Activity
): Modifier {
    val displayName = TMXTextField.getDisplayName(id, masked)
    val lifecycleEvent = rememberLifecycleEvent()

    // Reruns whenever the event changes. Only ON_RESUME registers, so the field is registered
    // again each time the screen resumes.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            TMXProfiling.getInstance().jetpackComposeSupport.registerKeyboardTarget(displayName, masked, activity)
        }
    }

    // Stays false until the effect below runs after the first composition. Focus callbacks fired
    // while the modifier is first attached are therefore skipped.
    val isInitialCompositionCompleted = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        isInitialCompositionCompleted.value = true
    }

    return this.then(
        Modifier.onFocusChanged { focusState ->
            // Prevent focus state handling during initial composition
            if (!isInitialCompositionCompleted.value) return@onFocusChanged

            // Gaining focus registers the field and marks it current. Losing focus clears it as
            // current. Exceptions from these calls do not propagate out of the focus callback.
            try {
                if (focusState.isFocused) {
                    TMXProfiling.getInstance().jetpackComposeSupport.registerKeyboardTarget(displayName, masked, activity)
                    TMXProfiling.getInstance().jetpackComposeSupport.setCurrentKeyboardTarget(displayName, null, activity)
                } else {
                    TMXProfiling.getInstance().jetpackComposeSupport.clearCurrentKeyboardTarget(displayName, null, activity)
                }
            } catch (e: Exception) {
                // Errors during focus handling are ignored
            }
        }
    )
}
