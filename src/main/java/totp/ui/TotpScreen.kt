/*
 * Renders the one-time security code screen and routes user input to a TotpStateViewModel.
 * TotpScreen owns the saveable state holders and the view-model, collects its state and passes
 * plain values and callbacks to ZalviTorTotpScreenStateless, which picks a branch from the
 * TotpUiModel variant. The Loading branch shows ValidationScreen, a digits-only, six-character
 * input. Keystrokes pass through onValidationResult, which records whether validation passed, and
 * clicks pass through onValidateClicked, which either submits the code or moves focus back to the
 * field. The success and error branches return control to the view-model through onLoad or
 * onCancel.
 */
package totp.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solberia.zalvitor.R
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.TrustedDevice
import app.biometric.enroll.ZalviTorHeading
import app.biometric.enroll.TopNav
import app.biometric.enroll.Loading
import app.biometric.enroll.TitleAndSubText
import app.biometric.enroll.createErrorResultFactory
import app.biometric.enroll.getErrorMessage
import app.auth.AppComponent
import app.session.ResponseStatus
import app.theme.ThemeAccessor
import app.totp.AuthFlowType
import app.totp.TotpStateViewModel
import app.totp.TotpUiModel
import app.totp.TotpViewModel
import analytics.SecurityCodeError
import analytics.FocusTarget
import analytics.TotpAnalytics
import analytics.TotpEvent
import analytics.requestFocusAfterDelay
import analytics.trackEvent
import validation.StringValidators
import validation.ValidationResult
import app.logging2.AppLogger
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import ui.button.ApexButton
import textinput.TextInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lays out the code-entry form: a scrollable column with the heading, the numeric input and the
 * trusted-device row, and below it the validate button. imePadding keeps the button above the soft
 * keyboard.
 */
@Composable
fun ValidationScreen(
    codeValue: String,
    onCodeChanged: (String, ValidationResult) -> Unit,
    authFlowType: AuthFlowType = AuthFlowType.Authentication,
    onValidateCode: () -> Unit,
    isChecked: Boolean,
    onCheckBoxClicked: (Boolean) -> Unit,
    errorCode: SecurityCodeError,
    isEnabled: Boolean,
    inputFocusRequester: FocusRequester,
) {
    // The effect is keyed on errorCode, so it restarts each time the view-model reports a new
    // code. The 300 ms wait runs first, and only a code other than NOERRORCODE pulls focus back to
    // the input.
    LaunchedEffect(errorCode) {
        delay(300)
        if (errorCode != SecurityCodeError.NOERRORCODE) {
            inputFocusRequester.requestFocus()
        }
    }

    val dimens = ThemeAccessor.measuringTokens
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(horizontal = dimens.padding.horizontal.large)
                .imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this column whatever space the button leaves, so long content scrolls
        // instead of pushing the button off screen.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Enrollment shows a title with explanatory subtext, while authentication shows only
            // the heading.
            if (authFlowType == AuthFlowType.Enrollment) {
                TitleAndSubText(
                    title = stringResource(R.string.ft_totp_validation_title),
                    subText = stringResource(R.string.ft_totp_validation_subtext),
                )
            } else {
                ZalviTorHeading(
                    stringResource(R.string.ft_totp_validation_title),
                )
            }

            // The validators demand digits only, a non-empty value and exactly six characters,
            // since min and max are both 6 with the same short-code message. The last validator
            // turns the view-model's errorCode into an incorrect-code message.
            TextInput(
                value = codeValue,
                onInputChanged = onCodeChanged,
                modifier =
                    Modifier
                        .padding(bottom = dimens.spacing.medium)
                        .focusRequester(inputFocusRequester),
                label = stringResource(R.string.ft_totp_text_box_title),
                labelId = "totpCode",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                validations =
                    listOf(
                        StringValidators.matchesPattern("^[0-9]+$", getErrorMessage(SecurityCodeError.ENTERCODE)),
                        StringValidators.required(getErrorMessage(SecurityCodeError.REQUIREDCODE)),
                        StringValidators.minLength(6, getErrorMessage(SecurityCodeError.SHORTCODE)),
                        StringValidators.maxLength(6, getErrorMessage(SecurityCodeError.SHORTCODE)),
                        createErrorResultFactory(errorCode, getErrorMessage(SecurityCodeError.INCORRECTCODE)),
                    ),
            )

            // The checkbox is only offered while authenticating and when the feature flags allow it
            val showCheckBox =
                authFlowType == AuthFlowType.Authentication &&
                    !FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java)).core().toggles().isEnabled().invoke()
            TrustedDevice(isChecked, showCheckBox, onCheckBoxClicked)
        }

        ApexButton(
            text = stringResource(R.string.ft_totp_validation_button),
            onClick = onValidateCode,
            testTag = stringResource(R.string.ft_totp_validation_button),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimens.spacing.medium),
        )
    }
}

