/*
 * One tab's label, also lowercased into its test tag, plus accessibility text.
 */
package app.base.tabgroup

data class TabItem(
  val label: String,
  val contentDescription: String,
)
