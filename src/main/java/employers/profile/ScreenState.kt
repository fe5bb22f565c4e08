/*
 * Defines the screen's three states: loading, an error with no payload, and a loaded snapshot
 * carrying everything the employers screen draws.
 */
package employers.profile

import app.contact.display.CommunicationSettingsButton
import app.contact.display.ManageInfoButton
import app.profile.employerinfo.Disclaimer
import app.profile.employerinfo.EmployerCard
import app.profile.employerinfo.ShowPhoneAndEmailSwitch

sealed class ScreenState {
    data object Loading : ScreenState()

    /**
     * Only employerInfo is nullable, and the screen treats null as no cards; every other part is
     * required.
     */
    data class PreviousEmployer(
        val showPhoneAndEmailSwitch: ShowPhoneAndEmailSwitch,
        val appBar: AppBar,
        val employerInfo: List<EmployerCard>?,
        val disclaimer1: Disclaimer,
        val manageInfoButton: ManageInfoButton,
        val disclaimer2: Disclaimer,
        val communicationSettingsButton: CommunicationSettingsButton,
    ) : ScreenState()

    data object Error : ScreenState()
}