/**
 * Idle shows only a loading indicator and Loading shows the entry form. Success runs one-off
 * completion work with no UI, and Error shows an error screen whose back action depends on the
 * error type.
 */
@Composable
fun ZalviTorTotpScreenStateless(
    uiModel: TotpUiModel,
    codeValue: String,
    errorCode: SecurityCodeError,
    isChecked: Boolean,
    authFlowType: AuthFlowType = AuthFlowType.Authentication,
    onMFAComplete: suspend (ResponseStatus) -> Unit,
    onCodeChanged: (String, ValidationResult) -> Unit,
    isEnabled: Boolean,
    onValidateCode: () -> Unit,
    onCheckBoxClicked: (Boolean) -> Unit,
    popUpToPrevious: () -> Unit,
    backToValidate: () -> Unit,
    restartEnrollment: () -> Unit,
    logger: AppLogger,
    inputFocusRequester: FocusRequester,
) {
    when (uiModel) {
        is TotpUiModel.Idle -> {
            Loading()
        }
        is TotpUiModel.Loading -> {
            // LaunchedEffect(Unit) runs once each time this branch enters composition. The
            // validate-code event is therefore logged and tracked once per entry, not on every
            // recomposition or keystroke.
            LaunchedEffect(Unit) {
                logger.logEvent(
                    TotpEvent.VALIDATE_CODE.key,
                    null,
                )
                trackEvent(
                    TotpAnalytics.TOTP_SECTION.value,
                    TotpAnalytics.VALIDATE_CODE.value,
                    "",
                )
            }
            TopNav(
                action = popUpToPrevious,
            ) {
                ValidationScreen(
                    codeValue = codeValue,
                    onCodeChanged = onCodeChanged,
                    authFlowType = authFlowType,
                    onValidateCode = onValidateCode,
                    isChecked = isChecked,
                    onCheckBoxClicked = onCheckBoxClicked,
                    errorCode = errorCode,
                    isEnabled = isEnabled,
                    inputFocusRequester = inputFocusRequester,
                )
            }
        }
        is TotpUiModel.Success -> {
            // Logs and tracks success, then awaits the suspending onMFAComplete with the response.
            // Only after it returns does it call backToValidate, which TotpScreen wires to onLoad.
            LaunchedEffect(Unit) {
                logger.logEvent(
                    TotpEvent.VALIDATE_SUCCESS.key,
                    null,
                )
                trackEvent(
                    TotpAnalytics.TOTP_SECTION.value,
                    TotpAnalytics.VALIDATE_SUCCESS.value,
                    "",
                )
                onMFAComplete(uiModel.responseMessage)
                backToValidate()
            }
        }
        is TotpUiModel.Error -> {
            // For too many attempts, both back navigation and the primary button restart
            // enrollment, which TotpScreen wires to onCancel. Any other error offers only a back
            // action, which reloads through onLoad and returns to the form.
            if (uiModel.errorType == AuthErrorCode.TOTP_TOO_MANY_ATTEMPTS) {
                TopNav(
                    action = restartEnrollment,
                ) {
                    ErrorScreen(uiModel.errorType, onPrimaryClick = restartEnrollment)
                }
            } else {
                TopNav(
                    action = backToValidate,
                ) {
                    ErrorScreen(uiModel.errorType)
                }
            }
        }
    }
}

/**
 * Each state holder defaults to rememberSaveable, so the code, checkbox and flags survive
 * configuration changes. A caller may pass its own holders to share or observe them.
 */
