/*
 * Combines UI, phone and OTP state, starting in Loading.
 */
package app.twofa

data class TwoFAState(
    val uiModel: TwoFAUiState = TwoFAUiState.Loading,
    val phoneNumberState: PhoneNumberState = PhoneNumberState(),
    val otpState: OTPState = OTPState()
)
