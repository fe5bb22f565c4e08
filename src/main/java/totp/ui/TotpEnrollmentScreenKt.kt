/*
 * Renders a TOTP enrollment flow in Compose. A stateful entry point collects the view model's UI
 * state and bundles it with screen slots into a TotpScreenContent. It also builds one cached
 * handler that turns each TotpEvent into a view model call, clipboard write or host callback. A
 * stateless screen switches on the current TotpEffect to pick a sub-screen, and logs and tracks
 * each state once when it is entered. The remaining composables draw the setup, key-copy,
 * numbered-step, code-entry and completion screens that those branches use.
 */
package totp.ui

import analytics.TotpAnalytics
import analytics.trackEvent
import analytics.TotpEvent as TotpLogEvent
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import apex.ApexTextPlain
import app.auth.AppComponent
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.Bullet
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.ZalviTorHeading
import app.biometric.enroll.Loading
import app.biometric.enroll.TopNav
import app.biometric.enroll.showSuccessScreen
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.zalvitor.login.MfaViewModel
import app.zalvitor.login.MfaViewModelBase
import app.zalvitor.support.TmxProfilingManager
import app.zalvitor.support.startProfilingFromContext
import app.logging2.AppLogger
import app.login.ui.MFAEnrollScreen
import app.session.ResponseStatus
import app.theme.ThemeAccessor
import app.totp.AuthFlowType
import app.totp.TotpEffect
import app.totp.TotpEnrollmentViewModelImpl
import app.totp.TotpEnrollmentViewModel
import app.ui.animationstatus.ApexCustomizableAnimationStatus
import base.button.ButtonVariant
import com.solberia.zalvitor.R
import kotlinx.coroutines.launch
import ui.button.ApexButton

/**
 * Draws only from the values passed in and reports every user action through onAction, so it holds
 * no state of its own; the caller decides what each TotpEvent does.
 */
