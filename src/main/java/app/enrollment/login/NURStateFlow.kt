/*
 * One immutable snapshot that bundles the screen state, username, field validation and display
 * toggles, published through NurViewModel.uiState.
 */
package app.enrollment.login

data class NURStateFlow(
    val uiState: UiState = UiState.Idle,
    val userInformation: NURUserInformation = NURUserInformation(),
    val validation: NURValidation = NURValidation(),
    val util: NURUtil = NURUtil(),
)
