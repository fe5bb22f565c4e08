package app.profile.employerinfo

import app.contact.display.CommunicationSettingsButton
import app.contact.display.Footer

/**
 * Only the nullable fields may be left out of this state. The switch, communication settings
 * button, footer and both important-info strings must always be supplied.
 */
internal data class InfoYouHaveShared(
    val tabLabel: String,
    val showPhoneAndEmailSwitch: ShowPhoneAndEmailSwitch,
    val name: Item?,
    val primaryPhone: Item?,
    val secondaryPhone: Item?,
    val addPhoneNumberMessage: AddPhoneNumberMessage?,
    val outOfCompliancePhoneMessage: OutOfComplianceMessage?,
    val primaryEmail: Item?,
    val secondaryEmail: Item?,
    val outOfComplianceEmailMessage: OutOfComplianceMessage?,
    val outOfComplianceCombinedMessage: OutOfComplianceMessage?,
    val legalAddress: Item?,
    val mailingAddress: Item?,
    val gender: Item?,
    val employmentStatus: Item?,
    val communicationSettingsButton: CommunicationSettingsButton,
    val footer: Footer,
    val importantInfoButton: String,
    val importantInfoDisclosureText: String
)