@Composable
fun TotpEnrollmentStatelessScreen(
    onAction: (TotpEvent) -> Unit,
    values: TotpScreenContent,
    onEnrollmentComplete: suspend (ResponseStatus) -> Unit,
    onClose: (() -> Unit)?,
    logger: AppLogger
) {
    // Each branch that logs does so in a LaunchedEffect keyed on Unit, so the log and the tracking
    // call run once each time that branch enters composition, not on every recomposition.
    when (values.uiModel) {
        TotpEffect.Loading -> {
            // Entering Loading also starts the flow by itself: OnSetupClicked is sent without user
            // input, and the stateful screen turns it into viewModel.onAction(action).
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.STATUS.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.STATUS.value, "")
                onAction(TotpEvent.OnSetupClicked)
            }
        }

        TotpEffect.Retried -> {
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.ENROLL.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.ENROLL.value, "")
            }
            // The top bar's action sends OnClose, which leaves through the host's onClose callback
            // rather than through the view model.
            TopNav(action = { onAction(TotpEvent.OnClose) }) {
                // The second argument fills TotpSetUpScreen's enrolled parameter with the
                // key-copied flag, and that flag picks the copy button's label and icon.
                TotpSetUpScreen(
                    values.enrollCodeValue,
                    values.keyCopiedValue,
                    { onAction(TotpEvent.OnCopyKeyClicked) },
                    { onAction(TotpEvent.OnSetupNextClicked) },
                )
            }
        }

        TotpEffect.Cancelled -> {
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.CODE_ENTRY.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.CODE_ENTRY.value, "")
            }
            // The three callbacks are passed positionally, so their order must match what the
            // codeEntryScreen slot expects.
            values.codeEntryScreen(
                { onAction(TotpEvent.OnCodeValidated) },
                { onAction(TotpEvent.OnCodeError) },
                { onAction(TotpEvent.OnEnrollToggled) }
            )
        }

        TotpEffect.Resumed -> {
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.AUTO_ENROLL_MFA.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.AUTO_ENROLL_MFA.value, "")
            }
            values.zalvitor2FaEnrollScreen()
        }

        TotpEffect.Dismissed -> {
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.ENROLLMENT_COMPLETE.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.ENROLLMENT_COMPLETE.value, "")
            }
            TopNav(
                icon = Icons.Filled.Close,
                action = { onAction(TotpEvent.OnCloseFlow(ResponseStatus.Validated)) }
            ) {
                // Both the done button and the close icon send the same OnCloseFlow(Validated), so
                // either way the view model receives a validated status.
                TotpEnrollmentCompleteScreen {
                    onAction(TotpEvent.OnCloseFlow(ResponseStatus.Validated))
                }
            }
        }

        // Verified shows only a spinner and logs nothing.
        TotpEffect.Verified -> Loading()

        is TotpEffect.Error -> {
            TopNav(action = { onAction(TotpEvent.OnClose) }) {
                // Only the error type is forwarded; ErrorScreen chooses its own content from it.
                ErrorScreen((values.uiModel as TotpEffect.Error).errorType)
            }
        }

        is TotpEffect.CloseFlow -> {
            // Un-enrollment results are tracked separately before the result is handed back
            if ((values.uiModel as TotpEffect.CloseFlow).responseMessage is ResponseStatus.UnEnrolled) {
                LaunchedEffect(Unit) {
                    logger.logEvent(TotpLogEvent.UN_ENROLLMENT_COMPLETE.key, null)
                    trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.UN_ENROLLMENT_COMPLETE.value, "")
                }
            }
            // onEnrollmentComplete is a suspend call running in this effect's coroutine, so if
            // uiModel moves to another state before it finishes, the coroutine is cancelled.
            LaunchedEffect(Unit) {
                onEnrollmentComplete((values.uiModel as TotpEffect.CloseFlow).responseMessage)
            }
        }

        TotpEffect.Completed -> {
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.TWO_FA_FLOW.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.TWO_FA_FLOW.value, "")
            }
            // The second callback calls the optional onClose; when the host passes null, that
            // action does nothing.
            values.twoFaScreen(
                { onAction(TotpEvent.OnClose) },
                { onClose?.invoke() },
                { response -> onAction(TotpEvent.OnChallengeComplete(response)) }
            )
        }

        TotpEffect.Skipped -> {
            LaunchedEffect(Unit) {
                logger.logEvent(TotpLogEvent.TOTP_FLOW.key, null)
                trackEvent(TotpAnalytics.TOTP_SECTION.value, TotpAnalytics.TOTP_FLOW.value, "")
            }
            values.totpScreen(
                { onAction(TotpEvent.OnClose) },
                { onClose?.invoke() },
                { response -> onAction(TotpEvent.OnChallengeComplete(response)) }
            )
        }
    }
}

/**
 * Wires the view models, the clipboard, profiling and the host callbacks to the stateless screen;
 * the action string chosen by the caller is reused for the setup and re-selection calls below.
 */
