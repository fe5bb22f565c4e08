/*
 * Contract for a screen model: an observable InfoState plus a loader that can force a refresh.
 */
package app.profile.employerinfo

import kotlinx.coroutines.flow.StateFlow

interface InfoScreenModel {

    val state: StateFlow<InfoState>

    fun loadScreen(forceRefresh: Boolean = false)
}
