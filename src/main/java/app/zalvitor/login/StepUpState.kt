package app.zalvitor.login

import app.session.AuthResponse2

/**
 * Finish covers both a completed session update and every failure status from step-up.
 */
sealed class StepUpState {
    object Loading : StepUpState()
    data class HRTForm(val showError: Boolean) : StepUpState()
    data class StepUp(val zalvitorStatus: AuthResponse2) : StepUpState()
    data class TOTPEnroll(val zalvitorStatus: AuthResponse2) : StepUpState()
    data class Finish(val zalvitorStatus: AuthResponse2) : StepUpState()
}
