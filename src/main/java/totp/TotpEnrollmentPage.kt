/*
 * Shows a page where the user turns Totp enrollment on or off, driven by a view model's `UiState`
 * flow. `TotpEnrollmentScreen` gets the view model, sends user transitions to `dispatchAction` and
 * handles delegated transition events by calling `setEnabled` on the delegate.
 * `TotpEnrollmentPage` collects the state and picks the loading, success or error UI. In the
 * success state it shows the enrollment switch, three headed bullet sections and two dialogs whose
 * visibility comes only from state flags. The event observer is composed only in the success
 * branch.
 */
package totp

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import design.tokens.SCDimensions
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import security.center.ui.LocalSecurityCenterContent
import security.totp.TotpViewModel
import security.totp.TotpViewModelImpl
import app.state.Transition
import app.state.TransitionSource
import app.state.UiState
import switches.FDSSwitch
import ui.core2.Loading
import ui.core2.SCAlertDialog
import ui.core2.SCCard
import ui.core2.ObserveEventsWithLifecycle
import ui.core2.PageLoadError

@Composable
fun TotpEnrollmentScreen() {
    // Typed as the `TotpViewModel` interface, with the factory building the `TotpViewModelImpl`
    // instance; `viewModel` keeps the same instance across recompositions for the current store
    // owner.
    val totpViewModel: TotpViewModel = viewModel<TotpViewModelImpl>(factory = TotpViewModel.Factory)
    // The context is read here because `LocalContext` is only readable in composable scope, while
    // the `onEvent` lambda below runs later as a suspend callback.
    val context = LocalContext.current

    TotpEnrollmentPage(
        uiState = totpViewModel.uiState,
        userEvents = totpViewModel.events,
        onUserAction = {
            totpViewModel.dispatchAction(it)
        },
        onEvent = {
            when(it) {
                is TransitionSource.DelegatedTransition -> {
                    // This is the only branch of the `when`, so any other `TransitionSource` kind
                    // reaching `onEvent` is ignored. The delegate gets the requested target value
                    // together with the context captured above.
                    it.delegate.setEnabled(it.toValue, context)
                }
            }
        },
    )
}

/**
 * All texts come from `LocalSecurityCenterContent`, and both callbacks are passed straight
 * through, so the caller decides which transition each button dispatches.
 */
@Composable
private fun ConfirmDisconnectDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val content = LocalSecurityCenterContent.current.totpEnrollmentContent
    SCAlertDialog(
        onDismissRequest = onDismiss,
        onConfirmation = onConfirm,
        dialogTitle = content.apDisconnectMsgHeader,
        dialogText = content.apDisconnectMsgBody,
        confirmText = content.apDisconnect,
        dismissText = content.apCancel,
    )
}

/**
 * Dismissing and confirming both call `onDismiss`, and `dismissText` is null, so every way out of
 * this dialog leads to the same action.
 */
@Composable
private fun DisconnectSuccessDialog(
    onDismiss: () -> Unit,
) {
    val content = LocalSecurityCenterContent.current.totpEnrollmentContent
    SCAlertDialog(
        onDismissRequest = onDismiss,
        onConfirmation = onDismiss,
        dialogTitle = content.apDisconnectConfirmHeader,
        dialogText = content.apDisconnectConfirmBody,
        confirmText = content.apDone,
        dismissText = null,
    )
}

