/*
 * Holds the display text, rows and callbacks for the tab showing what the user has shared.
 */
package app.profile.employerinfo

import app.contact.display.CommunicationSettingsButton
import app.contact.display.Footer

/**
 * Each row and notice is nullable, so any one can be left out on its own; the phone and email
 * switch, communication settings button, footer and important-info texts are non-null and always
 * present.
 */
data class InfoYouHaveSharedModel(
    val tabLabel: String,
    val showPhoneAndEmailSwitch: ShowPhoneAndEmailSwitch,
    val name: LabeledItem?,
    val primaryPhone: LabeledItem?,
    val secondaryPhone: LabeledItem?,
    val addPhoneNumberMessage: AddPhoneNumberMessage?,
    val outOfCompliancePhoneMessage: OutOfComplianceMessage?,
    val primaryEmail: LabeledItem?,
    val secondaryEmail: LabeledItem?,
    val outOfComplianceEmailMessage: OutOfComplianceMessage?,
    val outOfComplianceCombinedMessage: OutOfComplianceMessage?,
    val legalAddress: LabeledItem?,
    val mailingAddress: LabeledItem?,
    val gender: LabeledItem?,
    val employmentStatus: LabeledItem?,
    val communicationSettingsButton: CommunicationSettingsButton,
    val footer: Footer,
    val importantInfoButton: String,
    val importantInfoDisclosureText: String
)
