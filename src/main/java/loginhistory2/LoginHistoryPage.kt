/*
 * Renders the login history screen from the StatusViewModel's uiState, choosing a centred loading
 * indicator, an error page, a reload request or the device list by the current LoginHistoryState.
 * A saveable flag decides whether the learn-more bottom sheet is composed: the learn-more link
 * sets it and the sheet's dismiss callback clears it. The description and link texts come from
 * LocalSecurityCenterContent, and the error branch reports to the tracker held in
 * LocalPageActions.
 */
package loginhistory2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.status.StatusViewModel
import fds.components.link.FDSLinkIcon
import fds.components.link.FDSLink
import fds.components.link.FdsLinkTextTestTag
import design.tokens.resolveDimensions
import login.history2.LoginError
import fds.components.text.FDSText
import login.history.LoginHistoryState
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.Loading
import ui.core2.PageLoadError

@Composable
private fun DescriptionText(modifier: Modifier = Modifier) {
    // The description string is read from the composition local, so it follows whatever content
    // object is provided above this page.
    FDSText(
        text = LocalSecurityCenterContent.current.protectionContent.lhDescription,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun LearnMoreLinkText(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The trailing info icon and the fixed test tag let UI tests find this link by tag rather than
    // by its localized text.
    FDSLink(
        text = LocalSecurityCenterContent.current.protectionContent.lhLearnMore,
        onClick = onClick,
        modifier = modifier,
        testTag = FdsLinkTextTestTag("lh_learn_more_cta"),
        icon = FDSLinkIcon.Trailing(Icons.Filled.Info),
    )
}

/**
 * Login history screen: shows the known devices, or a loading or error state.
 */
@Composable
public fun LoginHistoryPage(viewModel: StatusViewModel = viewModel()) {
    // Reading the value here makes the page recompose on each new state, and collection follows
    // the lifecycle of the hosting owner.
    val state: LoginHistoryState = viewModel.uiState.collectAsStateWithLifecycle().value
    val dimensions = resolveDimensions()

    // rememberSaveable keeps the sheet's open or closed state across activity recreation, so an
    // open sheet reappears after rotation.
    var isDialogShown by rememberSaveable { mutableStateOf(false) }

    // Show dialog when needed
    if (isDialogShown) {
        LoginHistoryLearnMoreBottomSheet(
            onDismiss = { isDialogShown = false }
        )
    }

    // The whole content area scrolls vertically, so a long device list is not clipped by
    // fillMaxSize.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = dimensions.paddingPrimary.medium)
            .verticalScroll(rememberScrollState()),
    ) {
        when (state) {
            LoginHistoryState.Loading -> {
                Box(modifier = Modifier.align(Alignment.Center)) {
                    Loading()
                }
            }

            is LoginHistoryState.Error -> {
                // canRetry drives both whether the retry action is shown and which error version
                // is tracked; the retry action calls reset on the view model.
                PageLoadError(
                    modifier = Modifier.align(Alignment.Center),
                    showAction = state.canRetry,
                    refreshAction = viewModel::reset
                )

                // Report which error page was shown
                val tracker = LocalPageActions.current.loginHistoryTracker
                // Keyed on the state, so the page is tracked once per distinct Error value rather
                // than on every recomposition.
                LaunchedEffect(state) {
                    // For example, an Error with canRetry true is tracked as
                    // TechnicalDifficulties, and one with canRetry false as
                    // CouldNotCompleteRequest.
                    if (state.canRetry) {
                        tracker.trackPage(isError = true, version = LoginError.TechnicalDifficulties)
                    } else {
                        tracker.trackPage(isError = true, version = LoginError.CouldNotCompleteRequest)
                    }
                }
            }

            LoginHistoryState.Retry -> {
                // Retry draws no content of its own; it asks the view model to load the status
                // again with the error banner enabled.
                viewModel.loadStatus(showErrorBanner = true)
            }

            is LoginHistoryState.Devices -> {
                // One padding value is shared by the description, the device list and the call to
                // action so their horizontal edges line up.
                val horizontalPadding = remember { PaddingValues(horizontal = dimensions.paddingSecondary.large) }

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium),
                ) {
                    DescriptionText(
                        modifier = Modifier.padding(horizontalPadding)
                    )

                    // Arrangement.End pushes the learn-more link to the right edge; this row has
                    // no horizontal padding of its own.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimensions.paddingPrimary.medium),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        LearnMoreLinkText(
                            onClick = { isDialogShown = true }
                        )
                    }

                    LoginHistoryDevicesList(
                        modifier = Modifier.padding(horizontalPadding),
                        devices = state.data
                    )

                    // This spacer adds to the column's spacedBy gap, so the call to action sits
                    // further below the list than the other items are spaced.
                    Spacer(modifier = Modifier.height(dimensions.paddingPrimary.large))

                    // The "don't recognize" call to action only appears when there are devices
                    if (state.data.isNotEmpty()) {
                        DontRecognizeLoginCTA(
                            modifier = Modifier.padding(horizontalPadding)
                        )
                    }
                }
            }
        }
    }
}
