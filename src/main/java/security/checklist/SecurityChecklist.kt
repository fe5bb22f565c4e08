package security.checklist

import analytics.ResumedEvent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.solberia.feature.security.center.ui.nav.SecurityCenterChildPage
import com.solberia.feature.security.center.ui.nav.SecuritySection
import ui.core2.SCCard
import ui.core2.SectionErrorCard
import components.observeEvents
import dimens.rememberDimensions
import kotlinx.coroutines.flow.Flow
import locals.LocalAnalyticsTrackers
import locals.LocalSecurityCenterContent
import security.center.checklist.CheckListAction
import model.ChecklistProgress
import security.center.checklist.ContentState
import security.center.checklist.NavigationEvent
import tracking.AnalyticsExtra
import app.zalvitor.state.CheckListViewModel
import viewmodel.ChecklistViewModelBase

@Composable
fun SecurityChecklist(
    checklistUiState: State<ContentState>,
    userEvents: Flow<NavigationEvent>,
    onAction: (CheckListAction) -> Unit,
    onEvent: suspend (NavigationEvent) -> Unit
) {
    val content = LocalSecurityCenterContent.current.checklistContent
    val trackers = LocalAnalyticsTrackers.current
    val dimensions = rememberDimensions()
    val contentPadding = remember {
        PaddingValues(start = dimensions.padding.horizontal, end = dimensions.padding.horizontal)
    }
    val checklistData = checklistUiState.value

    observeEvents(userEvents, onEvent = onEvent)

    // Animates the size change when the state switches between content, error and the fallback
    // card.
    Box(modifier = Modifier.padding(contentPadding).animateContentSize()) {
        when (checklistData) {
            is ContentState.Content -> {
                ResumedEvent {
                    // Reads the current values once at that moment rather than observing them. If
                    // fromCompletedCount returns null, no view is tracked.
                    val completedCount = checklistData.checkList.count { it.isCompleted.value }
                    ChecklistProgress.fromCompletedCount(completedCount)?.let { progress ->
                        trackers.pageTracker.trackView(extra = AnalyticsExtra.ChecklistStatus(progress.name))
                    }
                }
                Column {
                    // Each item's completion flow is collected here so that finishing the last
                    // item switches to the completed card.
                    val completionStates = checklistData.checkList.map {
                        it.isCompleted.collectAsStateWithLifecycle()
                    }
                    // An empty checklist counts as all completed, so it shows the completed card
                    // whenever showCompletionCard is true.
                    if (completionStates.all { it.value } && checklistData.showCompletionCard) {
                        ChecklistCompletedCard({ onAction(CheckListAction.ToggleChecklist) })
                    } else {
                        ChecklistCard(
                            checklistData,
                            { onAction(CheckListAction.ToggleChecklist) },
                            { item ->
                                item.trackingEvent?.let { trackers.pageTracker.trackEvent(it) }
                                // Tracking runs before the action, and only for items that carry a
                                // tracking event.
                                onAction(CheckListAction.ItemClicked(item))
                            }
                        )
                        Column(
                            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(Modifier.height(dimensions.spacing.medium))
                            ChecklistFooter()
                        }
                    }
                }
            }

            is ContentState.Error -> {
                // Keyed on Unit, so the error view is tracked once while Error stays shown, and
                // again each time Error is entered anew.
                LaunchedEffect(Unit) {
                    trackers.pageTracker.trackView(isError = true)
                }
                SectionErrorCard(content.securityMeterHeadline)
            }

            else -> SCCard {
                LazyListScopeCard()
            }
        }
    }
}

@Composable
fun SecurityChecklistSection(
    navController: NavController,
    factory: ViewModelProvider.Factory = CheckListViewModel.factory
) {
    val context = LocalContext.current
    // The factory must produce a CheckListViewModel; any other ChecklistViewModelBase fails this
    // cast at runtime.
    val checklistViewModel = viewModel<ChecklistViewModelBase>(factory = factory) as CheckListViewModel
    val checklistUiState = checklistViewModel.uiState.collectAsStateWithLifecycle()
    // Set only after an email or phone navigation, so a resume refreshes the checklist once for
    // those trips and not for any other return.
    val showDisclaimer = remember { mutableStateOf(false) }
    val onDismiss: () -> Unit = {
        if (showDisclaimer.value) {
            checklistViewModel.onAction(CheckListAction.Refresh)
            showDisclaimer.value = false
        }
    }
    ResumedEvent(onDismiss)
    SecurityChecklist(
        checklistUiState, checklistViewModel.userEvents, onAction = { checklistViewModel.onAction(it) },
        onEvent = {
            when (it) {
                is NavigationEvent.NavigateForEmailUpdate -> it.redirectSection.launch(context)
                is NavigationEvent.NavigateForPhoneUpdate -> it.redirectSection.launch(context)
                is NavigationEvent.NavigateToBiometrics -> navController.navigate(SecuritySection.Biometric)
                is NavigationEvent.NavigateToVeldeDor -> navController.navigate(SecurityCenterChildPage.VeldeDor)
            }
            showDisclaimer.value = shouldRefreshOnResume(it)
        })
}

// Email and phone updates leave the checklist, so it is refreshed when the screen resumes.
private fun shouldRefreshOnResume(event: NavigationEvent): Boolean =
    event is NavigationEvent.NavigateForEmailUpdate || event is NavigationEvent.NavigateForPhoneUpdate
