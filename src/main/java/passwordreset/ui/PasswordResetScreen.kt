package passwordreset.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics.FocusTarget
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.AuthFeature
import app.biometric.enroll.Bullet
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.Loading
import app.biometric.enroll.RecoveryAction
import app.biometric.enroll.TopNav
import app.biometric.enroll.ZalviTorHeading
import app.biometric.enroll.formatDate
import app.biometric.enroll.passwordRegex
import app.passwordreset.FieldValidation
import app.passwordreset.PasswordResetState
import app.passwordreset.PasswordResetUiModel
import app.passwordreset.PasswordResetViewModel
import app.passwordreset.PasswordResetViewModelImpl
import app.passwordreset.SubmitRequest
import app.ui.text.BaseText
import com.solberia.zalvitor.R
import textinput.TextInput
import ui.button.ApexButton
import validation.StringValidators

/**
 * The password reset flow: the identity steps (names, date of birth, last four of the tax id), the
 * challenge the service asks for, the username, then the new password. Each model of the view
 * model's state is one step; the steps' input goes back as SignupEvent values.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasswordResetScreen(
    closeInstanceCallback: (() -> Unit)?,
    callbacks: AuthFlowCallbacks,
    viewModel: PasswordResetViewModel = viewModel<PasswordResetViewModelImpl>(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val form = IdentityFormState(
        firstName = rememberSaveable { mutableStateOf("") },
        lastName = rememberSaveable { mutableStateOf("") },
        dobPicker = rememberDatePickerState(),
        selectedDate = rememberSaveable { mutableStateOf("") },
        ssn = rememberSaveable { mutableStateOf("") },
        ssnValidated = rememberSaveable { mutableStateOf(false) },
    )
    val passwords = PasswordFormState(
        passwordValue = rememberSaveable { mutableStateOf("") },
        password2Value = rememberSaveable { mutableStateOf("") },
        isMasked = rememberSaveable { mutableStateOf(true) },
        isMasked2 = rememberSaveable { mutableStateOf(true) },
    )
    val focusRequester = remember { FocusRequester() }
    val onAction: (SignupEvent) -> Unit = { handleEvent(it, viewModel, state, form, passwords, callbacks) }
    val close = { closeInstanceCallback?.invoke() ?: Unit }
    val back = { onAction(SignupEvent.GoBack) }
    val mfaComplete: suspend (app.session.ResponseStatus) -> Unit = { viewModel.handleAutoLogin(it) }

    when (val model = state.uiModel) {
        PasswordResetUiModel.Initial -> TopNav(icon = Icons.Filled.Close, action = close) {
            VerifyIdentityNames(
                form.firstName.value, form.lastName.value,
                { value, vr -> onAction(SignupEvent.OnFirstnameValueChanged(value, vr ?: validation.ValidationResult(true))) },
                { value, vr -> onAction(SignupEvent.OnLastnameValueChanged(value, vr ?: validation.ValidationResult(true))) },
                { onAction(SignupEvent.OnNamesEntered) },
                state.nameError, FocusTarget.INPUT_FIELD_1, focusRequester,
            )
        }
        PasswordResetUiModel.ResetComplete -> TopNav(action = back) {
            VerifyIdentityDOB(
                form.dobPicker, { onAction(SignupEvent.OnDateEntered) },
                { value, vr -> onAction(SignupEvent.OnSelectedDateConfirmed(value, vr ?: validation.ValidationResult(true))) },
                state.dobError, FocusTarget.INPUT_FIELD_1, focusRequester,
            )
        }
        PasswordResetUiModel.Done -> TopNav(action = back) {
            VerifyIdentitySSN(
                form.ssn.value,
                { value, vr -> onAction(SignupEvent.OnSsnValueChanged(value, vr ?: validation.ValidationResult(true))) },
                { onAction(SignupEvent.OnVerifyComplete) },
                state.ssnError, FocusTarget.INPUT_FIELD_1, focusRequester,
            )
        }
        PasswordResetUiModel.Locked -> callbacks.navigationContent(back, close, mfaComplete)
        PasswordResetUiModel.Retry -> callbacks.stepUpContent(back, close, mfaComplete)
        PasswordResetUiModel.Dismissed -> callbacks.mfaContent(back, close, mfaComplete)
        PasswordResetUiModel.SubmittingRequest -> callbacks.nurContent(close, back) { onAction(SignupEvent.GoToLoginFlow) }
        is PasswordResetUiModel.UsernameScreen -> TopNav(action = back) {
            UsernameStep(model.username) { onAction(SignupEvent.OnConfirmPassword) }
        }
        PasswordResetUiModel.Idle -> TopNav(action = back) {
            NewPasswordStep(passwords, state.passwordError, onAction)
        }
        PasswordResetUiModel.Loading -> PasswordResetSuccessContent(
            AuthFeature.appComponent.zalviTorConfig().logger(), callbacks, onInfoPressed = {},
        )
        is PasswordResetUiModel.ZalviTorResult -> TopNav(icon = Icons.Filled.Close, action = close) {
            ErrorScreen(AuthErrorCode.PASSWORD_RESET_RESET_SUCCESS, onPrimaryClick = { onAction(SignupEvent.GoToLoginFlow) })
        }
        is PasswordResetUiModel.Error -> TopNav(action = back) {
            ErrorScreen(
                model.errorCode,
                onPrimaryClick = if (model.buttonCTA == RecoveryAction.RETRY) back else close,
            )
        }
        else -> Loading()
    }
}

/** The username the reset is for, with the step on to the new password. */
@Composable
private fun UsernameStep(username: String, onContinue: () -> Unit) {
    val spacing = app.theme.ThemeAccessor.measuringTokens.spacing
    Column(Modifier.fillMaxWidth().padding(spacing.medium), verticalArrangement = Arrangement.spacedBy(spacing.medium)) {
        ZalviTorHeading(text = stringResource(R.string.ft_pwr_username_title))
        BaseText(text = username, style = app.theme.ThemeAccessor.typography.bodyMedium)
        ApexButton(stringResource(R.string.ft_pwr_continue_button), onContinue, stringResource(R.string.ft_pwr_continue_button), Modifier.fillMaxWidth())
    }
}

