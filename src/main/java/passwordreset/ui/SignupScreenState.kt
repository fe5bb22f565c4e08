package passwordreset.ui

import androidx.compose.runtime.Composable
import app.passwordreset.PasswordResetUiModel
import app.session.ResponseStatus
import T0.DatePickerState
import analytics.FocusTarget
import r1.FocusRequester

/**
 * A plain class, not a data class, so it has no copy and no structural equals. The twoFa, svip and
 * totp slots also take a suspend handler for a nullable ResponseStatus, so that handler must accept
 * null.
 */
class SignupScreenState(

    val uiModel: PasswordResetUiModel,

    val firstNameValue: String,
    val lastNameValue: String, val username: String,
    val ssnValue: String,
    val dobPicker: DatePickerState,

    val dobError: Boolean, val namesError: Boolean, val ssnError: Boolean, val passwordError: Boolean,

    val passwordValue: String,
    val confirmPasswordValue: String, val isMasked: Boolean, val isMasked2: Boolean, val zalvitor2FaEnrollScreen: @Composable (() -> Unit),
    val twoFaScreen: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus?) -> Unit) -> Unit,
    val svipScreen: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus?) -> Unit) -> Unit,
    val totpScreen: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus?) -> Unit) -> Unit,
    val nurScreen: @Composable (() -> Unit, () -> Unit, () -> Unit) -> Unit, val inputFocusRequester: FocusRequester,

    val namesFocusIndex: FocusTarget, val dateFocusIndex: FocusTarget,
    val ssnFocusIndex: FocusTarget, val passwordFocusIndex: FocusTarget
)
