/*
 * Drives a security checklist screen. It loads eligibility data from the SDK config source into
 * five checklist rows, tracks an enrollment submission, and sends one-shot navigation events.
 * Three flows carry this work: the content state flow, whose Refresh value triggers a reload only
 * while uiState is collected; the submission flow, whose Submitted value runs the enrollment; and
 * a shared flow of navigation events. UI actions enter through onAction, and each handler launches
 * its work on viewModelScope. The item list is filled once and then read both by the content
 * builder and by the email check that gates enrollment.
 */
package app.zalvitor.state

import androidx.lifecycle.viewModelScope

import com.solberia.feature.security.center.ui.nav.SecuritySection

import app.datasource.SdkConfigSource
import app.veldedor.repo.EligibilityStatus
import app.logging2.AppLogger
import app.logging2.ExternalLinkHandler
import app.preference2.SuspendPreferenceStore
import sdk.access.getDomainUseCases
import security.section.SectionIdentifierBase
import app.securitycenter.SecurityCenterFeature

import security.center.checklist.CheckListAction
import security.center.checklist.CheckListItemId
import security.center.checklist.CheckListItemUiState
import security.center.checklist.ContentState
import security.center.checklist.NavigationEvent
import security.center.checklist.SubmissionState

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import kotlinx.collections.immutable.toImmutableList