@Composable
fun TotpEnrollmentScreen(
    viewModel: TotpEnrollmentViewModel = viewModel<TotpEnrollmentViewModelImpl>(),
    mfaViewModel: MfaViewModelBase = viewModel<MfaViewModel>(),
    profilingManager: TmxProfilingManager = TmxProfilingManager(),
    action: String,
    callbacks: TotpCallbacks,
    screens: TotpScreenCallbacks
) {
    // State
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // Kept with rememberSaveable so the copied label survives configuration changes;
    // OnCopyKeyClicked sets it and OnEnrollToggled clears it.
    val isKeyCopied = rememberSaveable { mutableStateOf(false) }
    val ctx = LocalContext.current

    // Composables & scopes
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current

    // Looked up from the feature registry on each recomposition; the cast throws if the registered
    // object is not an AppComponent.
    val logger: AppLogger =
        (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent).core().analytics()

    // Derive UI content directly from state
    val uiState = state.value
    // Rebuilt on every recomposition from the latest state, so the stateless screen always sees
    // the current uiModel, code and copied flag.
    val screenContent = TotpScreenContent(
        uiState.uiModel,
        uiState.enrollCode,
        isKeyCopied.value,
        uiState.enrolled,
        action,
        {
            // The first slot shows the success screen, and its login button logs AUTO_ENROLL_MFA
            // before calling viewModel.onConfirm().
            MFAEnrollScreen(
                mfaViewModel,
                { onLearnMFAPressed ->
                    TotpAndMFAEnrollSuccessScreen(
                        onLoginButtonClicked = {
                            logger.logEvent(TotpLogEvent.AUTO_ENROLL_MFA.key, null)
                            viewModel.onConfirm()
                        },
                        onLearnMFAPressed = onLearnMFAPressed
                    )
                },
                {
                    // The other slot confirms once, as soon as it is composed, with no user input.
                    LaunchedEffect(Unit) { viewModel.onConfirm() }
                },
                "ET"
            )
        },
        screens.twoFaScreen,
        screens.totpScreen,
        screens.codeEntryScreen
    )

    // The handler is recreated only when one of these keys changes; state is the State holder
    // itself, so reading state.value inside the lambda gets the enroll code at click time, not at
    // creation.
    val onCachedAction: (TotpEvent) -> Unit = remember(
        isKeyCopied, scope, clipboardManager, state, viewModel, action, profilingManager, ctx, callbacks
    ) {
        { it: TotpEvent ->
            when (it) {
                // The flag flips first, so the button shows its copied label even before the
                // launched clipboard write runs.
                TotpEvent.OnCopyKeyClicked -> {
                    isKeyCopied.value = true
                    scope.launch {
                        clipboardManager.setText(AnnotatedString(state.value.enrollCode))
                    }
                }
                // These four events map one-to-one onto view model calls, and the TotpEvent names
                // do not match the method names, so the pairing here is the only link between
                // them.
                TotpEvent.OnSetupClicked -> viewModel.onAction(action)
                TotpEvent.OnSetupNextClicked -> viewModel.onCancel()
                TotpEvent.OnCodeValidated -> viewModel.onBack()
                TotpEvent.OnCodeError -> viewModel.onConfirm()
                // Clears the copied flag, starts profiling from the current context, then
                // re-selects the caller's action.
                TotpEvent.OnEnrollToggled -> {
                    isKeyCopied.value = false
                    profilingManager.startProfilingFromContext(ctx)
                    viewModel.onActionSelected(action)
                }
                is TotpEvent.OnMaybeLaterClicked -> {
                    profilingManager.startProfilingFromContext(ctx)
                    if (it.toggle) {
                        viewModel.onActionSelected("TOTP_ENROLL")
                    } else {
                        viewModel.onActionSelected("TOTP_UN_ENROLL")
                    }
                }
                is TotpEvent.OnChallengeComplete -> {
                    // Profiling is started before the view model is asked to re-run the caller's
                    // action.
                    profilingManager.startProfilingFromContext(ctx)
                    viewModel.onActionSelected(action)
                }
                // This leaves through the caller, whose host answers Cancelled. OnCloseFlow instead
                // passes its status to the view model.
                TotpEvent.OnClose -> callbacks.onClose()
                is TotpEvent.OnCloseFlow -> viewModel.onResponse(it.status)
                // Every generic error action reports UNKNOWN_ERROR, whatever caused it.
                TotpEvent.OnErrorAction -> viewModel.onError(AuthErrorCode.UNKNOWN_ERROR)
                // CheckStatus is accepted but has no effect here.
                TotpEvent.CheckStatus -> {}
            }
        }
    }

    TotpEnrollmentStatelessScreen(
        onAction = onCachedAction,
        values = screenContent,
        onEnrollmentComplete = callbacks.onEnrollmentComplete,
        onClose = callbacks.onCallClicked,
        logger = logger
    )

    // Back is always intercepted, in every state including Loading. A system back press only ever
    // calls callbacks.onClose, whose host answers Cancelled.
    BackHandler(true) { callbacks.onClose() }
}

// Groups the key into blocks of four characters separated by spaces
fun formatEnrollCode(enrollCodeValue: String): String = Regex("....").replace(enrollCodeValue, "\$0 ")