/**
 * The opt-in is needed for the experimental `invisibleToUser` semantics used on the bullet glyph.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun TitleWithBullets(
    title: String,
    bullets: List<String>,
) {
    val dimensions = resolveDimensions()
    val securityCenterContent = LocalSecurityCenterContent.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading semantics let accessibility services jump between the section titles.
        FDSText(
            text = title,
            modifier = Modifier.padding(bottom = dimensions.paddingPrimary.medium),
            contentModifier = Modifier.semantics { heading() },
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        )

        // Each row merges its children's semantics, and the bullet glyph is hidden from
        // accessibility, so a screen reader reads each bullet as just its text. An empty list
        // renders only the title.
        bullets.forEach { bulletText ->
            Row(
                modifier =
                    Modifier.padding(
                        start = dimensions.paddingSecondary.small,
                        bottom = dimensions.paddingPrimary.xSmall,
                    )
                        .semantics(mergeDescendants = true) {},
                verticalAlignment = Alignment.Top,
            ) {
                val icons = securityCenterContent.icons
                FDSText(
                    text = "•",
                    style = MaterialTheme.typography.bodyMedium,
                    contentModifier = Modifier.semantics { invisibleToUser() },
                )
                Spacer(modifier = Modifier.width(dimensions.paddingSecondary.small))
                FDSText(text = bulletText, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
fun TotpEnrollmentPage(
    uiState: StateFlow<UiState>,
    userEvents: Flow<TransitionSource>,
    onUserAction: (Transition) -> Unit,
    onEvent: suspend (TransitionSource) -> Unit,
) {
    val dimensions: SCDimensions = resolveDimensions()
    val scrollState = rememberScrollState()
    val content = LocalSecurityCenterContent.current.totpEnrollmentContent
    // The flow is collected with lifecycle awareness, and reading `.value` during composition
    // makes each new state trigger a recomposition.
    val resolvedState: UiState = uiState.collectAsStateWithLifecycle().value

    when (resolvedState) {
        is UiState.Loading -> Loading()

        is UiState.Success -> {
            // MVI interactions
            if (resolvedState.isConfirmDisconnectDialogVisible) {
                // The dialog shows only while the state flag is set. Confirming dispatches Pending
                // and dismissing dispatches Idle, and the dialog stays up until the view model
                // clears the flag.
                ConfirmDisconnectDialog(
                    onConfirm = { onUserAction(Transition.Pending) },
                    onDismiss = { onUserAction(Transition.Idle) },
                )
            }

            // This flag is checked independently of the confirm flag, so both dialogs are composed
            // if the state sets both. Closing it dispatches `Idle`.
            if (resolvedState.isDisconnectSuccessDialogVisible) {
                DisconnectSuccessDialog(onDismiss = { onUserAction(Transition.Idle) })
            }

            // The padding comes before `verticalScroll`, so it stays outside the scrolling
            // content. `spacedBy` adds the medium gap between the card and each section.
            Column(
                modifier =
                    Modifier.fillMaxWidth()
                        .padding(
                            vertical = dimensions.paddingPrimary.large,
                            horizontal = dimensions.paddingSecondary.large,
                        )
                        .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                // The switch's checked value always comes from `isUserEnrolled`, not from local
                // state. A toggle only dispatches `RequestTransition` with the new value; the
                // switch moves when the view model emits a state with a changed flag.
                SCCard(
                    modifier = Modifier.padding(vertical = dimensions.paddingPrimary.medium),
                    content = {
                        FDSSwitch(
                            label = content.apTitle,
                            checked = resolvedState.isUserEnrolled,
                            onChecked = {
                                onUserAction(Transition.RequestTransition(it))
                            },
                            tag = "totp_enrollment_switch",
                        )
                    },
                )

                // Three fixed sections follow, each with a header and exactly two body lines from
                // the content bundle.
                TitleWithBullets(
                    title = content.apSafeHeader,
                    bullets = listOf(content.apSafeBody1, content.apSafeBody2),
                )

                TitleWithBullets(
                    title = content.apBeforeYouStartHeader,
                    bullets =
                        listOf(content.apBeforeYouStartBody1, content.apBeforeYouStartBody2),
                )

                TitleWithBullets(
                    title = content.apPairItHeader,
                    bullets = listOf(content.apPairItBody1, content.apPairItBody2),
                )
            }
            // Because this call sits only in the Success branch, events emitted while the state is
            // loading or in error are not observed here.
            ObserveEventsWithLifecycle(events = userEvents, onEvent = onEvent)
        }

        is UiState.Error -> {
            // The retry action is shown only when `canRetry` is true, and using it dispatches
            // `Transition.Dismiss` rather than a separate reload transition.
            PageLoadError(
                showAction = resolvedState.canRetry,
                refreshAction = {
                    onUserAction(Transition.Dismiss)
                },
            )
        }
    }
}
