/*
 * A labeled toggle holding its current value and an onSelect callback that takes a Boolean.
 */
package app.profile.employerinfo

data class ShowPhoneAndEmailSwitch(
    val label: String,
    val value: Boolean,
    val onSelect: (Boolean) -> Unit
)
