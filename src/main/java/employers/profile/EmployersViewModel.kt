/*
 * Contract for a screen that observes a reloadable state stream.
 */
package employers.profile

import kotlinx.coroutines.flow.StateFlow

interface EmployersViewModel {
    fun loadScreen(forceRefresh: Boolean = false)
    val state: StateFlow<ScreenState>
}
