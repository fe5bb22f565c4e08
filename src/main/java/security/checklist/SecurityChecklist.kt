/*
 * Renders the security checklist section in one of three forms: the checklist content, an error
 * card, or a loading card, chosen from the current ContentState. SecurityChecklistSection gets a
 * CheckListViewModel from the given factory and collects its uiState. It passes the state, the
 * view model's navigation events and an action callback into SecurityChecklist. Each navigation
 * event is turned into a context binding or a NavController navigation. The showDisclaimer flag is
 * set only after email or phone events and is cleared by the callback handed to ResumedEvent,
 * which sends a Refresh action when the flag is set.
 */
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
import ui.core2.ObserveEventsWithLifecycle
import design.tokens.resolveDimensions
import kotlinx.coroutines.flow.Flow
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import security.center.checklist.CheckListAction
import security.center.checklist.SecurityMeterLevel
import security.center.checklist.ContentState
import security.center.checklist.NavigationEvent
import app.security.ChecklistItemKey
import app.zalvitor.state.CheckListViewModel
import app.zalvitor.state.ZalvitorViewModel

/**
 * Holds no state of its own: the caller supplies everything shown, and user actions and navigation
 * events go back out through onAction and onEvent.
 */
@Composable
fun SecurityChecklist(
    checklistUiState: State<ContentState>,
    userEvents: Flow<NavigationEvent>,
    onAction: (CheckListAction) -> Unit,
    onEvent: suspend (NavigationEvent) -> Unit
) {
    val content = LocalSecurityCenterContent.current.checklistContent
    val trackers = LocalPageActions.current
    val dimensions = resolveDimensions()
    // remember has no key, so the padding keeps the dimension values from the first composition
    // even if resolveDimensions later returns different ones.
    val contentPadding = remember {
        PaddingValues(start = dimensions.paddingSecondary.large, end = dimensions.paddingSecondary.large)
    }
    // Reading value here makes this composable recompose whenever the view model emits a new
    // ContentState.
    val checklistData = checklistUiState.value

    // Every navigation event from userEvents is handed to onEvent, so the section decides where
    // the user goes.
    ObserveEventsWithLifecycle(userEvents, onEvent = onEvent)

    // animateContentSize smooths the height change when the branch switches, for example from
    // loading to content or from the full card to the condensed card.
    Box(modifier = Modifier.padding(contentPadding).animateContentSize()) {
        when (checklistData) {
            is ContentState.Content -> {
                ResumedEvent {
                    // Reads the current values once at that moment rather than observing them. If
                    // SecurityMeterLevel.forLevel returns null, no view is tracked.
                    val completedCount = checklistData.checkList.count { it.completed.value }
                    SecurityMeterLevel.forLevel(completedCount)?.let { progress ->
                        trackers.checklistTracker.trackPage(version = ChecklistItemKey.LowerCaseChecklistItemKey(progress.name))
                    }
                }
                Column {
                    // Each item's completed flow is collected separately, so a change to any
                    // single item re-runs the condensed check. For example, with three items of
                    // which two are done, the full card shows; when the third completes and
                    // showCondensed is true, the condensed card replaces it.
                    val completionStates = checklistData.checkList.map {
                        it.completed.collectAsStateWithLifecycle()
                    }
                    // An empty checklist counts as all completed, so it shows the completed card
                    // whenever showCondensed is true.
                    if (completionStates.all { it.value } && checklistData.showCondensed) {
                        // The condensed and full cards send the same ToggleCondensedView action,
                        // so the view model decides which way the view flips.
                        ChecklistCondensed({ onAction(CheckListAction.ToggleCondensedView) })
                    } else {
                        ChecklistCard(
                            checklistData,
                            { onAction(CheckListAction.ToggleCondensedView) },
                            { item ->
                                item.id.mobileAction?.let { trackers.checklistTracker.logAction(it) }
                                // The click is forwarded after the optional mobileAction log, and
                                // only the item's id is sent to the view model.
                                onAction(CheckListAction.CheckListItemClicked(item.id))
                            }
                        )
                        Column(
                            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(Modifier.height(dimensions.paddingPrimary.medium))
                            CheckListDisclaimer()
                        }
                    }
                }
            }

            is ContentState.Error -> {
                // Keyed on Unit, the error view is tracked once each time this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    trackers.checklistTracker.trackPage(isError = true)
                }
                // Uses the security meter headline from the shared content as the error card text.
                SectionErrorCard(content.securityMeterHeadline)
            }

            else -> SCCard(content = ComposableSingletons.loadingCardContent)
        }
    }
}

@Composable
fun SecurityChecklistSection(
    navController: NavController,
    factory: ViewModelProvider.Factory = ZalvitorViewModel.INITIALIZER
) {
    // Captured here because bindSection needs a Context, and onEvent runs outside composition
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The factory produces a CheckListViewModel; keyed by its class, the VeldeDor page reaches the same instance
    // through the landing entry.
    val checklistViewModel = viewModel<CheckListViewModel>(factory = factory)
    val checklistUiState = checklistViewModel.uiState.collectAsStateWithLifecycle()
    // Shared between onEvent, which sets it, and onDismiss, which reads and clears it.
    val showDisclaimer = remember { mutableStateOf(false) }
    val onDismiss: () -> Unit = {
        if (showDisclaimer.value) {
            // Refresh is sent at most once per email or phone navigation. Clearing the flag stops
            // a second call of onDismiss from refreshing again.
            checklistViewModel.onAction(CheckListAction.Refresh)
            showDisclaimer.value = false
        }
    }
    ResumedEvent(onDismiss)
    // After each event the flag is overwritten. A biometrics or VeldeDor navigation therefore
    // resets it to false, even if an earlier email event had set it.
    SecurityChecklist(
        checklistUiState, checklistViewModel.navigationEvents, onAction = { checklistViewModel.onAction(it) },
        onEvent = {
            when (it) {
                is NavigationEvent.NavigateForEmailUpdate -> it.redirectSection.bindSection(context)
                is NavigationEvent.NavigateForPhoneUpdate -> it.redirectSection.bindSection(context)
                is NavigationEvent.NavigateToBiometrics -> navController.navigate(SecuritySection.Biometric)
                is NavigationEvent.NavigateToVeldeDor -> navController.navigate(SecurityCenterChildPage.VeldeDor)
            }
            showDisclaimer.value = shouldRefreshOnResume(it)
        })
}

// Email and phone updates leave the checklist, so it is refreshed when the screen resumes.
private fun shouldRefreshOnResume(event: NavigationEvent): Boolean =
    event is NavigationEvent.NavigateForEmailUpdate || event is NavigationEvent.NavigateForPhoneUpdate
