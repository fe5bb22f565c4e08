/*
 * Runs a new-user login creation flow in Compose. NewUserUserRegistrationScreen collects the view
 * model's NURStateFlow, keeps the two password entries in local MutableState, and passes a
 * LoginState snapshot plus an event callback to NURScreenStateless. NURScreenStateless picks one
 * screen per UiState variant and turns user gestures into LoginEvent values, mostly through the
 * small dispatch helpers. Each event comes back through handleScreenAction, which calls the view
 * model, records analytics or invokes a navigation callback. clearForm is the shared reset; it
 * runs on close, on back, on return to login, after auto login and when the screen leaves
 * composition.
 */
package credential.creation

import analytics.CreateLoginEvent
import analytics.FocusTarget
import analytics.requestFocusAfterDelay
import analytics.trackEvent
import analytics.trackPageView
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import apex.components.text.ApexText
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.Loading
import app.biometric.enroll.TopNav
import app.biometric.enroll.RecoveryAction
import app.biometric.enroll.TitleAndSubText
import app.enrollment.login.EnrollResult
import app.enrollment.login.EnrollmentViewModel
import app.enrollment.login.UiState
import app.enrollment.login.LoginRequest
import app.enrollment.login.NURStateFlow
import app.enrollment.login.NurViewModel
import app.zalvitor.support.TmxProfilingManager
import app.login.ui.LearnMFABottomSheet
import app.session.ResponseStatus
import app.theme.ThemeAccessor
import com.solberia.zalvitor.R
import kotlinx.coroutines.launch
import ui.button.ApexButton
import fds.image.ImageSizing
import ui.status.StatusBar
import java.util.HashMap

/**
 * Start page of the flow. The title and text sit in a column that takes the height left over
 * through weight(1f) and scrolls, so the create-login button stays pinned below it however long
 * the text is.
 */
@Composable
fun SetUpScreen(onSetUpButtonClicked: () -> Unit) {

    val spacing = ThemeAccessor.measuringTokens.padding.horizontal
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.large)
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f)
                .verticalScroll(rememberScrollState(0))
        ) {
            TitleAndSubText(
                title = stringResource(R.string.ft_nur_pwr_start_title),
                subText = stringResource(R.string.ft_nur_pwr_start_text)
            )
        }

        ApexButton(
            text = stringResource(R.string.ft_nur_pwr_create_login_button),
            onClick = onSetUpButtonClicked,
            stringResource(R.string.ft_nur_pwr_create_login_button),
            modifier = Modifier.fillMaxWidth()

        )

    }
}


/**
 * Confirmation page shown after enrollment. When successType is TWO_FA_ENROLL_FAILURE, both the
 * body text and the main button label switch to their failure variants; any other result uses the
 * normal success text and continue label. The button's click handler is onContinueButtonClicked in
 * both cases.
 */
@Composable
fun SuccessScreen(
    onContinueButtonClicked: () -> Unit, onLearnMFAPressed: () -> Unit, successType: EnrollResult

) {

    val theme = ThemeAccessor.measuringTokens

    val text =
        if (successType == EnrollResult.TWO_FA_ENROLL_FAILURE) stringResource(R.string.ft_nur_success_2fa_enroll_fail_text)
        else stringResource(R.string.ft_nur_success_text)


    val buttonText =
        if (successType == EnrollResult.TWO_FA_ENROLL_FAILURE) stringResource(R.string.ft_nur_transfer_money_button)
        else stringResource(R.string.ft_nur_continue_button)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(theme.padding.horizontal.large)
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f)
                .verticalScroll(rememberScrollState(1), enabled = true)
        ) {
            StatusBar(
                Modifier.padding(top = theme.spacing.medium),
                painterResource(R.drawable.ft_nur_security_confirmation_illustration),
                stringResource(R.string.ft_nur_success_title),
                stringResource(R.string.ft_nur_success_title),
                ImageSizing.Auto,
                stringResource(R.string.ft_nur_success_title),
                text,
                TextAlign.Center
            )

            Spacer(modifier = Modifier.height(theme.spacing.large))

            // Underlined text that acts as a button. Role.Button lets accessibility services
            // announce it as one, and because the padding comes after clickable, the padded area
            // is part of the touch target.
            ApexText(
                text = stringResource(R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button) {
                        onLearnMFAPressed()
                    }
                    .padding(vertical = theme.spacing.small),
                style = MaterialTheme.typography.bodyLarge.copy(textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start)
            )
        }

        ApexButton(
            text = buttonText,
            onClick = onContinueButtonClicked,
            stringResource(R.string.ft_nur_success_title),
            modifier = Modifier.fillMaxWidth()

        )

    }


}

