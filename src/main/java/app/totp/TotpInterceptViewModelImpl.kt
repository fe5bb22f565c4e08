package app.totp

import Xj.B_2
import Xj.P
import Xj.S_2

class TotpInterceptViewModelImpl : TotpInterceptViewModel() {
    /**
     * Starts from TotpInterceptState(), so the ui model is Idle.
     */
    private val mutableState: B_2<TotpInterceptState> = S_2.a(TotpInterceptState())
    override val uiState: P<TotpInterceptState> = Xj.h_2.b(mutableState)

    // Retries the compare-and-set until the new ui model is stored
    private fun updateUiModel(uiModel: TotpInterceptUiModel) {
        while (true) {
            val current = mutableState.value
            // If i() fails, another update came first; the loop rereads the value and copies from
            // that.
            if (mutableState.i(current, current.copy(uiModel = uiModel))) break
        }
    }
    override fun showWaiting() = updateUiModel(TotpInterceptUiModel.Waiting)
    override fun showIdle() = updateUiModel(TotpInterceptUiModel.Idle)
    override fun showIntercepted() = updateUiModel(TotpInterceptUiModel.Intercepted)
}