internal class CheckListViewModel(
    private val repository: SdkConfigSource = getDomainUseCases().sdkConfigSource(),
    private val delegateRepo: SuspendPreferenceStore = getDomainUseCases().preferenceStore(),
    private val fileHelper: ExternalLinkHandler? = SecurityCenterFeature.getConfig().fileHelper,
    private val flogger: AppLogger? = SecurityCenterFeature.getConfig().flogger,
) : ZalvitorViewModel() {
    /**
     * Filled only by buildCheckListItems and read by isEmailComplete. Until the first successful
     * load it is empty.
     */
    private val items = mutableListOf<CheckListItem>()

    private val state: MutableStateFlow<ContentState> = MutableStateFlow(ContentState.Loading)

    /**
     * Refresh is handled here as a side effect, so emitting it while nothing collects uiState only
     * stores the value, and the reload runs once a collector appears. WhileSubscribed(30_000L)
     * keeps the upstream active for 30 s after the last collector leaves.
     */
    override val uiState: StateFlow<ContentState> = state
        .onEach {
            when (it) {
                is ContentState.Refresh -> refreshCheckList()

                else -> Unit
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(30_000L),
            state.value,
        )

    /**
     * As a StateFlow it skips a value equal to the current one, so an equal Submitted sent twice
     * in a row does not rerun the enrollment until reset has set Idle.
     */
    private val submission: MutableStateFlow<SubmissionState> = MutableStateFlow(SubmissionState.Idle)

    /**
     * A Submitted value starts the enrollment here, so it runs only while submissionState is
     * collected. canRetryOnFailure is carried into any NetworkError.
     */
    private val submissionFlow: StateFlow<SubmissionState> = submission
        .onEach {
            when (it) {
                is SubmissionState.Submitted -> submitVeldeDorEnrollment(
                    it.canRetryOnFailure,
                )

                else -> Unit
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(30_000L),
            submission.value,
        )

    override val submissionState: StateFlow<SubmissionState> get() = submissionFlow

    /**
     * With no replay, events emitted while no one collects are dropped. With a collector, one
     * extra slot lets emit return at once, and a further event suspends until the first is taken.
     */
    private val effectChannel: MutableSharedFlow<NavigationEvent> = MutableSharedFlow(
        extraBufferCapacity = 1,
    )

    private val effects: SharedFlow<NavigationEvent> = effectChannel.asSharedFlow()

    override val navigationEvents: SharedFlow<NavigationEvent> get() = effects

    init {
        // Loads directly instead of emitting Refresh, so the first load does not depend on a
        // uiState collector.
        viewModelScope.launch {
            refreshCheckList()
        }
    }

    private fun toggleCondensed() {
        // Reads the shared state, so the flag flips only when the latest value is Content.
        // Loading, Error and Refresh are logged and ignored.
        val current = uiState.value

        if (current is ContentState.Content) {
            viewModelScope.launch {
                state.emit(current.copy(showCondensed = !current.showCondensed))
            }
        } else {
            flogger?.logMessages("CheckListViewModel", "toggleCondensed call ignored - invalid state")
        }
    }

    /**
     * Submits the veldeDor enrollment; the email item has to be complete first.
     */
    private fun submitVeldeDorEnrollment(canRetryOnFailure: Boolean) {
        viewModelScope.launch {
            // Reads the cached items, so before the first successful load this always yields
            // MissingEmailError.
            if (!isEmailComplete()) {
                submission.emit(SubmissionState.SubmissionError.MissingEmailError)
                return@launch
            }

            // Only the success or failure of the config fetch matters here; its result value is
            // not used.
            repository
                .fetchSdkConfig()
                .onSuccess {
                    submission.emit(SubmissionState.Success)
                }
                .onFailure {
                    submission.emit(
                        SubmissionState.SubmissionError.NetworkError(
                            canRetryOnFailure,
                        ),
                    )
                }
        }
    }

    private fun refreshCheckList() {
        viewModelScope.launch {
            // Loading goes out first so the screen shows progress during the fetch. A failed fetch
            // then replaces it with Error.
            state.emit(ContentState.Loading)

            // The lambda's items parameter is the fetched EligibilityStatus and shadows the items
            // field. isValid decides whether the list starts condensed, and userRealm must hold a
            // value, or the !! throws inside the coroutine.
            repository
                .fetchSdkInfo()
                .onSuccess { items ->
                    state.emit(
                        ContentState.Content(
                            checkList = buildCheckListItems(items).map { it.toModel() }.toImmutableList(),
                            showCondensed = items.isValid,
                            userRealm = items.userRealm.value!!,
                        ),
                    )
                }
                .onFailure {
                    state.emit(ContentState.Error)
                }
        }
    }

    private fun executeVeldeDorEnrollment(canRetryOnFailure: Boolean) {
        viewModelScope.launch {
            submission.emit(SubmissionState.Submitted(canRetryOnFailure))
        }
    }

    /**
     * False when no Email item exists or when its completion flow currently holds false.
     */
    private fun isEmailComplete(): Boolean = items.firstOrNull {
        it.checkListId == CheckListItemId.Email
    }?.complete?.value == true

    private fun navigateToVeldeDor() {
        viewModelScope.launch {
            effectChannel.emit(NavigationEvent.NavigateToVeldeDor)
        }
    }

    /**
     * Navigates to the correct email redirect section.
     */
    private fun openRedirectSection() {
        viewModelScope.launch {
            // The navigation event is emitted before the submission is reset. Because reset
            // launches its own coroutine, the Idle update follows the event.
            effectChannel.emit(NavigationEvent.NavigateForEmailUpdate(findChecklistSection()))
            reset()
        }
    }

    private fun onCheckListItemClicked(checkListId: CheckListItemId) {
        viewModelScope.launch {
            // Phone and Email pass the checklist section to their events. If that lookup throws,
            // no event is sent.
            when (checkListId) {
                CheckListItemId.Phone -> {
                    effectChannel.emit(
                        NavigationEvent.NavigateForPhoneUpdate(findChecklistSection()),
                    )
                }
                CheckListItemId.Email -> {
                    effectChannel.emit(
                        NavigationEvent.NavigateForEmailUpdate(findChecklistSection()),
                    )
                }
                CheckListItemId.Multifactor -> {
                    effectChannel.emit(NavigationEvent.NavigateToBiometrics)
                }
                // Goes through navigateToVeldeDor, which launches a second coroutine to emit the
                // event.
                CheckListItemId.VeldeDor -> {
                    navigateToVeldeDor()
                }
                CheckListItemId.Password -> {
                    flogger?.logMessages("CheckListViewModel",
                        "Password checklist item clicked - no action defined")
                }
            }
        }
    }

    private fun openVeldeDorPdfFromUrl(url: String) {
        val opened = fileHelper?.handleUrl(
            url,
        )

        // This condition also holds when fileHelper is null, since opened is then null, so a
        // missing handler is logged the same way as a URL the handler refuses.
        if (opened != true) {
            flogger?.logMessages(
                "CheckListViewModel",
                "openVeldeDorPdfFromUrl",
                "Could not open veldeDor PDF with the url $url",
            )
        }
    }

    /**
     * A feature with the Checklist id that is a SectionIdentifierBase must be present; otherwise the
     * cast throws.
     */
    private fun findChecklistSection(): SectionIdentifierBase<*> {
        val features = delegateRepo.getFeatures()

        val checklistFeature = features.firstOrNull { item ->
            item.id == SecuritySection.Checklist.id
        }

        return checklistFeature as SectionIdentifierBase<*>
    }

    private fun refresh() {
        viewModelScope.launch {
            state.emit(ContentState.Refresh)
        }
    }

    private fun buildCheckListItems(
        checkListStatus: EligibilityStatus
    ): List<CheckListItem> {
        // Locks the shared list so that two concurrent loads cannot both see it empty and add ten
        // rows.
        synchronized(items) {
            // Rows are built only from the first status. Later refreshes return the same objects,
            // whose completion flows come from that first status, and the returned list is the
            // field itself.
            if (items.isEmpty()) {
                items.addAll(buildList {
                    add(
                        CheckListItem(
                            checkListId = CheckListItemId.Multifactor,
                            complete = checkListStatus.isBiometricsPassed,
                        ),
                    )
                    add(
                        CheckListItem(
                            checkListId = CheckListItemId.Phone,
                            complete = checkListStatus.hasActivePhone,
                        ),
                    )
                    add(
                        CheckListItem(
                            checkListId = CheckListItemId.Email,
                            complete = checkListStatus.hasActiveEmail,
                        ),
                    )
                    add(
                        CheckListItem(
                            checkListId = CheckListItemId.VeldeDor,
                            complete = checkListStatus.isValidatorsPassed,
                        ),
                    )
                    // Password is not read from the status; its row is always complete through a
                    // constant flow.
                    add(
                        CheckListItem(
                            checkListId = CheckListItemId.Password,
                            complete = MutableStateFlow(
                                true,
                            ).asStateFlow(),
                        ),
                    )
                })
            }
        }

        return items
    }

    /**
     * ExecuteVeldeDorEnrollment passes !retryAttempt: a first attempt yields canRetryOnFailure =
     * true, and a retry yields false.
     */
    override fun onAction(action: CheckListAction) {
        // Each branch forwards to a private handler that launches its own coroutine, so onAction
        // returns before any state or event changes. For example, ExecuteVeldeDorEnrollment with
        // isRetryAttempt = false emits Submitted(true), and a failed config fetch then gives
        // NetworkError(true).
        when (action) {
            is CheckListAction.CheckListItemClicked -> onCheckListItemClicked(
                action.checkListId,
            )
            is CheckListAction.ToggleCondensedView -> toggleCondensed()
            is CheckListAction.OpenPdfUrl -> openVeldeDorPdfFromUrl(action.url)
            is CheckListAction.ExecuteVeldeDorEnrollment -> executeVeldeDorEnrollment(
                !action.isRetryAttempt,
            )
            is CheckListAction.Refresh -> refresh()
            is CheckListAction.ExecuteVeldeDorProfileNavigation -> openRedirectSection()
        }
    }

    /**
     * Resets the submission state to idle.
     */
    override fun reset() {
        viewModelScope.launch {
            // Replacing the last Submitted with Idle means that a following equal Submitted counts
            // as a change and runs the enrollment again.
            submission.emit(SubmissionState.Idle)
        }
    }

    /**
     * State of the checklist item.
     */
    private class CheckListItem(
        val checkListId: CheckListItemId,
        val complete: StateFlow<Boolean>,
    ) {

        /**
         * Converts the item to the model.
         */
        fun toModel(): CheckListItemUiState = CheckListItemUiState(
            id = checkListId,
            completed = complete,
        )
    }
}
