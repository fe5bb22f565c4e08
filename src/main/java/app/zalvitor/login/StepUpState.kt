/*
 * States a step-up screen passes through: an HRT form with an error flag, loading, a challenge,
 * TOTP enrollment, or a finished result.
 */
package app.zalvitor.login

import app.session.ResponseStatus

sealed class StepUpState {
    object Loading : StepUpState()
    data class HRTForm(val showError: Boolean) : StepUpState()
    data class StepUp(val zalvitorStatus: ResponseStatus) : StepUpState()
    data class TOTPEnroll(val zalvitorStatus: ResponseStatus) : StepUpState()
    data class Finish(val zalvitorStatus: ResponseStatus) : StepUpState()
}
