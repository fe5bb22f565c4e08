/*
 * Drives a step-up authentication flow by rendering one screen for each StepUpState. HRTScreen
 * collects the view model's state and passes it to HRTStateless, which draws the screen for that
 * state. An HRTForm state starts the step-up once through onStepUp, which runs device profiling
 * and then asks the view model to step up. A Finish state hands its status to onStepUpComplete.
 * For a StepUp state, the status picks a TOTP, SVIP or 2FA screen, and each of these calls
 * onStepUp again when it completes. Any other state shows an error screen whose primary action
 * repeats profiling and the step-up.
 */
package app.login.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.session.ResponseStatus
import app.zalvitor.login.StepUpState
import app.zalvitor.login.StepUpViewModel
import app.zalvitor.login.StepUpViewModelImpl
import app.zalvitor.support.TmxProfilingManager
import app.zalvitor.support.startProfilingFromContext
import app.totp.AuthFlowType
import app.twofa.challenge.TwoFAScreen
import app.twofa.challenge.TwoFASource
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.Loading
import zalvitor.svip.ui.SvipScreen
import totp.ui.TotpInterceptScreen
import totp.ui.TotpScreen

@Composable
fun HRTScreen(
    stepUpViewModel: StepUpViewModel = viewModel<StepUpViewModelImpl>(),
    profilingManager: TmxProfilingManager = TmxProfilingManager(),
    stepUpLoa: String,
    popToPrevious: () -> Unit,
    onCancel: (() -> Unit)?,
    onStepUpComplete: suspend (ResponseStatus) -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED, so state changes made while
    // the screen is stopped show up when it returns.
    val uiModel by stepUpViewModel.state.collectAsStateWithLifecycle()

    // The context is read during composition and captured by the lambdas below, which run later
    // from effects and click handlers.
    val context = LocalContext.current

    HRTStateless(
        uiModel = uiModel,
        onStepUp = {
            startStepUp(
                profilingManager = profilingManager,
                context = context,
                stepUpViewModel = stepUpViewModel,
                stepUpLoa = stepUpLoa,
            )
        },
        onErrorAction = {
            startStepUpAgain(
                profilingManager = profilingManager,
                context = context,
                stepUpViewModel = stepUpViewModel,
                stepUpLoa = stepUpLoa,
            )
        },
        onCancel = onCancel,
        popToPrevious = popToPrevious,
        onStepUpComplete = onStepUpComplete,
    )
}

@Suppress("ComplexCondition")
private fun startStepUp(
    profilingManager: TmxProfilingManager,
    context: Context,
    stepUpViewModel: StepUpViewModel,
    stepUpLoa: String,
) {
    // Profiling is started before the view model's step-up call on every attempt.
    profilingManager.startProfilingFromContext(context)

    stepUpViewModel.startStepUp(
        context = context,
        stepUpLoa = stepUpLoa,
    )
}

@Suppress("ComplexCondition")
private fun startStepUpAgain(
    profilingManager: TmxProfilingManager,
    context: Context,
    stepUpViewModel: StepUpViewModel,
    stepUpLoa: String,
) {
    // The body matches startStepUp, so an error retry re-runs profiling as well as the step-up.
    profilingManager.startProfilingFromContext(context)
    stepUpViewModel.startStepUp(
        context = context,
        stepUpLoa = stepUpLoa,
    )
}

@Composable
fun HRTStateless(
    uiModel: StepUpState,
    onStepUp: () -> Unit,
    onErrorAction: () -> Unit,
    onCancel: (() -> Unit)?,
    popToPrevious: () -> Unit,
    onStepUpComplete: suspend (ResponseStatus) -> Unit,
) {
    when (uiModel) {
        is StepUpState.HRTForm ->
            LaunchedEffect(Unit) {
                onStepUp.invoke()
            }

        is StepUpState.Finish ->
            LaunchedEffect(Unit) {
                // The captured uiModel is the one seen when the effect launched, so a later Finish
                // with another status does not deliver again unless the branch is left first.
                onStepUpComplete.invoke(uiModel.zalvitorStatus)
            }

        is StepUpState.Loading -> Loading()
        is StepUpState.TOTPEnroll ->
            TotpInterceptScreen(onAuthenticationCompleted = {
                onStepUpComplete(it)
            }, onCallClicked = onCancel, onCloseLogin = popToPrevious)

        is StepUpState.StepUp -> {
            val state = uiModel.zalvitorStatus
            // This when has no subject, so each branch can use an is check and smart-cast state.
            when {
                state is ResponseStatus.TotpLogin -> {
                    TotpScreen(
                        authFlowType = AuthFlowType.StepUp,
                        popUpToPrevious = popToPrevious,
                        onMFAComplete = { onStepUp() },
                    )
                }

                state is ResponseStatus.SvipRequired -> {
                    SvipScreen(
                        popUpToPrevious = popToPrevious,
                        onCallFidelity = onCancel,
                        onMFAComplete = { onStepUp() },
                    )
                }

                else -> {
                    // Any response other than TotpLogin or SvipRequired falls back to the 2FA
                    // challenge.
                    TwoFAScreen(
                        source = TwoFASource.HRT,
                        popToPrevious = popToPrevious,
                        onCancel = onCancel,
                        onStepUpComplete = { onStepUp() },
                    )
                }
            }
        }

        else -> {
            // The error code is fixed, so every state not matched above shows the same
            // unknown-error screen.
            ErrorScreen(
                errorCode = AuthErrorCode.UNKNOWN_ERROR,
                onPrimaryClick = onErrorAction,
            )
        }
    }
}
