/*
 * Declares the composition locals the design components read: activity, fragment manager, content
 * stack, loading state and back callback owner. None of them has a usable default. Reading any of
 * them under a composition that did not provide it throws an IllegalStateException through
 * error(). ProvideIf supplies values to such a subtree only when asked.
 */
package com.solberia.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * compositionLocalOf tracks each read, so providing a new value recomposes only the composables
 * that read it.
 */
val activity: ProvidableCompositionLocal<FragmentActivity> = compositionLocalOf {
    defaultActivity()
}

val container: ProvidableCompositionLocal<ContentStack> = compositionLocalOf {
    defaultContainer()
}

val fragmentManager: ProvidableCompositionLocal<FragmentManager> = compositionLocalOf {
    defaultFragmentManager()
}

/**
 * Read separately from loadState, so a screen can be loading with no error set, or have an error
 * without loading.
 */
val loading: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
    defaultLoading()
}
val loadState: ProvidableCompositionLocal<LoadError?> = compositionLocalOf {
    defaultLoadState()
}

val loadStateContainer : ProvidableCompositionLocal<LoadingController> = compositionLocalOf {
    defaultLoadStateContainer()
}

val rootContainer: ProvidableCompositionLocal<BackCallbackOwner> = compositionLocalOf {
    defaultRootContainer()
}

/**
 * The Nothing-returning error() call satisfies the declared return type, so the lambda above never
 * yields a value.
 */
private fun defaultLoadStateContainer() : LoadingController {
    error("No load state container setup for composing!")
}

private fun defaultRootContainer(): BackCallbackOwner {
    error("No root container setup for composing!")
}

private fun defaultFragmentManager(): FragmentManager {
    error("No fragment manager setup for composing!")
}

private fun defaultActivity(): FragmentActivity {
    error("No fragment manager setup for composing!")
}

private fun defaultContainer(): ContentStack {
    error("No container setup for composing!")
}

private fun defaultLoadState(): LoadError? {
    error("No load state setup for composing!") }

private fun defaultLoading(): Boolean {
    error("No load state setup for composing!") }

// Provides the given values only when the condition holds; otherwise renders the content unchanged.
@Composable
fun ProvideIf(condition: Boolean, vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    if (condition) {
        CompositionLocalProvider(*values, content = content)
    } else {
        content()
    }
}
