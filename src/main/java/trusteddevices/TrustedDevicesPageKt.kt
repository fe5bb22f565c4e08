/*
 * Renders the trusted devices screen by collecting the view model's UI state with lifecycle
 * awareness and choosing a body for each state: retry, loading, error or the device list. Two
 * saveable flags open bottom sheets drawn outside the navbar content, so they do not depend on
 * which state is showing. The navbar gets whether devices exist and whether edit mode is on, and
 * its toggle calls back into the view model. In the list state, remove buttons, footer buttons and
 * a dialog layer all route to view model calls, and dismissing a dialog resets the removal status.
 */
package trusteddevices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import ui.core2.Loading
import ui.core2.PageLoadError
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import app.devices.DeviceDialogState
import app.devices.DevicesUiState
import design.tokens.resolveDimensions
import app.devices2.DeviceModalState
import app.devices2.ListState
import app.devices2.ModalAction
import app.trusteddevices.TrustedDevicesViewModel

/**
 * Shows at most one dialog, chosen by dialogState, and shows nothing for DeviceDialogState.None.
 */
@Composable
private fun DeleteDeviceDialogs(
    dialogState: DeviceDialogState,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    when (dialogState) {
        DeviceDialogState.ConfirmRemoveAllDevices -> {
            // Confirming calls onConfirm before onDismiss, so the remove-all request is made
            // before the dialog state is reset.
            TrustedDevicesDeleteAllDialog(
                onCancel = onDismiss,
                confirmationAction = {
                    onConfirm()
                    onDismiss()
                }
            )
        }

        DeviceDialogState.RemoveAllDevicesSuccess -> {
            TrustedDevicesDeletionConfirmedDialog { onDismiss() }
        }

        DeviceDialogState.ErrorRemovingDevice -> {
            // The error dialog is given the RemoveErrorModal variant, so it shows the removal
            // error rather than a loading error.
            TrustedDevicesDeletionErrorDialog(DeviceModalState.RemoveErrorModal) { onDismiss() }
        }

        DeviceDialogState.None -> Unit
    }
}

/**
 * Shows the screen for whatever state the view model emits; view model work is started only from
 * this page's callbacks and from the Retry branch.
 */
@Composable
fun TrustedDevicePage(
    navController: NavController,
    viewModel: TrustedDevicesViewModel = viewModel(),
) {
    // Reading .value here makes each new state recompose the page; collection pauses while the
    // lifecycle is below its active state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value

    // rememberSaveable keeps an open sheet open across configuration changes, which plain remember
    // would not.
    val showAboutSheet = rememberSaveable { mutableStateOf(false) }
    val showDontRecognizeSheet = rememberSaveable { mutableStateOf(false) }

    val dimensions = resolveDimensions()
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    val pageActions = LocalPageActions.current

    // Sheets are drawn before the navbar and do not check uiState, so an open sheet stays up even
    // if the state changes to Loading or Error.
    if (showAboutSheet.value) {
        TrustedDeviceAboutBottomSheet { showAboutSheet.value = false }
    }

    if (showDontRecognizeSheet.value) {
        TrustedDevicesDontRecognizeBottomSheet { showDontRecognizeSheet.value = false }
    }

    // Navigation actions
    val navigateUp: () -> Unit = remember(navController) {
        {
            navController.navigateUp()
        }
    }

    // hasDevices and inEditMode are both false for every state other than Devices, so the navbar
    // gets false while loading, retrying or showing an error.
    val isDevicesState = uiState is DevicesUiState.Devices

    val hasDevices = isDevicesState && (uiState as DevicesUiState.Devices).data.isNotEmpty()
    val inEditMode = isDevicesState && (uiState as DevicesUiState.Devices).inEditMode

    // ViewModel Actions
    val toggleEditMode = remember(viewModel) { viewModel::toggleDeviceDetails }

    // The trailing lambda is the page body that the navbar wraps.
    TrustedDevicesTopNavbar(
        navigateUp,
        hasDevices,
        inEditMode,
        toggleEditMode
    ) {
        // The whole body scrolls vertically and keeps the design's padding around each state.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = dimensions.paddingPrimary.small,
                    horizontal = dimensions.paddingSecondary.large
                )
                .verticalScroll(rememberScrollState())
        ) {
            when (uiState) {
                is DevicesUiState.Retry -> {
                    // Called directly during composition while this state is shown
                    viewModel.loadTrustedDevices(true)
                }

                is DevicesUiState.Loading -> {
                    Box(modifier = Modifier.align(Alignment.Center)) {
                        Loading(content.tdLoading)
                    }
                }

                is DevicesUiState.Error -> {
                    // The error page is tracked only when no retry is offered
                    if (!uiState.canRetry) {
                        // Keyed on Unit, so the error page is tracked once while the Error branch
                        // stays in composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            pageActions.trustedDevicesTracker.trackPage(version = ListState.ErrorLoading)
                        }
                    }
                    // The retry button shows only when canRetry is true; pressing it tracks
                    // TryAgain and then calls clearRemovalState.
                    PageLoadError(
                        modifier = Modifier.align(Alignment.Center),
                        showAction = uiState.canRetry,
                        refreshAction = {
                            pageActions.trustedDevicesTracker.handleAction(ModalAction.TryAgain)
                            viewModel.clearRemovalState()
                        }
                    )
                }

                is DevicesUiState.Devices -> {
                    // Keyed on Unit, so a later Devices state with different data does not track
                    // the page again. For example, removing the last device does not report
                    // ListState.EmptyList.
                    LaunchedEffect(Unit) {
                        // A non-empty list is tracked with a null version; only an empty list
                        // reports ListState.EmptyList.
                        pageActions.trustedDevicesTracker.trackPage(
                            version = if (uiState.data.isEmpty()) ListState.EmptyList else null
                        )
                    }
                    // Both values come from the smart-cast Devices state; this inEditMode shadows
                    // the outer one and holds the same value.
                    val devices = uiState.data
                    val inEditMode = uiState.inEditMode

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium)
                    ) {
                        // The description's link opens the about sheet.
                        TrustedDevicesDescription {
                            showAboutSheet.value = true
                        }
                        // List of trusted devices
                        TrustedDeviceList(
                            onRemoveClicked = { device -> viewModel.removeDevice(device.deviceId) },
                            list = uiState.data,
                            showRemove = inEditMode
                        )
                        // Bottom CTA buttons
                        if (devices.isNotEmpty()) {
                            // Footer buttons appear only when at least one device is listed;
                            // remove-all goes to confirmRemoveAllDevices, and the trailing lambda
                            // opens the don't-recognize sheet.
                            TrustedDevicesFooterCTAs(
                                inEditMode,
                                viewModel::confirmRemoveAllDevices
                            ) {
                                showDontRecognizeSheet.value = true
                            }
                        }
                    }
                    // Dialogs are drawn only inside the Devices branch, so any dialog disappears
                    // when the state leaves Devices; dismissing calls resetRemovalStatus and
                    // confirming calls removeAllDevices.
                    DeleteDeviceDialogs(
                        uiState.dialogState,
                        viewModel::resetRemovalStatus,
                        viewModel::removeAllDevices
                    )
                }
            }
        }
    }
}
