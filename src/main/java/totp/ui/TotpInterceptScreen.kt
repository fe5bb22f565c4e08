/*
 * Drives a TOTP authenticator intercept flow in Compose, where a stateful entry point reads the
 * view model's UI model and hands it to a stateless switch that draws one of three screens. Idle
 * draws the info screen, Intercepted draws the learn-more page and Waiting draws the enrolment
 * screen. Screens move between each other only through the view model's showIdle, showWaiting and
 * showIntercepted calls, so navigation is a state change rather than a back stack. The starting
 * state is picked once per entry point: waiting for SVIP_NUDGE, idle for any other.
 */
package totp.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solberia.zalvitor.R
import app.auth.destination.NavigationComposables
import app.biometric.enroll.TopNav
import app.biometric.enroll.TitleAndSubText
import app.biometric.enroll.ZalviTorHeading
import app.session.ResponseStatus
import app.theme.ThemeAccessor
import base.button.ButtonVariant
import ui.button.ApexButton
import app.totp.TotpInterceptViewModel
import app.totp.TotpInterceptViewModelImpl
import app.totp.TotpInterceptUiModel

/**
 * Drawn for the Waiting state. The enrolment's result goes to the caller's completion callback,
 * while closing calls goToInfo, which TotpInterceptScreen wires to showIdle, so closing returns to
 * the info screen instead of leaving the flow.
 */
@Composable
fun TotpInterceptEnrollScreen(
    onAuthenticationCompleted: suspend (ResponseStatus) -> Unit,
    onCallClicked: (() -> Unit)?,
    goToInfo: () -> Unit,
) {
    // The outer suspend callback is wrapped in a lambda rather than passed on as is. The enrolment
    // is the TOTP enrolment screen with the challenge screens the sign-in flow's TOTP route uses;
    // closing it goes back to the info screen.
    TotpEnrollmentScreen(
        action = "TOTP_ENROLL",
        callbacks = TotpCallbacks(
            onEnrollmentComplete = { onAuthenticationCompleted(it) },
            onCallClicked = onCallClicked,
            onClose = goToInfo
        ),
        screens = TotpScreenCallbacks(
            twoFaScreen = NavigationComposables.hrtNavigationContent,
            totpScreen = NavigationComposables.stepUpDefaultContent
        )
    )
}

/**
 * Drawn for the Idle state. The title and the "maybe later" button depend on the entry point, and
 * both the back arrow and "maybe later" call the same onClose.
 */
@Composable
fun TotpInterceptInfo(
    totpInterceptFlow: EntryPoint,
    onSetupAuthenticatorApp: () -> Unit,
    onLearnMore: () -> Unit,
    onClose: () -> Unit,
) {

    val tokens = ThemeAccessor.measuringTokens
    TopNav(icon = Icons.Filled.ArrowBack, action = onClose) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = tokens.padding.horizontal.medium)
        ) {
            // This is the only weighted child of the outer column, so it takes all height left
            // over after the buttons, which keeps the buttons at the bottom of the screen.
            Column(
                modifier = Modifier
                    .padding(top = 80.dp)
                    .weight(2f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 112dp on each side narrows the illustration to the screen width minus 224dp.
                Row(modifier = Modifier.padding(horizontal = 112.dp)) {
                    Image(
                        painter = painterResource(R.drawable.ft_totp_intercept_illustration),
                        contentDescription = stringResource(R.string.ft_totp_intercept_illustration)
                    )
                }
                // Padding on an empty Spacer gives it a size of twice the medium spacing in each
                // direction.
                Spacer(modifier = Modifier.padding(tokens.spacing.medium))
                // LOGIN gets its own title. HRT, SVIP_NUDGE and any other entry point share the
                // hrt title.
                val title = when (totpInterceptFlow) {
                    EntryPoint.LOGIN ->
                        stringResource(R.string.ft_totp_intercept_login_title)

                    else ->
                        stringResource(R.string.ft_totp_intercept_hrt_title)
                }
                TitleAndSubText(
                    title = title,
                    subText = stringResource(R.string.ft_totp_intercept_description),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.padding(tokens.spacing.medium))
                // Through TotpInterceptScreen this calls showIntercepted, which swaps the info
                // screen for the learn-more page.
                ApexButton(
                    text = stringResource(R.string.ft_totp_intercept_learn_more),
                    onClick = onLearnMore,
                    testTag = stringResource(R.string.ft_totp_intercept_learn_more),
                    variant = ButtonVariant.UNDERLINEDACTION,
                    leadingDecoration = Icons.Outlined.Info
                )
            }
            // Only the login flow offers postponing the setup
            if (totpInterceptFlow == EntryPoint.LOGIN) {
                // onClose here is the caller's onCloseLogin, so it leaves the intercept flow
                // altogether.
                ApexButton(
                    text = stringResource(R.string.ft_totp_intercept_maybe_later_button),
                    onClick = onClose,
                    testTag = stringResource(R.string.ft_totp_intercept_maybe_later_button),
                    modifier = Modifier.fillMaxWidth().padding(tokens.spacing.medium),
                    variant = ButtonVariant.ACTION,
                )
            }
            // Through TotpInterceptScreen this calls showWaiting, which swaps the info screen for
            // the enrolment screen.
            ApexButton(
                text = stringResource(R.string.ft_totp_intercept_set_up_button),
                onClick = { onSetupAuthenticatorApp() },
                testTag = stringResource(R.string.ft_totp_intercept_set_up_button),
                modifier = Modifier.fillMaxWidth().padding(tokens.spacing.medium),
            )
        }
    }
}