/**
 * The close, skip, continue and next-step helpers all send OnCloseNUR. Each of those gestures
 * therefore clears the form and leaves the flow through onCloseNUR.
 */
private fun dispatchClose(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnCloseNUR)
}

private fun dispatchSkip(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnCloseNUR)
}

private fun dispatchContinue(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnCloseNUR)
}

/**
 * Learn more and return both send OnGoBack, which clears the form before dismissing.
 */
private fun dispatchLearnMore(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnGoBack)
}

private fun dispatchReturn(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnGoBack)
}

private fun dispatchNextStep(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnCloseNUR)
}

/**
 * Cancelling the learn-MFA sheet only hides it through OnDismissLearnMFA. Unlike the other
 * helpers, it neither clears the form nor navigates.
 */
private fun dispatchCancel(onAction: (LoginEvent) -> Unit) {
    onAction(LoginEvent.OnDismissLearnMFA)
}

/**
 * Thin accessors over Compose state. Reading .value during composition subscribes the reader, so a
 * write through the setters recomposes whatever read it.
 */
private fun readState(uiState: State<NURStateFlow>): NURStateFlow {
    return uiState.value
}

private fun readFirstField(firstField: MutableState<String>): String {
    return firstField.value
}

private fun writeFirstField(firstField: MutableState<String>, value: String) {
    firstField.value = value
}

private fun readSecondField(secondField: MutableState<String>): String {
    return secondField.value
}

private fun writeSecondField(secondField: MutableState<String>, value: String) {
    secondField.value = value
}

/**
 * Maps each LoginEvent from NURScreenStateless to view model calls, analytics, local field writes
 * or navigation callbacks. uiState arrives as the State object and is read when the event is
 * handled, so it holds the latest collected value; focusField is the value computed at the last
 * composition.
 */
