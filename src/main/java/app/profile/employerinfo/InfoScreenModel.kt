package app.profile.employerinfo

import Xj.P

interface InfoScreenModel {

    val state: P<InfoState>

    /**
     * forceRefresh defaults to false, so a bare call is a non-forced load.
     */
    fun loadScreen(forceRefresh: Boolean = false)
}
