/*
 * Contract for the checklist screen: content and submission state, a shared stream of navigation
 * events, onAction for user actions and reset, plus a factory that builds CheckListViewModel.
 */
package app.zalvitor.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import security.center.checklist.CheckListAction
import security.center.checklist.ContentState
import security.center.checklist.NavigationEvent
import security.center.checklist.SubmissionState

abstract class ZalvitorViewModel : ViewModel() {
    abstract val uiState: StateFlow<ContentState>
    abstract val submissionState: StateFlow<SubmissionState>
    abstract val navigationEvents: SharedFlow<NavigationEvent>
    abstract fun onAction(action: CheckListAction)
    abstract fun reset()

    companion object {
        // Pass INITIALIZER to a ViewModelProvider so each owner gets one CheckListViewModel, built
        // with its no-argument constructor.
        val INITIALIZER: ViewModelProvider.Factory = viewModelFactory {
            initializer { CheckListViewModel() }
        }
    }
}