/**
 * Draws one heading followed by one Bullet per string id, in list order; an empty list leaves just
 * the heading.
 */
@Composable
fun TitleAndBullets(@StringRes titleStringId: Int, @StringRes bulletsStringIds: List<Int>) {
    ZalviTorHeading(
        stringResource(titleStringId),
        textStyle = MaterialTheme.typography.titleMedium
    )
    for (bulletStringId in bulletsStringIds) {
        Bullet(bulletStringId)
    }
}

@Composable
fun AboutAuthenticators() {
    val dimens = ThemeAccessor.measuringTokens

    // Two heading-and-bullet groups, each with two bullets, separated by an extra-large spacer.
    TitleAndBullets(R.string.ft_totp_heading1, listOf(
        R.string.ft_totp_h1_bullet1,
        R.string.ft_totp_h1_bullet2)
    )

    Spacer(Modifier.padding(dimens.spacing.extraLarge))

    TitleAndBullets(R.string.ft_totp_heading2, listOf(
        R.string.ft_totp_h2_bullet1,
        R.string.ft_totp_h2_bullet2)
    )
}

/**
 * The copied flag selects both the label and the icon: a check mark when copied, the copy drawable
 * otherwise.
 */
@Composable
fun CopyKey(copied: Boolean, onCopyKeyClicked: () -> Unit) {
    val buttonText = stringResource(
        if (copied) R.string.ft_totp_setup_copy_button_copied else R.string.ft_totp_setup_copy_button
    )

    val icon = if (copied) Icons.Filled.Check else ImageVector.vectorResource(id = R.drawable.ft_totp_copy)
    // The test tag always uses the uncopied label, so tests find the button by the same tag after
    // its text changes.
    val strCopyKey = stringResource(R.string.ft_totp_setup_copy_button)

    ApexButton(
        text = buttonText,
        onClick = onCopyKeyClicked,
        testTag = strCopyKey,
        modifier = Modifier.fillMaxWidth(),
        variant = ButtonVariant.ACTION,
        leadingDecoration = icon
    )
}

/**
 * Numbers the rows from one using each list position; for example, the third id in the list gets a
 * circle showing "3". Each row puts the number in a small filled circle, then the resolved string
 * beside it.
 */
