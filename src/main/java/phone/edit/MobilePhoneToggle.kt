/*
 * Label and starting on/off value for the mobile-phone toggle.
 */
package phone.edit

data class MobilePhoneToggle(
    val label: String,
    val initialValue: Boolean,
)
