package app.totp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TotpInterceptViewModelImpl : TotpInterceptViewModel() {
    /**
     * Starts from TotpInterceptState(), so the ui model is Idle.
     */
    private val mutableState: MutableStateFlow<TotpInterceptState> = MutableStateFlow(TotpInterceptState())
    override val uiState: StateFlow<TotpInterceptState> = mutableState.asStateFlow()

    // Retries the compare-and-set until the new ui model is stored
    private fun updateUiModel(uiModel: TotpInterceptUiModel) {
        while (true) {
            val current = mutableState.value
            // If compareAndSet() fails, another update came first; the loop rereads the value and copies from
            // that.
            if (mutableState.compareAndSet(current, current.copy(uiModel = uiModel))) break
        }
    }
    override fun showWaiting() = updateUiModel(TotpInterceptUiModel.Waiting)
    override fun showIdle() = updateUiModel(TotpInterceptUiModel.Idle)
    override fun showIntercepted() = updateUiModel(TotpInterceptUiModel.Intercepted)
}