@Composable
fun NumberedBullet(bulletTexts: List<Int>) {
    val dimens = ThemeAccessor.measuringTokens

    bulletTexts.mapIndexed { index, textId ->
        Row(modifier = Modifier.padding(vertical = dimens.spacing.large)) {
            // Numbered green circle
            Column(
                modifier = Modifier
                    .size(dimens.spacing.extraLarge)
                    .clip(CircleShape)
                    .offset(0.dp, 1.dp)
                    .background(Color.hsl(111.0f, 0.55f, 0.34f, 1.0f), CircleShape),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The number string serves as both the text and the test tag, so tags repeat for
                // every list passed in.
                ApexTextPlain(
                    text = (index + 1).toString(),
                    testTagId = (index + 1).toString(),
                    textStyle = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onPrimary
                )
            }
            Spacer(Modifier.width(dimens.spacing.large))
            ApexTextPlain(
                text = stringResource(textId),
                testTagId = stringResource(textId),
                textStyle = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
fun TotpAndMFAEnrollSuccessScreen(
    onLoginButtonClicked: () -> Unit,
    onLearnMFAPressed: () -> Unit
) {
    // The four strings and two callbacks are passed positionally, so their order must match
    // showSuccessScreen's parameters.
    showSuccessScreen(
        stringResource(R.string.ft_totp_setup_complete_header),
        stringResource(R.string.ft_mfa_auto_enroll_confirmed_description),
        stringResource(R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_button),
        stringResource(R.string.ft_totp_setup_complete_done_button),
        onLearnMFAPressed,
        onLoginButtonClicked
    )
}

/**
 * Runs the shared TotpScreen in enrollment mode and turns its result into one of two callbacks.
 */
@Composable
fun TotpEnrollmentCodeEntryScreen(
    popUpToPrevious: () -> Unit,
    onCodeValidated: () -> Unit,
    onCodeError: () -> Unit
) {
    // Only TotpUserEnrolled and Invalid are acted on; any other ResponseStatus is ignored and
    // triggers no callback.
    val onChallengeComplete: suspend (ResponseStatus) -> Unit = {
        when (it) {
            ResponseStatus.TotpUserEnrolled -> onCodeValidated()
            ResponseStatus.Invalid -> onCodeError()
            else -> Unit
        }
    }

    TotpScreen(
        authFlowType = AuthFlowType.Enrollment,
        popUpToPrevious = popUpToPrevious,
        onMFAComplete = onChallengeComplete
    )
}

/**
 * Shows a completion animation with the setup-complete title above a full-width done button.
 */
@Composable
fun TotpEnrollmentCompleteScreen(onEnrollmentComplete: () -> Unit) {
    val dimens = ThemeAccessor.measuringTokens

    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weight 1 gives this row all the height the button leaves free, which keeps the button at
        // the bottom.
        Row(
            modifier = Modifier.weight(1.0f).padding(top = dimens.spacing.large),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ApexCustomizableAnimationStatus(
                title = stringResource(R.string.ft_totp_setup_complete_header)
            )
        }
        // The button's label also serves as its test tag.
        ApexButton(
            text = stringResource(R.string.ft_totp_setup_complete_done_button),
            onClick = onEnrollmentComplete,
            testTag = stringResource(R.string.ft_totp_setup_complete_done_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimens.padding.horizontal.medium, vertical = dimens.spacing.extraLarge)
        )
    }

}

/**
 * Lays out setup steps, the formatted key with a copy button, and a next button at the bottom.
 */
@Composable
fun TotpSetUpScreen(
    enrollCodeValue: String,
    enrolled: Boolean,
    onCopyKeyClicked: () -> Unit,
    onSetupNextClicked: () -> Unit,
) {
    val dimens = ThemeAccessor.measuringTokens

    // formatEnrollCode puts a space after each complete block of four characters, for example
    // "ABCDEFGHIJ" becomes "ABCD EFGH IJ". A length that is a multiple of four ends with a
    // trailing space, and an empty code stays empty.
    val enrollCode = formatEnrollCode(enrollCodeValue)

    val bulletTextIds = listOf(
        R.string.ft_totp_setup_bullet1,
        R.string.ft_totp_setup_bullet2,
        R.string.ft_totp_setup_bullet3
    )

    Column(modifier = Modifier.padding(horizontal = dimens.padding.horizontal.medium).fillMaxSize()) {
        // This column and the next one each take weight 0.5, so they split the height above the
        // next button equally and scroll on their own when their content overflows.
        Column(
            modifier = Modifier
                .weight(0.5f)
                .verticalScroll(rememberScrollState(1))
                .padding(top = dimens.spacing.large),
            verticalArrangement = Arrangement.Top
        ) {
            ZalviTorHeading(stringResource(R.string.ft_totp_setup_title))
            Spacer(Modifier.padding(dimens.spacing.small))
            NumberedBullet(bulletTextIds)
        }
        Column(
            modifier = Modifier
                .weight(0.5f)
                .verticalScroll(rememberScrollState(1))
                .padding(top = dimens.spacing.large),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ApexTextPlain(
                text = enrollCode,
                testTagId = "enrollCode",
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center
            )
            // The copied state here comes from the enrolled parameter, which the stateless screen
            // fills with the key-copied flag.
            CopyKey(enrolled, onCopyKeyClicked)
        }

        // Sends onSetupNextClicked, which the stateful screen maps to viewModel.onCancel().
        ApexButton(
            text = stringResource(R.string.ft_totp_next_button),
            onClick = onSetupNextClicked,
            testTag = stringResource(R.string.ft_totp_next_button),
            modifier = Modifier.fillMaxWidth().padding(dimens.spacing.extraLarge)
        )
    }

}
