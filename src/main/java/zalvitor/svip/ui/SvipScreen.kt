/*
 * Runs a security-code verification flow in Compose. SvipScreen observes a VerificationViewModel's
 * LiveData (SubmitState, SecurityCodeError, loading flag) and keeps the typed codes in saveable
 * state. It passes plain values and callbacks into ZalviTorSvipScreenStateless, which picks a
 * screen for each SubmitState: single-code entry, help, two-code re-entry, error or nudge, or a
 * loading view that reports success through onMFAComplete. Entry fields check input with a
 * required check, a six-character minimum and a server-error check. A validity flag decides
 * whether Continue submits to the view model or only moves the shared FocusRequester to the field
 * that still needs input.
 */
package zalvitor.svip.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import base.button.ButtonVariant
import textinput.TextInput
import app.theme.ThemeAccessor
import ui.button.ApexButton
import validation.StringValidators
import validation.ValidationResult
import com.solberia.zalvitor.R
import app.logging2.AnalyticsLogger
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.InformationCode
import app.biometric.enroll.ZalviTorInformationScreen
import app.biometric.enroll.Loading
import app.biometric.enroll.RecoveryAction
import app.biometric.enroll.TitleAndSubText
import app.biometric.enroll.TopNav
import app.biometric.enroll.createErrorResultFactory
import app.biometric.enroll.getErrorMessage
import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.session.ResponseStatus
import assistant.state.SubmitState
import assistant.state.SvipValidationViewModel
import assistant.state.VerificationViewModel
import analytics.SecurityCodeError
import analytics.FocusTarget
import analytics.SvipAnalytics
import analytics.SvipEvent
import analytics.requestFocusAfterDelay
import analytics.trackEvent
import analytics.trackPageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Holds no state of its own and chooses content only from uiModel. Every back action in the TopNav
 * bars logs an analytics event before it navigates, except in the Error branch. There the event is
 * logged only for the SVIP_NUDGE error, and it is logged after navigating.
 */
