/*
 * DisposableEffect result that calls viewModel.resendOtp() when the effect leaves composition or
 * its keys change.
 */
package app.twofa.challenge

import androidx.compose.runtime.DisposableEffectResult
import app.twofa.TwoFAViewModel

internal class SessionDisposable(private val viewModel: TwoFAViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.resendOtp()
    }
}
