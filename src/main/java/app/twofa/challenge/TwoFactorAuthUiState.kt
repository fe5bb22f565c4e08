/*
 * Holder the challenge screen reads from. It combines the view model's TwoFAUiState with phone
 * numbers, the typed code and its error state, the checkbox flags, the attempt type, the source
 * and the FocusRequester for the code input. As a plain class, its instances compare by reference.
 */
package app.twofa.challenge

import analytics.SecurityCodeError
import app.auth.headers.AvailablePhoneNumber
import app.twofa.AttemptType
import app.twofa.TwoFAUiState
import androidx.compose.ui.focus.FocusRequester

class TwoFactorAuthUiState(
    val uiModel: TwoFAUiState,
    val errorCode: SecurityCodeError,
    val phoneNumbers: List<AvailablePhoneNumber>,
    val phoneNumber: AvailablePhoneNumber,
    val codeValue: String,
    val checkBoxValue: Boolean,
    val codeSentSubType: AttemptType,
    val includeTrustedDevice: Boolean,
    val twoFASource: TwoFASource,
    val codeError: Boolean,
    val inputFocusRequester: FocusRequester,
)