@Composable
fun ZalviTorSvipScreenStateless(
    uiModel: SubmitState,
    codeValue: String,
    errorCode: SecurityCodeError,
    onMFAComplete : suspend (ResponseStatus) -> Unit,
    onCodeChanged: (String, ValidationResult) -> Unit,
    onValidateCode: () -> Unit,
    onValidateCodes: () -> Unit,
    onCallFidelity: (() -> Unit)?,
    onGetHelpClicked: () -> Unit,
    code2Value: String,
    onCode2Changed: (String, ValidationResult) -> Unit,
    goBack: () -> Unit,
    popUpToPrevious: () -> Unit,
    logger: AnalyticsLogger,
    isLoading: Boolean,
    toTOTP: () -> Unit,
    completeFlow: () -> Unit,
    focusRequestIndexTwoCodes: FocusTarget,
    inputFocusRequester: FocusRequester
) {
    when (uiModel) {

        is SubmitState.HiddenState -> {
            TopNav(
                action = {
                    trackEvent(
                        SvipAnalytics.SVIP_SECTION.label,
                        SvipAnalytics.SVIP_VALIDATION_PAGE.label,
                        SvipAnalytics.SVIP_BACK_BUTTON_ACTION.label
                    )
                    popUpToPrevious()
                },
            ) {
                // HiddenState shows the single-code entry screen, so it receives only the first
                // code and its change callback.
                ValidationScreen(
                    codeValue,
                    onCodeChanged,
                    onValidateCode,
                    onGetHelpClicked,
                    errorCode,
                    isLoading,
                    inputFocusRequester
                )
            }
        }

        is SubmitState.LoadingState -> {
            // When onCallFidelity is null, onGetHelpClick stays null and GetHelpScreen leaves out
            // its call button. Otherwise the wrapper logs and tracks the help call first, then
            // runs the original callback.
            val onGetHelpClick = onCallFidelity?.let { fidelityCallback ->
                {
                    logger.logEvent(SvipEvent.CALL_FIDELITY.key, null)
                    trackEvent(
                        SvipAnalytics.SVIP_SECTION.label,
                        SvipAnalytics.HELP.label,
                        SvipAnalytics.CALL_ACTION.label
                    )
                    fidelityCallback()
                }
            }
            TopNav(
                action = {
                    trackEvent(
                        SvipAnalytics.SVIP_SECTION.label,
                        SvipAnalytics.HELP.label,
                        SvipAnalytics.SVIP_BACK_BUTTON_ACTION.label
                    )
                    goBack()
                },
            ) {
                // The LoadingState branch shows the help screen, not a spinner. Its back action
                // calls goBack, which SvipScreen wires to resendCode.
                GetHelpScreen(
                    onCallClick = onGetHelpClick
                )
            }
        }

        is SubmitState.CancelledState -> {
            TopNav(
                action = {
                    trackEvent(
                        SvipAnalytics.SVIP_SECTION.label,
                        SvipAnalytics.WRONG_CODE.label,
                        SvipAnalytics.SVIP_BACK_BUTTON_ACTION.label
                    )
                    popUpToPrevious()
                },
            ) {
                // CancelledState asks for two codes. The help lambda built inline logs and tracks
                // the help selection before it forwards to onGetHelpClicked.
                WrongCodeScreen(
                    codeValue,
                    onCodeChanged,
                    code2Value,
                    onCode2Changed,
                    onValidateCodes,
                    { logger.logEvent(SvipEvent.HELP_SELECTED_ON_WRONG_CODE_SCREEN.key,null)
                        trackEvent(
                            SvipAnalytics.SVIP_SECTION.label,
                            SvipAnalytics.WRONG_CODE.label,
                            SvipAnalytics.HELP_ACTION.label
                        )
                        onGetHelpClicked()},
                    errorCode,
                    isLoading,
                    focusRequestIndexTwoCodes,
                    inputFocusRequester
                )
            }
        }

        is SubmitState.Error -> {
            // This local errorCode hides the errorCode parameter. Inside this branch it is the
            // model's AuthErrorCode, not the SecurityCodeError used by the entry screens.
            val errorCode = uiModel.errorType
            val recoveryAction = uiModel.buttonCTA
            // Back navigation completes the flow only for the SVIP_NUDGE error. Every other error
            // type goes back through goBack.
            val navigateBackAction = if (errorCode == AuthErrorCode.SVIP_NUDGE) {
                completeFlow
            } else {
                goBack
            }

            // The forward action is nullable because CALL_FIDELITY maps to the optional
            // onCallFidelity. The match order matters. An SVIP_NUDGE error whose buttonCTA is
            // RETRY gets goBack, because RETRY is matched before the else case. Only a nudge with
            // any other CTA reaches toTOTP.
            val navigateForwardAction = when(recoveryAction) {
                RecoveryAction.CALL_FIDELITY -> { onCallFidelity }
                RecoveryAction.RETRY -> goBack
                else -> if (errorCode == AuthErrorCode.SVIP_NUDGE) toTOTP else goBack
            }

            // The navigation callback runs first and the analytics event is logged after it. No
            // event is logged for error types other than SVIP_NUDGE.
            TopNav(
                action = {
                    navigateBackAction()
                    if (uiModel.errorType == AuthErrorCode.SVIP_NUDGE) {
                        //Track back button only when Svip nudge screen
                        trackEvent(
                            "LOGIN_SECTION",
                            "SVIP_DECOM_PAGE",
                            "SVIP_DECOM_GO_BACK_ACTION"
                        )
                    }
                },
            ) {
                if (errorCode == AuthErrorCode.SVIP_NUDGE) {
                    // This call sits directly in the composable body, so it runs each time this
                    // content is composed, not once per visit.
                    trackPageView(
                        "LOGIN_SECTION",
                        "SVIP_DECOM_PAGE"
                    )
                    // onTypePasscodeClick uses ?.invoke because navigateForwardAction can be null
                    // when the CTA is CALL_FIDELITY and no callback was supplied.
                    ZalviTorInformationScreen(
                        InformationCode.SVIP_NUDGE,
                        onTypePasscodeClick = {
                            navigateForwardAction?.invoke()
                            trackEvent(
                                "LOGIN_SECTION",
                                "SVIP_DECOM_PAGE",
                                "SVIP_DECOM_UPDATE_AUTHENTICATOR_ACTION"
                            )
                        },
                        onCancelClick = {
                            navigateBackAction()
                            trackEvent(
                                "LOGIN_SECTION",
                                "SVIP_DECOM_PAGE",
                                "SVIP_DECOM_LATER_ACTION"
                            )
                        },
                    )
                } else {
                    // A non-nudge error hands the nullable forward action straight to ErrorScreen
                    // as its primary click.
                    ErrorScreen(errorCode, onPrimaryClick = navigateForwardAction)
                }
            }
        }

        is SubmitState.IdleState -> {
            // IdleState shows only the loading indicator.
            Loading()
        }

        is SubmitState.Success -> {
            Loading()
            // Keyed on Unit, the effect runs onMFAComplete once when the Success branch enters
            // composition. A new Success model arriving while this branch stays on screen does not
            // relaunch it.
            LaunchedEffect(Unit) {
                onMFAComplete(uiModel.responseMessage)
            }

        }
    }
}

