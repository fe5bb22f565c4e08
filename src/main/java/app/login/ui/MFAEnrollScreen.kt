package app.login.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.biometric.enroll.Loading
import app.zalvitor.login.MfaState
import app.zalvitor.login.MfaViewModelBase

/**
 * The MFA ("challenge new device") enrolment step: enrols the token type once, then shows the confirmation slot, or
 * the not-enrolled slot when the enrolment did not happen.
 */
@Composable
fun MFAEnrollScreen(
    mFAEnrollViewModel: MfaViewModelBase,
    showBottomSheetForLearnMFA: @Composable (onLearnMFAPressed: () -> Unit) -> Unit,
    onMFANotEnrolled: @Composable () -> Unit,
    mfaTokenType: String = "ET",
) {
    val state by mFAEnrollViewModel.stateFlow.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { mFAEnrollViewModel.enrollMfaToken(mfaTokenType) }
    when (state) {
        MfaState.Idle, MfaState.Loading -> Loading()
        // The learn-more sheet (LearnMFABottomSheet) is not in the tree, so its button opens nothing.
        is MfaState.MFAEnrollConfirm -> showBottomSheetForLearnMFA {}
        is MfaState.MFANotEnrolled -> onMFANotEnrolled()
    }
}
