/*
 * A clickable label; onClick has no default, so callers must supply one.
 */
package app.profile.employerinfo

data class PreviousEmployer(
    val label: String,
    val onClick: () -> Unit
)
