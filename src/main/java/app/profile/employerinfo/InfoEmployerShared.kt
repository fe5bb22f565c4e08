package app.profile.employerinfo

import app.contact.display.CommunicationSettingsButton
import app.contact.display.ManageInfoButton

/**
 * Only employerInfo and previousEmployer may be null; tab label, switch, both disclaimers and both
 * buttons are always supplied.
 */
internal data class InfoEmployerShared(
    val tabLabel: String,
    val showPhoneAndEmailSwitch: ShowPhoneAndEmailSwitch,
    val employerInfo: List<EmployerCard>?,
    val previousEmployer: PreviousEmployer?,
    val disclaimer1: Disclaimer,
    val manageInfoButton: ManageInfoButton,
    val disclaimer2: Disclaimer,
    val communicationSettingsButton: CommunicationSettingsButton
)