private fun handleScreenAction (
    viewModel: NurViewModel,
    profilingManager: TmxProfilingManager,
    context: Context,
    map: HashMap<String, String>,
    autoLogin: Boolean,
    onCloseNUR: () -> Unit,
    requestFocusAtIndex: (FocusTarget) -> Unit,
    focusField: FocusTarget,
    popBackToLogin: () -> Unit,
    firstField: MutableState<String>,
    secondField: MutableState<String>,
    uiState: State<NURStateFlow>,
    it: LoginEvent,
    ) {
        when(it){
            is LoginEvent.OnUsernameValueChanged -> viewModel.onUsernameChanged(it.value, it.vr.isSuccess)
            is LoginEvent.OnPasswordValueChanged -> {
                // The username lives only in the view model. The two password values are also
                // mirrored in firstField and secondField, which later feed LoginRequest, and the
                // view model receives each value together with its validation outcome.
                writeFirstField(firstField, it.value)
                viewModel.onPasswordChanged(
                    it.value, it.vr.isSuccess
                )
            }
            is LoginEvent.OnPassword2ValueChanged -> {
                writeSecondField(secondField, it.value)
                viewModel.onPassword2Changed(
                    it.value, it.vr.isSuccess
                )
            }
            is LoginEvent.OnAuthenticationComplete -> viewModel.onAuthenticated()
            LoginEvent.OnGetAttributes -> {
                // The cast assumes the screen is hosted by an Activity; any other Context throws
                // ClassCastException here, before attributes are requested.
                profilingManager.startProfiling(context as Activity)
                viewModel.getAttributes(map, autoLogin)
            }
            // The password state is cleared before control passes to the caller, so nothing typed
            // carries over into a later visit.
            LoginEvent.OnCloseNUR -> {
                clearForm(viewModel, firstField, secondField)
                onCloseNUR.invoke()
            }
            // Going back stays inside the flow: it clears the form and dismisses the error without
            // calling any navigation callback.
            LoginEvent.OnGoBack -> {
                clearForm(viewModel, firstField, secondField)
                viewModel.dismissError()
            }
            LoginEvent.OnRegister -> {

                // The submitted flag is set whether or not validation passes; only clearForm sets
                // it back to false.
                viewModel.setSubmitted(true)
                // All three validations must hold. For example, if the username and password are
                // valid but password2 is not, no request is sent and focus is requested for
                // focusField, which is INPUT_FIELD_3 in that case.
                if ((readState(uiState).validation.userNameValidated && readState(uiState).validation.passwordValidated) && readState(uiState).validation.password2Validated) {
                    trackEvent(
                        sec1 = CreateLoginEvent.NUR_SECTION.key,
                        page = CreateLoginEvent.CREATE_CREDENTIALS.key,
                        action = CreateLoginEvent.CREATE_LOGIN_ACTION.key
                    )
                    // The request takes the username from the view model state and both passwords
                    // from the local fields.
                    viewModel.createLogin(
                        LoginRequest(
                            readState(uiState).userInformation.userName,
                            readFirstField(firstField),
                            readSecondField(secondField)
                        )
                    )
                } else {
                    // requestFocusAtIndex does nothing when focusField is CLEAR_FOCUS, which
                    // happens when all three validations already held at the last composition.
                    requestFocusAtIndex(focusField)
                }
            }
            LoginEvent.OnSessionLogin -> {
                trackEvent(
                    sec1 = CreateLoginEvent.NUR_SECTION.key,
                    page = CreateLoginEvent.CREATE_LOGIN_INFO_SCREEN.key,
                    action = CreateLoginEvent.START_LOGIN_CREATION_ACTION.key
                )
                viewModel.startLoginCreation()
            }
            // Reached from the Reset state's effect; the form is cleared before navigating back to
            // login.
            LoginEvent.PopBackToLogin -> {
                clearForm(viewModel, firstField, secondField)
                popBackToLogin()
            }

            LoginEvent.OnDismissLearnMFA -> {
                viewModel.setShowLearnMfa(false)

            }
            LoginEvent.OnAutoLogin -> {
                trackEvent(
                    sec1 = CreateLoginEvent.NUR_SECTION.key,
                    page = CreateLoginEvent.CONFIRMATION_SCREEN.key,
                    action = CreateLoginEvent.EXIT_ACTION.key
                )
                // The login request is built from the fields before clearForm runs. Swapping these
                // two steps would send empty passwords.
                viewModel.login(
                    LoginRequest(
                        readState(uiState).userInformation.userName,
                        readFirstField(firstField),
                        readSecondField(secondField)
                    ),
                    autoLogin

                )
                clearForm(viewModel, firstField, secondField)
            }
            LoginEvent.OnShowLearnMFA ->
                viewModel.setShowLearnMfa(true)

            LoginEvent.OnMaskedClicked -> viewModel.togglePasswordMask()
            LoginEvent.OnMaskedClicked2 -> viewModel.togglePassword2Mask()

    }
}

/**
 * Chooses its content only from values.uiModel and reports user actions only through onAction,
 * apart from the onCallClicked and onAuthenticationComplete callbacks passed straight through. It
 * holds no state of its own.
 */
