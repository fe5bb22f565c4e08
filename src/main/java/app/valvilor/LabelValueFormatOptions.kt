/*
 * Holds deprecated formatting settings for a label, sub-label, value and sub-value: a text style
 * and a maximum line count for each, plus a bold flag for the value.
 */
package app.valvilor

import androidx.compose.ui.text.TextStyle

@Deprecated("@subValue")
data class LabelValueFormatOptions(
  private val label: TextStyle = TextStyle.Default,
  private val labelMaxLines: Int = Integer.MAX_VALUE,
  private val subLabel: TextStyle = TextStyle.Default,
  private val subLabelMaxLines: Int = Integer.MAX_VALUE,
  private val value: TextStyle = TextStyle.Default,
  private val valueMaxLines: Int = Integer.MAX_VALUE,
  val valueBold: Boolean = false,
  private val subValue: TextStyle = TextStyle.Default,
  private val subValueMaxLines: Int = Integer.MAX_VALUE
)