/**
 * Drawn for the Intercepted state. The column scrolls because the authenticator text can be taller
 * than the screen, and the back arrow calls goToInfo, returning to Idle.
 */
@Composable
fun TotpInterceptLearnMore(goToInfo: () -> Unit) {
    val tokens = ThemeAccessor.measuringTokens
    TopNav(action = goToInfo) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = tokens.padding.horizontal.medium)
            .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
            ){
            ZalviTorHeading(text = stringResource(R.string.ft_totp_intercept_learn_more))
            Spacer(modifier = Modifier.padding(tokens.spacing.medium))
            AboutAuthenticators()
        }
    }
}

/**
 * Stateful entry point: it owns the view model, sets the starting state and binds the view model's
 * state changes to the stateless screen's callbacks.
 */
@Composable
fun TotpInterceptScreen(
    viewModel: TotpInterceptViewModel = viewModel<TotpInterceptViewModelImpl>(),
    entryPoint: EntryPoint = EntryPoint.HRT,
    onAuthenticationCompleted: suspend (ResponseStatus) -> Unit,
    onCallClicked: (() -> Unit)?,
    onCloseLogin: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and the current UI model is read
    // again on every recomposition.
    val state = viewModel.uiState.collectAsStateWithLifecycle().value
    val uiModel = state.uiModel
    
    // The flag is saved across recreation and process restore. Without it, a rotation would rerun
    // the effect and reset a user's progress to the starting state. Keying on entryPoint resets
    // the flag to false when the entry point changes, so the new start state is applied.
    var initialised by rememberSaveable(entryPoint) { mutableStateOf(false) }
    LaunchedEffect(entryPoint) {
        if (!initialised) {
            initialised = true
            // SVIP_NUDGE skips the info screen and opens enrolment directly. Every other entry
            // point starts on the info screen.
            if (entryPoint == EntryPoint.SVIP_NUDGE) {
                viewModel.showWaiting()
            } else {
                viewModel.showIdle()
            }
        }
    }
    
    // Method references stand in for navigation, so each button only changes the view model's UI
    // model and the next recomposition draws the matching screen.
    TotpInterceptScreenStateless(
        uiModel = uiModel,
        entryPoint = entryPoint,
        onAuthenticationCompleted = onAuthenticationCompleted,
        onCallClicked = onCallClicked,
        onSetupAuthenticatorApp = viewModel::showWaiting,
        onLearnMore = viewModel::showIntercepted,
        goToInfo = viewModel::showIdle,
        onClose = onCloseLogin
    )
}

/**
 * Maps each UI model to its screen, with no state of its own, so any UI model can be drawn
 * directly. The default onClose does nothing, so the info screen's back arrow and "maybe later"
 * button are inert unless a handler is passed.
 */
@Composable
internal fun TotpInterceptScreenStateless(
    uiModel: TotpInterceptUiModel,
    entryPoint: EntryPoint = EntryPoint.HRT,
    onAuthenticationCompleted: suspend (ResponseStatus) -> Unit,
    onCallClicked: (() -> Unit)?,
    onSetupAuthenticatorApp: () -> Unit,
    onLearnMore: () -> Unit,
    goToInfo: () -> Unit,
    onClose: () -> Unit = {},
) {
    when (uiModel) {
        is TotpInterceptUiModel.Waiting -> TotpInterceptEnrollScreen(onAuthenticationCompleted, onCallClicked, goToInfo)
        is TotpInterceptUiModel.Idle -> TotpInterceptInfo(entryPoint, onSetupAuthenticatorApp, onLearnMore, onClose)
        is TotpInterceptUiModel.Intercepted -> TotpInterceptLearnMore(goToInfo)
    }
}
