/*
 * Holds settings for an optional select-all box and its label.
 */
package app.selectall

data class SelectAllOptions(
    val selectAllBoxEnabled: Boolean = false,
    val label: String = "Select all",
)
