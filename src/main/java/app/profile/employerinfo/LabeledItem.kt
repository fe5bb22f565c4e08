/*
 * A label-and-value row whose click handler defaults to doing nothing.
 */
package app.profile.employerinfo

data class LabeledItem(
    val label: String,
    val value: String,
    val onClick: () -> Unit = {}
)