/**
 * Lays out two full-width buttons in the caller's column: Get help (ACTION variant with an info
 * icon) above Continue. Each button uses its string resource both as its label and as its test
 * tag.
 */
@Composable
fun Footer(onValidateCode: () -> Unit, onGetHelpClicked: () -> Unit) {
    ApexButton(
        variant = ButtonVariant.ACTION,
        onClick = onGetHelpClicked,
        text = stringResource(R.string.ft_svip_gethelp),
        testTag = stringResource(R.string.ft_svip_gethelp),
        leadingDecoration = Icons.Filled.Info,
        modifier = Modifier.fillMaxWidth()
    )
    ApexButton(
        onClick = onValidateCode,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemeAccessor.measuringTokens.spacing.medium),
        text = stringResource(R.string.ft_svip_continue_button),
        testTag = stringResource(R.string.ft_svip_continue_button)
    )
}

@Composable
fun GetHelpScreen(onCallClick: (() -> Unit)?) {
    // Measuring tokens are read once and supply both the horizontal padding and the vertical
    // spacing.
    val spacing = ThemeAccessor.measuringTokens
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.padding.horizontal.large),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted, scrollable inner column takes all leftover height. This keeps the optional
        // call button pinned below the text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f)
                .verticalScroll(rememberScrollState(0))
                .padding(top = spacing.spacing.large)
        ) {
            TitleAndSubText(
                title = stringResource(R.string.ft_svip_gethelp),
                subText = stringResource(R.string.ft_svip_gethelp_subtext)
            )
        }

        // The call button is composed only when a callback exists, so a null onCallClick leaves a
        // help screen with text only.
        if (onCallClick != null) {
            ApexButton(
                onClick = onCallClick,
                text = stringResource(R.string.ft_svip_call_us),
                testTag = stringResource(R.string.ft_svip_call_us),
                modifier = Modifier.fillMaxWidth().padding(vertical = spacing.spacing.medium)
            )
        }
    }
}

