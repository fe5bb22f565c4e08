/*
 * Wraps a lifecycle observer as a DisposableEffect result, so leaving the composition unregisters
 * it from its owner.
 */
package app.login.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** 生命周期观察者封装：在 [dispose] 时从 LifecycleOwner 移除观察者。 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * Registering the observer is left to the caller.
     */
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
