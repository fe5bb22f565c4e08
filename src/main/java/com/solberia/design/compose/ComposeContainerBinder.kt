/*
 * Hosts a ComposeContainerComponent inside a ComposeView of a FragmentActivity.
 * attachComposeContainer takes the container held by the activity's ComposeViewModel, finds or
 * adds a ComposeView in the content frame and binds the two. Binding tags the view with the
 * component, so binding the same pair again does nothing. The composition provides the activity,
 * the containers, a loading controller and the fragment manager as composition locals, then
 * renders the component inside back-callback and visibility providers, all wrapped by
 * contentWrapper.
 */
package com.solberia.design.compose

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics2.AnalyticsModule
import analytics2.logThrowable

/**
 * Wraps every composition set by bindComposeContainer; as declared it only calls the content, and
 * getContentWrapper exposes it.
 */
private var contentWrapper: @Composable (@Composable () -> Unit) -> Unit =
    { content -> content() }

/**
 * Only on API 35 and above does the modifier get system-bars padding.
 */
private fun applySdkCompat(modifier: Modifier): Modifier =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        modifier.then(Modifier.systemBarsPadding())
    } else {
        // Chaining the empty Modifier leaves the modifier as it is.
        modifier.then(Modifier)
    }

fun bindComposeContainer(
    composeView: ComposeView,
    composeContainerComponent: ComposeContainerComponent,
    activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner = activity,
    fragmentManager: FragmentManager = activity.supportFragmentManager
) {
    // Binding the same component again returns here, while a different component replaces the tag
    // and the content.
    if (composeView.tag == composeContainerComponent) {
        return
    }
    composeView.tag = composeContainerComponent
    // The strategy is set only after a post, on a later turn of the main looper, and is skipped if
    // the owner is destroyed by then.
    composeView.post {
        setCompositionStrategy(lifecycleOwner, composeView)
    }

    composeView.setContent {
        contentWrapper {
            // remember keeps one loading controller for this composition across recompositions.
            val loadingController = remember { createLoadingController() }
            CompositionLocalProvider(
                com.solberia.design.compose.activity provides activity,
                container provides composeContainerComponent.content,
                rootContainer provides composeContainerComponent.root,
                loadStateContainer provides loadingController,
                loading provides false,
                com.solberia.design.compose.fragmentManager provides fragmentManager,
            ) {
                ProvideBackCallBack {
                    ProvideVisibility(lifecycleOwner.lifecycle) {
                        composeContainerComponent.component.render()
                    }
                }
            }
        }
    }
}

private fun setCompositionStrategy(lifecycleOwner: LifecycleOwner, view: ComposeView) {
    // A destroyed owner is not registered, and any failure from setting the strategy is logged
    // rather than thrown.
    if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        runCatching {
                view.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner)
                )
            }
            .onFailure { e ->
                AnalyticsModule.logger.logThrowable(e)
            }
    }
}

internal fun createDefaultComposeContainer(): ComposeContainerComponent = createContainerComponent()

fun attachComposeContainer(activity: FragmentActivity): ComposeContainerComponent =
    activity.viewModels<ComposeViewModel>().value.composeContainer.also { composeContainer ->
        bindComposeContainer(activity.findOrCreateComposeView(), composeContainer, activity)
    }

/**
 * The first ComposeView among the children of the content frame is reused; only when none
 * exists is a new one added.
 */
fun FragmentActivity.findOrCreateComposeView(): ComposeView =
    (window.decorView.findViewById<View>(android.R.id.content).let {
        it as ViewGroup
    }).children.filterIsInstance<ComposeView>().firstOrNull() ?: ComposeView(
        context = this
    ).also {
        // A new view is added with wrap-content size on both axes.
        addContentView(
            it,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

fun getContentWrapper() = contentWrapper