@Composable
fun TotpScreen(
    viewModel: TotpStateViewModel = viewModel<TotpViewModel>(),
    codeValue: MutableState<String> = rememberSaveable { mutableStateOf("") },
    isChecked: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) },
    authFlowType: AuthFlowType = AuthFlowType.Authentication,
    popUpToPrevious: () -> Unit,
    onMFAComplete: suspend (ResponseStatus) -> Unit,
    isEnabled: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) },
    errorState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) },
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The logger is looked up from the FeatureRegistry on every recomposition of this function.
    val logger: AppLogger =
        FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java)).core().analytics()

    // onLoad runs once, when the screen first enters composition. Later reloads happen only
    // through backToValidate.
    LaunchedEffect(Unit) {
        viewModel.onLoad()
    }

    val inputFocusRequester = remember { FocusRequester() }

    // Focus stays on the input while the entered code is not valid
    val focusTarget =
        remember {
            // derivedStateOf reads errorState.value inside selectFocusTarget, so the target
            // recomputes whenever that state changes. errorState holds the last vr.isValid()
            // result.
            derivedStateOf {
                selectFocusTarget(errorState)
            }
        }

    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // Packs the scope, requester and focus manager into a no-argument callback, which
    // onValidateClicked receives as onFallback.
    val requestFocus = { requestFocusIfNeeded(scope, focusTarget, inputFocusRequester, focusManager) }

    // The helper arguments are positional. onValidationResult gets isEnabled as errorVisible, and
    // onValidateClicked gets isEnabled as errorVisible and errorState as isEnabled. The submit
    // decision therefore reads the validity stored on the last keystroke. Example: if the
    // validators reject 12345, errorState becomes false; a click then sets isEnabled to true and
    // calls requestFocus instead of submitCode.
    ZalviTorTotpScreenStateless(
        uiModel = state.uiModel,
        codeValue = codeValue.value,
        errorCode = state.errorCode,
        isChecked = isChecked.value,
        authFlowType = authFlowType,
        onMFAComplete = onMFAComplete,
        onCodeChanged = { value, vr -> onValidationResult(isEnabled, viewModel, errorState, codeValue, value, vr) },
        isEnabled = isEnabled.value,
        onValidateCode = { onValidateClicked(isEnabled, errorState, viewModel, codeValue, isChecked, authFlowType, requestFocus) },
        onCheckBoxClicked = { updateCheckedState(isChecked, it) },
        popUpToPrevious = popUpToPrevious,
        backToValidate = { resetAttempts(viewModel) },
        restartEnrollment = { navigateBack(viewModel) },
        logger = logger,
        inputFocusRequester = inputFocusRequester,
    )
}

/**
 * Returns INPUT_FIELD_1 when the given state is false and CLEAR_FOCUS when it is true. TotpScreen
 * passes errorState here, so the state is the last validation result.
 */
private fun selectFocusTarget(isChecked: MutableState<Boolean>): FocusTarget =
    (
        if (!isChecked.value) {
            FocusTarget.INPUT_FIELD_1
        } else {
            FocusTarget.CLEAR_FOCUS
        }
        )

private fun readFocusTarget(target: State<FocusTarget>): FocusTarget = target.value

/**
 * Does nothing when the target is CLEAR_FOCUS. Otherwise it launches requestFocusAfterDelay in the
 * scope from rememberCoroutineScope, which is cancelled once the screen leaves composition.
 */
private fun requestFocusIfNeeded(
    scope: CoroutineScope,
    target: State<FocusTarget>,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
) {
    if (readFocusTarget(target) != FocusTarget.CLEAR_FOCUS) {
        scope.launch {
            requestFocusAfterDelay(focusRequester, focusManager)
        }
    }
}

/**
 * Runs on each input change. It clears the first state (isEnabled in TotpScreen), calls onRetry on
 * the view-model, stores whether vr is valid in errorState and saves the new text.
 */
private fun onValidationResult(
    errorVisible: MutableState<Boolean>,
    viewModel: TotpStateViewModel,
    errorState: MutableState<Boolean>,
    codeState: MutableState<String>,
    value: String,
    vr: ValidationResult,
) {
    errorVisible.value = false
    viewModel.onRetry()
    errorState.value = vr.isValid()
    codeState.value = value
}

/**
 * Sets the first state to true on every click. It submits the code with the checkbox value and
 * flow type only when the second state is true, and otherwise calls onFallback. With TotpScreen's
 * arguments, a code that failed validation never reaches submitCode.
 */
private fun onValidateClicked(
    errorVisible: MutableState<Boolean>,
    isEnabled: MutableState<Boolean>,
    viewModel: TotpStateViewModel,
    codeState: MutableState<String>,
    isChecked: MutableState<Boolean>,
    authFlowType: AuthFlowType,
    onFallback: () -> Unit,
) {
    errorVisible.value = true
    if (isEnabled.value) {
        viewModel.submitCode(codeState.value, isChecked.value, authFlowType)
    } else {
        onFallback()
    }
}

private fun updateCheckedState(
    state: MutableState<Boolean>,
    checked: Boolean,
) {
    state.value = checked
}

/**
 * Makes the same call as the initial load. It is used to go from success, or from a recoverable
 * error, back to the form.
 */
private fun resetAttempts(viewModel: TotpStateViewModel) = viewModel.onLoad()

/**
 * Used only on the too-many-attempts error path, from both back navigation and the primary button.
 */
private fun navigateBack(viewModel: TotpStateViewModel) = viewModel.onCancel()
