/*
 * Exposes the intercept state as a read-only StateFlow, with one call for each ui model to switch
 * to.
 */
package app.totp

import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.ViewModel

abstract class TotpInterceptViewModel : ViewModel() {
    abstract val uiState: StateFlow<TotpInterceptState>
    abstract fun showWaiting()
    abstract fun showIdle()
    abstract fun showIntercepted()
}
