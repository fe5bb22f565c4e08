/*
 * A single named preference, holding its name and value as strings.
 */
package app.workplace3

data class WorkplacePreference(
    val name: String,
    val value: String,
)