/** The new password, entered twice, checked against the password rules. */
@Composable
private fun NewPasswordStep(passwords: PasswordFormState, showError: Boolean, onAction: (SignupEvent) -> Unit) {
    val spacing = app.theme.ThemeAccessor.measuringTokens.spacing
    val rules = listOf(
        StringValidators.required(stringResource(R.string.ft_pwr_password_empty_error)),
        StringValidators.matchesPattern(passwordRegex(), stringResource(R.string.ft_pwr_password_validation_error)),
    )
    Column(Modifier.fillMaxWidth().padding(spacing.medium), verticalArrangement = Arrangement.spacedBy(spacing.medium)) {
        ZalviTorHeading(text = stringResource(R.string.ft_pwr_create_password))
        TextInput(
            value = passwords.passwordValue.value,
            onInputChanged = { value, vr -> onAction(SignupEvent.OnPasswordValueChanged(value, vr)) },
            label = stringResource(R.string.ft_pwr_new_password_title),
            labelId = stringResource(R.string.ft_pwr_new_password_title),
            visualTransformation = if (passwords.isMasked.value) PasswordVisualTransformation() else VisualTransformation.None,
            validations = rules,
        )
        PasswordResetScreen.ListOfRules()
        TextInput(
            value = passwords.password2Value.value,
            onInputChanged = { value, vr -> onAction(SignupEvent.OnConfirmPasswordValueChanged(value, vr)) },
            label = stringResource(R.string.ft_confirm_password_title),
            labelId = stringResource(R.string.ft_confirm_password_title),
            visualTransformation = if (passwords.isMasked2.value) PasswordVisualTransformation() else VisualTransformation.None,
            validations = rules + StringValidators.equalTo(passwords.passwordValue.value, stringResource(R.string.ft_pwr_password_error)),
        )
        if (showError) BaseText(text = stringResource(R.string.ft_pwr_password_error), style = app.theme.ThemeAccessor.typography.bodyMedium)
        ApexButton(stringResource(R.string.ft_pwr_submit_title), { onAction(SignupEvent.OnResetPasswordClicked) }, stringResource(R.string.ft_pwr_submit_title), Modifier.fillMaxWidth())
    }
}

