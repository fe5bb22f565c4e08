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
import androidx.compose.runtime.Composable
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
import app.tracking.LoginHistoryTrackingPage
import design.tokens.AppTheme
import design.tokens.appDimensions
import fds.components.link.FDSLinkIcon
import fds.components.link.FDSLink
import fds.components.link.FdsLinkTextTestTag
import fds.components.text.FDSText
import login.history.LoginHistoryState
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.Loading
import ui.core2.pageLoadError

@Composable
private fun DescriptionText(modifier: Modifier = Modifier) {
    FDSText(
        text = LocalSecurityCenterContent.current.loginHistory.description,
        modifier = modifier,
        style = AppTheme.typography.body,
    )
}

@Composable
private fun LearnMoreLinkText(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    FDSLink(
        text = LocalSecurityCenterContent.current.loginHistory.learnMoreLabel,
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
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state
    // when the screen returns.
    val state: LoginHistoryState = viewModel.uiState.collectAsStateWithLifecycle().value
    val dimensions = appDimensions()

    // Saveable, so an open learn-more sheet stays open across configuration changes; only its
    // dismiss callback closes it.
    var isDialogShown by rememberSaveable { mutableStateOf(false) }

    // Show dialog when needed
    if (isDialogShown) {
        LearnMoreBottomSheetWrapper(
            onDismiss = { isDialogShown = false }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = dimensions.spacing.vertical)
            .verticalScroll(rememberScrollState()),
    ) {
        when (state) {
            LoginHistoryState.Loading -> {
                Box(modifier = Modifier.align(Alignment.Center)) {
                    Loading()
                }
            }

            is LoginHistoryState.Error -> {
                pageLoadError(
                    modifier = Modifier.align(Alignment.Center),
                    canRetry = state.canRetry,
                    onClickRetry = viewModel::retry
                )

                // Report which error page was shown
                val tracker = LocalPageActions.current.tracker
                // canRetry decides both whether the retry button is offered and which error page
                // is tracked, so the two always agree.
                if (state.canRetry) {
                    tracker.trackPageView(page = LoginHistoryTrackingPage.ErrorWithRetry)
                } else {
                    tracker.trackPageView(page = LoginHistoryTrackingPage.Error)
                }
            }

            // Nothing is drawn for this state; it asks the view model to load again, flagged as a
            // retry.
            LoginHistoryState.Retry -> {
                viewModel.loadStatus(isRetry = true)
            }

            is LoginHistoryState.LoadedDevices -> {
                // One padding value shared by the description, the device list and the call to
                // action, so their edges line up.
                val horizontalPadding = remember { PaddingValues(horizontal = dimensions.page.horizontal) }

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(dimensions.spacing.item),
                ) {
                    DescriptionText(
                        modifier = Modifier.padding(horizontalPadding)
                    )

                    // The link row fills the full width and pushes the link to the end edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimensions.spacing.vertical),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        LearnMoreLinkText(
                            onClick = { isDialogShown = true }
                        )
                    }

                    LoginHistoryDevicesList(
                        modifier = Modifier.padding(horizontalPadding),
                        devices = state.devices
                    )

                    // Adds a section gap on top of the column's item spacing before the call to
                    // action.
                    Spacer(modifier = Modifier.height(dimensions.spacing.section))

                    // The "don't recognize" call to action only appears when there are devices
                    if (state.devices.isNotEmpty()) {
                        dontRecognizeLoginCta(
                            modifier = Modifier.padding(horizontalPadding)
                        )
                    }
                }
            }
        }
    }
}
