package app.security.email

import kotlinx.coroutines.flow.StateFlow

/**
 * loadScreen defaults forceRefresh to false. The UI reads the current EditEmailState from state.
 */
interface EmailPresenter {
    /**
     * Call from Ui to retry the load when required
     */
    fun retry()

    /**
     * Calling this method will cause the Presenter to load the screen for the given contact type
     */
    fun loadScreen(type: ContactType, forceRefresh: Boolean = false)

    /**
     * Calling this method will interpret the [EmailAction] and act on it.
     */
    fun dispatch(action: EmailAction)

    /**
     * UI state
     */
    val state: StateFlow<EditEmailState>
}