/** The reset is done and the account enrolled in multi-factor sign-in on the way. */
@Composable
fun PasswordResetAndMFAEnrollSuccessScreen(onLogin: () -> Unit, onInfoPressed: () -> Unit) {
    val spacing = app.theme.ThemeAccessor.measuringTokens.spacing
    Column(Modifier.fillMaxWidth().padding(spacing.medium), verticalArrangement = Arrangement.spacedBy(spacing.medium)) {
        ZalviTorHeading(text = stringResource(R.string.ft_pwr_success_header))
        BaseText(text = stringResource(R.string.ft_mfa_auto_enroll_confirmed_description), style = app.theme.ThemeAccessor.typography.bodyMedium)
        ApexButton(stringResource(R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_button), onInfoPressed, stringResource(R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_button), Modifier.fillMaxWidth())
        ApexButton(stringResource(R.string.ft_pwr_login_btn), onLogin, stringResource(R.string.ft_pwr_login_btn), Modifier.fillMaxWidth())
    }
}

/** Each step's input as the view model takes it; a step that does not pass its checks is flagged instead. */
private fun handleEvent(
    event: SignupEvent,
    viewModel: PasswordResetViewModel,
    state: PasswordResetState,
    form: IdentityFormState,
    passwords: PasswordFormState,
    callbacks: AuthFlowCallbacks,
) {
    when (event) {
        is SignupEvent.OnFirstnameValueChanged -> {
            form.firstName.value = event.value
            viewModel.onAction(FieldValidation.NameValidation(!event.vr.isSuccess))
        }
        is SignupEvent.OnLastnameValueChanged -> {
            form.lastName.value = event.value
            viewModel.onAction(FieldValidation.NameValidation(!event.vr.isSuccess))
        }
        SignupEvent.OnNamesEntered ->
            if (form.firstName.value.isNotBlank() && form.lastName.value.isNotBlank()) {
                viewModel.updateName(form.firstName.value, form.lastName.value)
            } else {
                viewModel.onAction(FieldValidation.NameValidation(true))
            }
        is SignupEvent.OnSelectedDateConfirmed -> {
            form.selectedDate.value = formatDate(event.value)
            viewModel.onAction(FieldValidation.DobValidation(!event.vr.isSuccess))
        }
        SignupEvent.OnDateEntered -> viewModel.updateDob(form.selectedDate.value)
        is SignupEvent.OnSsnValueChanged -> {
            form.ssn.value = event.value
            form.ssnValidated.value = event.vr.isSuccess
            viewModel.onAction(FieldValidation.SsnValidation(!event.vr.isSuccess))
        }
        SignupEvent.OnVerifyComplete ->
            if (form.ssnValidated.value) {
                viewModel.submitRequest(SubmitRequest(form.firstName.value, form.lastName.value, form.selectedDate.value, form.ssn.value))
            } else {
                viewModel.onAction(FieldValidation.SsnValidation(true))
            }
        is SignupEvent.OnPasswordValueChanged -> {
            passwords.passwordValue.value = event.value
            viewModel.submitPasswords(passwords.passwordValue.value, passwords.password2Value.value)
        }
        is SignupEvent.OnConfirmPasswordValueChanged -> {
            passwords.password2Value.value = event.value
            viewModel.submitPasswords(passwords.passwordValue.value, passwords.password2Value.value)
        }
        SignupEvent.OnMaskedClicked -> passwords.isMasked.value = !passwords.isMasked.value
        SignupEvent.OnMaskedClicked2 -> passwords.isMasked2.value = !passwords.isMasked2.value
        SignupEvent.OnResetPasswordClicked ->
            if (state.passwordValidated && state.password2Validated) {
                viewModel.resetPassword(passwords.passwordValue.value)
            } else {
                viewModel.onAction(FieldValidation.PasswordValidation(true))
            }
        SignupEvent.OnConfirmPassword -> viewModel.onBack()
        SignupEvent.AutoLogin -> viewModel.autoLogin(passwords.passwordValue.value)
        SignupEvent.GoToLoginFlow -> callbacks.goToLoginFlow(false)
        SignupEvent.GoToLoginWithBioPrompt -> callbacks.goToLoginFlow(true)
        SignupEvent.GoBack -> viewModel.onRetry()
    }
}

/** Pieces of the password-reset screen that other sign-in screens show too. */
object PasswordResetScreen {

    /** The password rules, one bullet each, in a fixed order. */
    @Composable
    fun ListOfRules() {
        Bullet(R.string.ft_pwr_bullet1)
        Bullet(R.string.ft_pwr_bullet2)
        Bullet(R.string.ft_pwr_bullet3)
        Bullet(R.string.ft_pwr_bullet4)
    }
}
