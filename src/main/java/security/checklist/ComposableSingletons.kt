package security.checklist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.zalvitor.state.CheckListViewModel
import app.zalvitor.state.ZalvitorViewModel
import kotlinx.coroutines.flow.flowOf
import security.center.checklist.NavigationEvent
import ui.core2.Loading

object ComposableSingletons {
    /**
     * Shows [SecurityChecklist] with the state of a [CheckListViewModel] and an empty event flow.
     */
    private val securityChecklistContent: @Composable() (
    ) -> Unit =
        @Composable {
            // The factory builds the view model for the nearest owner; state is collected only
            // while the lifecycle is at least STARTED.
            val state = viewModel<CheckListViewModel>(factory = ZalvitorViewModel.INITIALIZER).uiState.collectAsStateWithLifecycle()
            // An empty flow completes at once without emitting, so onEvent is never
            // invoked here.
            val events = flowOf<NavigationEvent>()

            SecurityChecklist(checklistUiState = state, userEvents = events, onAction = {}, onEvent = {})
        }

    /**
     * Card content that shows a loading indicator.
     */
    val loadingCardContent: @Composable() ColumnScope.(
    ) -> Unit =
        @Composable {
            Loading()
        }
}