@Composable
fun SymanticLogo() {
    // The drawable follows the system dark-theme setting, not an app-level theme flag, and
    // switches when that setting changes.
    val isDark = isSystemInDarkTheme()
    val resourceId =
        if (isDark) R.drawable.ft_svip_symantec_logo_dark else R.drawable.ft_svip_symantec_logo_light
    val tokens = ThemeAccessor.measuringTokens
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = tokens.spacing.large, top = tokens.spacing.medium)
    ) {
        Image(
            painter = painterResource(resourceId),
            contentDescription = "Symantec Logo",
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

/**
 * The stateful wrapper around ZalviTorSvipScreenStateless. The default code states use
 * rememberSaveable, so typed codes survive configuration changes.
 */
@Composable
fun SvipScreen(
    verificationViewModel: VerificationViewModel = viewModel<SvipValidationViewModel>(),
    codeState: MutableState<String> = rememberSaveable { mutableStateOf("") },
    code2State: MutableState<String> = rememberSaveable { mutableStateOf("") },
    popUpToPrevious: () -> Unit,
    onCallFidelity: (() -> Unit)?,
    onMFAComplete : suspend (ResponseStatus) -> Unit,
) {
    // Until the view model's LiveData emits, the screen starts in HiddenState, which shows the
    // code entry screen.
    val uiState = verificationViewModel.observeState().observeAsState(SubmitState.HiddenState)
    // The casts let the change callbacks write these states directly. A later emission from the
    // view model replaces whatever value was written locally.
    val errorCode = verificationViewModel.observeUiEvents().observeAsState(SecurityCodeError.NOERRORCODE) as MutableState<SecurityCodeError>
    val isLoading = verificationViewModel.observeIsLoading().observeAsState(false) as MutableState<Boolean>
    // The analytics logger is looked up from FeatureRegistry on each composition and passed down
    // for help-related events.
    val logger = (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent).core().analytics()
    // Despite its name, this flag is set by onCodeChanged to whether the first code passed
    // validation, and it is saved across configuration changes.
    val isVerifyClicked = rememberSaveable { mutableStateOf(false) }
    // Set by onCode2Changed to whether the second code passed validation. Submitting two codes
    // needs both this flag and isVerifyClicked.
    val isWrongCode = rememberSaveable { mutableStateOf(false) }
    // Three cases. An invalid first code gives INPUT_FIELD_1. A valid code with a pending server
    // error also gives INPUT_FIELD_1. A valid code with NOERRORCODE gives CLEAR_FOCUS.
    val focusRequestIndex = remember {   androidx.compose.runtime.derivedStateOf { if(!isVerifyClicked.value) FocusTarget.INPUT_FIELD_1 else if(errorCode.value != SecurityCodeError.NOERRORCODE) FocusTarget.INPUT_FIELD_1 else FocusTarget.CLEAR_FOCUS } }
    // Four cases, checked in order. An invalid first code gives INPUT_FIELD_1. A valid first code
    // with an invalid second gives INPUT_FIELD_2. Both valid with a pending error gives
    // INPUT_FIELD_1. Both valid with no error gives CLEAR_FOCUS.
    val focusRequestIndexTwoCodes = remember {   androidx.compose.runtime.derivedStateOf { if(!isVerifyClicked.value) FocusTarget.INPUT_FIELD_1 else if(!isWrongCode.value) FocusTarget.INPUT_FIELD_2 else if(errorCode.value != SecurityCodeError.NOERRORCODE) FocusTarget.INPUT_FIELD_1 else FocusTarget.CLEAR_FOCUS } }
    // One requester serves every field. The entry screens attach it only to the field that should
    // receive focus.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Named and positional arguments are mixed, so the positional ones depend on parameter order.
    // For example, the dismissError lambda lands in the onGetHelpClicked slot, and isLoading.value
    // lands in the isLoading slot.
    ZalviTorSvipScreenStateless(
        uiModel = uiState.value,
        codeValue = codeState.value,
        errorCode = errorCode.value,
        onMFAComplete,
        onCodeChanged = { newCode, validationState ->
            isLoading.value = false
            errorCode.value = SecurityCodeError.NOERRORCODE
            isVerifyClicked.value = validationState.isValid()
            codeState.value = newCode
        },
        onValidateCode = {
            trackEvent(
                SvipAnalytics.SVIP_SECTION.label,
                SvipAnalytics.SVIP_VALIDATION_PAGE.label,
                SvipAnalytics.CONTINUE_ACTION.label
            )
            isLoading.value = true
            if (isVerifyClicked.value) {
                // Submission happens only once the first code has passed validation. isLoading was
                // already set to true above, whether or not anything is submitted.
                verificationViewModel.submitCode(codeState.value)
            } else {
                // In this branch isVerifyClicked is false, so focusRequestIndex is INPUT_FIELD_1
                // and focus goes back to the code field.
                if (focusRequestIndex.value != FocusTarget.CLEAR_FOCUS) {
                    coroutineScope.launch {
                        requestFocusAfterDelay(
                            focusRequester,
                            focusManager
                        )
                    }
                }
            }
        },
        onValidateCodes = {
            trackEvent(
                SvipAnalytics.SVIP_SECTION.label,
                SvipAnalytics.WRONG_CODE.label,
                SvipAnalytics.CONTINUE_ACTION.label
            )
            isLoading.value = true
            if (isVerifyClicked.value && isWrongCode.value) {
                // Both codes must have passed validation before the pair is sent to the view model
                // together.
                verificationViewModel.submitCodes(codeState.value, code2State.value)
            } else {
                // For example, a valid first code with an invalid second gives INPUT_FIELD_2.
                // WrongCodeScreen has attached the requester to that field, so focus moves to it.
                if (focusRequestIndexTwoCodes.value != FocusTarget.CLEAR_FOCUS) {
                    coroutineScope.launch {
                        // The focus request is launched in the composition's coroutine scope,
                        // using the shared requester and the focus manager.
                        requestFocusAfterDelay(
                            focusRequester,
                            focusManager
                        )
                    }
                }
            }
        },
        onCallFidelity,
        { verificationViewModel.dismissError() },
        code2Value = code2State.value,
        onCode2Changed = { newCode2, validationState ->
            isLoading.value = false
            errorCode.value = SecurityCodeError.NOERRORCODE
            isWrongCode.value = validationState.isValid()
            code2State.value = newCode2
        },
        goBack = { verificationViewModel.resendCode() },
        popUpToPrevious,
        logger,
        isLoading.value,
        toTOTP = {
            runBlocking {
                // The stateless screen expects a plain () -> Unit, so runBlocking calls the
                // suspending onMFAComplete and holds the calling thread until it returns.
                onMFAComplete(ResponseStatus.Totp)
            }
        },
        completeFlow = {
            runBlocking {
                // Used as the back action on the SVIP_NUDGE screen. It ends the flow with
                // ResponseStatus.Complete instead of going back.
                onMFAComplete(ResponseStatus.Complete)
            }
        },
        focusRequestIndexTwoCodes.value,
        focusRequester,
    )
}


@Composable
fun ValidationScreen(
    codeValue: String,
    onCodeChanged: (String, ValidationResult) -> Unit,
    onValidateCode: () -> Unit,
    onGetHelpClicked: () -> Unit,
    errorCode: SecurityCodeError,
    isLoading: Boolean,
    inputFocusRequester: FocusRequester,
) {
    // The effect restarts each time errorCode changes. If errorCode changes again during the
    // delay, the pending request is cancelled. Focus is requested only when an error is present
    // after the wait.
    LaunchedEffect(errorCode) {
        // Give the screen a moment before moving focus back to the code field
        delay(300)
        if (errorCode != SecurityCodeError.NOERRORCODE) {
            inputFocusRequester.requestFocus()
        }
    }

    val spacing = ThemeAccessor.measuringTokens
    // A remembered two-step factory. It takes the server error and its message, then returns a
    // validator that ignores the typed text. For example, with any error other than NOERRORCODE,
    // every input fails with that error's message until onCodeChanged resets errorCode.
    val apiErrorMessageProvider: (SecurityCodeError, String) -> (String) -> ValidationResult = remember {
        { apiError, errorMessage ->
            {
                ValidationResult(
                    isSuccess = apiError == SecurityCodeError.NOERRORCODE,
                    errorMessage = errorMessage
                )
            }
        }
    }
    // The list is rebuilt on each composition, so the third validator always reflects the current
    // errorCode. The six-character minimum comes before the server-error check.
    val validators = listOf(
        StringValidators.required(getErrorMessage(SecurityCodeError.REQUIREDCODE)),
        StringValidators.minLength(6, getErrorMessage(SecurityCodeError.SHORTCODE)),
        apiErrorMessageProvider(errorCode, getErrorMessage(errorCode))
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.padding.horizontal.large),
        verticalArrangement = Arrangement.spacedBy(spacing.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted scroll column fills the height left over, which keeps Footer at the bottom
        // of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f)
                .verticalScroll(rememberScrollState(0))
        ) {
            SymanticLogo()

            TitleAndSubText(
                title = stringResource(R.string.ft_svip_title),
                subText = stringResource(R.string.ft_svip_subtext),
            )

            // The validation result from this input reaches onCodeChanged. In SvipScreen that
            // result sets isVerifyClicked, so it decides whether Continue submits.
            TextInput(
                label = stringResource(R.string.ft_2fa_code_input_label),
                value = codeValue,
                onInputChanged = onCodeChanged,
                labelId = "svipCode",
                validations = validators,
                modifier = Modifier
                    .padding(vertical = spacing.spacing.medium)
                    .focusRequester(inputFocusRequester),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }

        // Continue is wired to onValidateCode, so pressing it either submits or moves focus,
        // depending on SvipScreen's flags.
        Footer(onValidateCode, onGetHelpClicked)
    }
}

@Composable
fun WrongCodeScreen(
    codeValue: String,
    onCodeChanged: (String, ValidationResult) -> Unit,
    code2Value: String,
    onCode2Changed: (String, ValidationResult) -> Unit,
    onValidateCodes: () -> Unit,
    onGetHelpClicked: () -> Unit,
    errorCode: SecurityCodeError,
    isLoading: Boolean,
    focusRequestIndex: FocusTarget,
    inputFocusRequester: FocusRequester
) {
    val spacing = ThemeAccessor.measuringTokens
    // Both fields below get this same list, so the third validator, built from the current
    // errorCode by createErrorResultFactory, applies to each field.
    val validators = listOf(
        StringValidators.required(getErrorMessage(SecurityCodeError.REQUIREDCODE)),
        StringValidators.minLength(6, getErrorMessage(SecurityCodeError.SHORTCODE)),
        createErrorResultFactory(errorCode, getErrorMessage(errorCode))
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unlike ValidationScreen, this column scrolls the footer along with the inputs, and it
        // carries the horizontal padding itself.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState(0))
                .padding(horizontal = spacing.padding.horizontal.large)
        ) {
            SymanticLogo()

            TitleAndSubText(
                title = stringResource(R.string.ft_svip_wrong_code_title),
                subText = stringResource(R.string.ft_svip_wrong_code_subtext),
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = spacing.spacing.large)
            ) {
                // The requester is attached only when the focus target is INPUT_FIELD_1. With
                // CLEAR_FOCUS, neither field holds it.
                TextInput(
                    label = stringResource(R.string.ft_svip_code_1_label),
                    value = codeValue,
                    onInputChanged = onCodeChanged,
                    labelId = "svipCode1",
                    validations = validators,
                    modifier = if (focusRequestIndex == FocusTarget.INPUT_FIELD_1) {
                        Modifier
                            .padding(bottom = spacing.spacing.medium)
                            .focusRequester(inputFocusRequester)
                    } else {
                        Modifier.padding(bottom = spacing.spacing.medium)
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )

                TextInput(
                    label = stringResource(R.string.ft_svip_code_2_label),
                    value = code2Value,
                    onInputChanged = onCode2Changed,
                    labelId = "svipCode2",
                    validations = validators,
                    modifier = if (focusRequestIndex == FocusTarget.INPUT_FIELD_2) {
                        // The second field takes the requester only for INPUT_FIELD_2, that is,
                        // when the first code is valid and the second is not.
                        Modifier.focusRequester(inputFocusRequester)
                    } else {
                        Modifier
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }

            // Continue here runs onValidateCodes, which submits only when both codes have passed
            // validation.
            Footer(onValidateCodes, onGetHelpClicked)
        }
    }
}
