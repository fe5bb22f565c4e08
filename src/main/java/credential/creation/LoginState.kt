/*
 * Holds an immutable snapshot of what a form UI reads: three entered strings, masking and display
 * flags, and which FocusTarget should receive focus.
 */
package credential.creation

import app.enrollment.login.UiState
import analytics.FocusTarget
import androidx.compose.ui.focus.FocusRequester

class LoginState(
    val uiModel: UiState,
    val usernameValue: String,
    val passwordValue: String,
    val password2Value: String,
    val triggerValidation: Boolean,
    val isMasked: Boolean,
    val isMasked2: Boolean,
    val showLearnMFA: Boolean,
    val focusRequestIndex: FocusTarget,
    val inputFocusRequester: FocusRequester
)
