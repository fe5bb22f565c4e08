package com.solberia.design.compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.FragmentActivity

/**
 * The [ContentStack] provided by the nearest enclosing [ProvideBackCallBack], or `null` outside of one.
 */
internal val LocalBackCallbackState: ProvidableCompositionLocal<ContentStack?> =
    compositionLocalOf { defaultBackCallbackState() }

private fun defaultBackCallbackState(): ContentStack? = null

/**
 * The [ComposeBackPressedCallback] shared by all nested [ProvideBackCallBack] calls.
 * It is created, registered and provided by the outermost call.
 */
private val LocalBackCallback: ProvidableCompositionLocal<ComposeBackPressedCallback?> =
    compositionLocalOf { defaultBackCallback() }

private fun defaultBackCallback(): ComposeBackPressedCallback? = null

/**
 * Provides [stack] to descendant [Composable] contexts through [LocalBackCallbackState] and makes the shared
 * [ComposeBackPressedCallback] track it, with [parentStack] as its parent, while it is visible.
 *
 * If no callback has been provided yet, one is created for [activity] and registered with its
 * back-pressed dispatcher, then provided through [LocalBackCallback].
 */
@Composable
fun ProvideBackCallBack(
    stack: ContentStack = container.current,
    parentStack: ContentStack = LocalBackCallbackState.current ?: com.solberia.design.compose.rootContainer.current.content,
    rootContainer: BackCallbackOwner = com.solberia.design.compose.rootContainer.current,
    activity: FragmentActivity = com.solberia.design.compose.activity.current,
    view: View = LocalView.current,
    content: @Composable () -> Unit
) {
    // Only the outermost call creates and registers a callback; nested calls reuse the provided
    // one. A new callback is built whenever the activity, root container or view changes.
    val backCallback = LocalBackCallback.current
        ?: remember(activity, rootContainer, view) { registerBackCallback(activity, rootContainer, view) }

    // Provided only when none was inherited, so every nested call shares the callback of the
    // outermost one.
    ProvideIf(LocalBackCallback.current == null,
         LocalBackCallback provides backCallback)  {
        CompositionLocalProvider(LocalBackCallbackState provides stack) {
            // Remembered so the same lambda is kept until the callback or either stack changes.
            val onBackUpdate =  remember(backCallback, stack, parentStack) {  { it: Boolean -> dispatchBack(backCallback, stack, parentStack, it) } }
            OnVisibilityChanged(onBackUpdate)
            content()
        }
    }
}

private fun dispatchBack(backCallback: ComposeBackPressedCallback, stack: ContentStack, parent: ContentStack, enabled: Boolean) {
    if (enabled) {
        // A stack is never tracked as its own parent; when parent equals stack, null is passed
        // instead.
        backCallback.trackContent(stack, parent.takeIf { it != stack })
    } else {
        // Hidden content stops being tracked, so it no longer takes part in back handling.
        backCallback.untrackContent(stack)
    }
}

/**
 * Creates a [ComposeBackPressedCallback] and registers it with the activity's back-pressed dispatcher.
 */
private fun registerBackCallback(activity: FragmentActivity, rootContainer: BackCallbackOwner, view: View) =
    ComposeBackPressedCallback(activity, rootContainer, view).also {
        activity.onBackPressedDispatcher.addCallback(it)
    }