@Composable
fun NURScreenStateless(
        values: LoginState,
        onAction: (LoginEvent) -> Unit,
        onCallClicked: (() -> Unit)?,
        onAuthenticationComplete: suspend (ResponseStatus) -> Unit,
        twoFaScreen: @Composable (onCancelClicked: () -> Unit,
        onCallClicked: (() -> Unit)?,
        onAuthenticationComplete: suspend (ResponseStatus) -> Unit) -> Unit
) {

    when (values.uiModel) {

        is UiState.Loading -> {

            // Keyed on Unit, this effect fires once when the Loading branch enters composition and
            // does not fire again on recompositions while the state stays Loading. It starts
            // attribute loading through OnGetAttributes.
            LaunchedEffect(Unit) {
                onAction(LoginEvent.OnGetAttributes)
            }
        }

        is UiState.Processing -> {
            TopNav(
                icon = Icons.Filled.ArrowBack,
                action = { dispatchClose(onAction) }
            ) {
                SetUpScreen(onSetUpButtonClicked = { onAction(LoginEvent.OnSessionLogin) })
            }
        }

        is UiState.Timeout -> {
            // The Timeout state shows the caller-supplied twoFaScreen. Its cancel closes the flow,
            // and its completion comes back as OnAuthenticationComplete, which handleScreenAction
            // turns into viewModel.onAuthenticated().
            twoFaScreen(
                { dispatchSkip(onAction) },
                onCallClicked,
                { response -> onAction(LoginEvent.OnAuthenticationComplete(response)) }
            )
        }

        is UiState.Idle -> {
            TopNav(
                icon = Icons.Filled.Close,
                action = { dispatchContinue(onAction) }
            ) {
                // The arguments are positional, so their order must match CredentialCreationScreen's
                // parameter list.
                CredentialCreationScreen(
                    values.usernameValue,
                    values.passwordValue,
                    values.password2Value,
                    values.triggerValidation,
                    values.isMasked,
                    values.isMasked2,
                    values.focusRequestIndex,
                    values.inputFocusRequester,
                    { value, validationResult -> onAction(LoginEvent.OnUsernameValueChanged(value, validationResult)) },
                    { value, validationResult -> onAction(LoginEvent.OnPasswordValueChanged(value, validationResult)) },
                    { value, validationResult -> onAction(LoginEvent.OnPassword2ValueChanged(value, validationResult)) },
                    { onAction(LoginEvent.OnRegister) },
                    { onAction(LoginEvent.OnMaskedClicked) },
                    { onAction(LoginEvent.OnMaskedClicked2) }
                )
            }
        }

        is UiState.Dismissed -> {
            // The Dismissed state shows only a loading indicator and sends no event from this
            // screen.
            Loading()
        }

        is UiState.Error -> {
            // When buttonCTA equals that recovery action, the primary button uses onCallClicked,
            // which may be null. Any other action sends OnGoBack through dispatchLearnMore.
            val onErrorAction: (() -> Unit)? =
                if (values.uiModel.buttonCTA == RecoveryAction.CALL_FIDELITY) onCallClicked
                else { { dispatchLearnMore(onAction) } }

            TopNav(action = { dispatchReturn(onAction) }) {
                ErrorScreen(values.uiModel.errorType, onPrimaryClick = onErrorAction)
            }
        }

        is UiState.EnrollmentConfirm -> {
            TopNav(
                icon = Icons.Filled.Close,
                action = { dispatchNextStep(onAction) }
            ) {
                // The page view is reported from inside composable content, so it is sent each
                // time this content composes.
                trackPageView(
                    sec1 = CreateLoginEvent.NUR_SECTION.key,
                    page = CreateLoginEvent.CONFIRMATION_SCREEN.key
                )
                SuccessScreen(
                    onContinueButtonClicked = { onAction(LoginEvent.OnAutoLogin) },
                    onLearnMFAPressed = { onAction(LoginEvent.OnShowLearnMFA) },
                    successType = values.uiModel.successType,
                )
            }

            // The learn-MFA sheet overlays the confirmation page while showLearnMFA is true.
            // Cancelling it sets that flag back to false through OnDismissLearnMFA.
            if (values.showLearnMFA) {
                LearnMFABottomSheet({ dispatchCancel(onAction) })
            }
        }

        is UiState.Success -> {

            // Reports the status to onAuthenticationComplete once per entry into the Success
            // state. The effect's coroutine is cancelled if the state changes before the suspend
            // call finishes.
            LaunchedEffect(Unit) {
                onAuthenticationComplete(values.uiModel.zalviTorStatus)
            }
        }

        is UiState.Reset -> {

            // Navigation happens in an effect so that it runs once on entering Reset, instead of
            // repeating on every recomposition.
            LaunchedEffect(Unit) {
                onAction(LoginEvent.PopBackToLogin)
            }
        }
    }
}

/**
 * Connects a NurViewModel to NURScreenStateless. The default view model comes from
 * viewModel<EnrollmentViewModel>(), so it is scoped to the current ViewModelStoreOwner. The
 * profilingManager and map defaults are new objects on each call that omits them.
 */
