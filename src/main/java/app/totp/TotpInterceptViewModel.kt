package app.totp

import Xj.P
import androidx.lifecycle.ViewModel

/**
 * Each show method selects one of the three TotpInterceptUiModel objects.
 */
abstract class TotpInterceptViewModel : ViewModel() {
    abstract val uiState: P<TotpInterceptState>
    abstract fun showWaiting()
    abstract fun showIdle()
    abstract fun showIntercepted()
}
