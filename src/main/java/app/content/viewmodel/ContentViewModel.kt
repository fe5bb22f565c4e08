/*
 * Turns the security-settings descriptor stream into a UiState for the UI. At construction,
 * collectContent subscribes to observeDescriptors. Each emitted Result then goes through
 * handleResult, which writes SuccessState or ErrorState into the private state. refresh resets to
 * LoadingState, raises restartPending and resubscribes, so restartPending decides whether an error
 * offers a retry.
 */
package app.content.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datasource.DescriptorObserver
import app.logging2.AppLogger
import app.security.settings.ContentDescriptorBase
import app.uistate.UiState
import com.solberia.feature.security.center.ui.content.SecurityCenterUiContent
import content.model.HasContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import sdk.access.getDomainUseCases

class ContentViewModel(
    private val flogger: AppLogger? =
        getDomainUseCases().logger(),
    private val repository: DescriptorObserver =
        getDomainUseCases().descriptorObserver(),
    private val dispatcher: CoroutineDispatcher =
        Dispatchers.IO,
) : ViewModel() {

    private val state = MutableStateFlow<UiState>(UiState.LoadingState) // Backing mutable state
    /**
     * Set by refresh and cleared by any success; while it is set, an error is reported with
     * canRetry false. Example: a refresh followed by a failure gives ErrorState(false), while a
     * failure during the first collection gives ErrorState(true).
     */
    private var restartPending = false

    private var contentJob: Job? = null

    /**
     * The initial value is state.value at construction, which is LoadingState; upstream sharing
     * stops 5 seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<UiState> = state.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        state.value
    )

    init {
        collectContent()
    }

    private fun collectContent() {
        contentJob?.cancel()
        contentJob = repository.observeDescriptors(
            ContentDescriptorBase.SecuritySettingsDescriptor
        )
            .flowOn(dispatcher)
            .onEach(::handleResult)
            .launchIn(viewModelScope)
    }

    private fun handleResult(result: Result<HasContent>) {
        if (result.isSuccess) {
            restartPending = false

            val content =
                result.getOrThrow().content

            val uiContent =
                SecurityCenterUiContent(content)

            state.update {
                UiState.SuccessState(uiContent)
            }

        } else {
            val canRetry = !restartPending

            state.update {
                UiState.ErrorState(canRetry)
            }
        }
    }

    fun refresh() {
        state.update { UiState.LoadingState }
        restartPending = true
        // This launches another collector in viewModelScope. The collector launched earlier is
        // cancelled first.
        collectContent()
    }
}