@Composable
fun NewUserUserRegistrationScreen(
    viewModel: NurViewModel = viewModel<EnrollmentViewModel>(),
    profilingManager: TmxProfilingManager = TmxProfilingManager(),
    map: HashMap<String, String> = HashMap(),
    onCloseNUR: () -> Unit,
    onCallClicked: (() -> Unit)?,
    twoFaScreen: @Composable (
        onCancelClicked: () -> Unit,
        onCallClicked: (() -> Unit)?,
        onAuthenticationComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit,
    autoLogin: Boolean = false,
    onAuthenticationComplete: suspend (ResponseStatus) -> Unit,
    popBackToLogin: () -> Unit,
) {

    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // changes made in the background show up when the screen returns.
    val uiState: State<NURStateFlow> = viewModel.uiState.collectAsStateWithLifecycle()
    // The password entries are kept here rather than in the view model state. remember keeps them
    // across recompositions but not across configuration changes.
    val firstField: MutableState<String> = remember { mutableStateOf("") }
    val secondField: MutableState<String> = remember { mutableStateOf("") }

    // Clears the form when the screen leaves composition, so typed passwords and the submitted
    // flag do not stay in the view model after the screen is gone.
    DisposableEffect(Unit) {
        onDispose {
            clearForm(viewModel, firstField, secondField)
        }
    }

    val focusRequester = remember { FocusRequester() }

    // The first field that is not valid yet gets the focus.
    val focusField = when {
        // The checks run in field order. For example, with the username valid and both passwords
        // invalid, the result is INPUT_FIELD_2.
        !readState(uiState).validation.userNameValidated -> FocusTarget.INPUT_FIELD_1
        !readState(uiState).validation.passwordValidated -> FocusTarget.INPUT_FIELD_2
        !readState(uiState).validation.password2Validated -> FocusTarget.INPUT_FIELD_3
        else -> FocusTarget.CLEAR_FOCUS
    }

    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()

    // Remembered against scope and focusManager, so the same lambda is reused until either of them
    // changes. The target only filters out CLEAR_FOCUS; the request itself goes through the single
    // shared focusRequester via requestFocusAfterDelay.
    val requestFocusAtIndex: (FocusTarget) -> Unit = remember(scope, focusManager) {

        { index ->
            if (index != FocusTarget.CLEAR_FOCUS) {
               scope.launch { requestFocusAfterDelay(focusRequester, focusManager) }
            }
        }
    }

    // Every recomposition rebuilds LoginState from the latest collected state and the local
    // fields. The arguments are positional, so their order must follow LoginState's constructor.
    NURScreenStateless(
        LoginState(
                readState(uiState).uiState,
                readState(uiState).userInformation.userName,
                readFirstField(firstField),
                readSecondField(secondField),
                readState(uiState).validation.triggerValidation,
                readState(uiState).util.isMasked,
                readState(uiState).util.isMasked2,
                readState(uiState).util.showLearnMFA,
                focusField,
                focusRequester,
        ),
        {
                handleScreenAction(
                        viewModel,
                        profilingManager,
                        context,
                        map,
                        autoLogin,
                        onCloseNUR,
                        requestFocusAtIndex,
                        focusField,
                        popBackToLogin,
                        firstField,
                        secondField,
                        uiState,
                        it
                )
        },
        onCallClicked,
        onAuthenticationComplete,
        twoFaScreen
    )
}

/**
 * Resets only the password side of the form. Both local fields become empty, the view model is
 * told both passwords are empty and invalid, and submitted goes back to false; the username in the
 * view model is left unchanged.
 */
private fun clearForm(viewModel: NurViewModel, firstField: MutableState<String>, secondField: MutableState<String>) {
    writeFirstField(firstField, "")
    writeSecondField(secondField, "")
    viewModel.onPasswordChanged("", false)
    viewModel.onPassword2Changed("", false)
    viewModel.setSubmitted(false)
}

/**
 * The navigation's entry to new-user registration: from the NUR start with the identity map, or from
 * the password reset for a found user who has no password yet.
 */
@Composable
fun newUserRegistrationScreen(
    nurBundle: HashMap<String, String> = HashMap(),
    closeInstanceCallback: (() -> Unit)?,
    calledFromPasswordReset: Boolean = false,
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    closeFlowCallback: () -> Unit,
    navigateLogin: () -> Unit,
    newUserRegistrationFlowCallback: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus) -> Unit) -> Unit,
) = NewUserUserRegistrationScreen(
    map = nurBundle,
    onCloseNUR = closeFlowCallback,
    onCallClicked = closeInstanceCallback,
    twoFaScreen = { onCancel, onCall, onComplete -> newUserRegistrationFlowCallback(onCancel, onCall ?: {}, onComplete) },
    autoLogin = calledFromPasswordReset,
    onAuthenticationComplete = onFlowComplete,
    popBackToLogin = navigateLogin,
)
