package app.valvilor

import f2.TextDefault

/**
 * Integer.MAX_VALUE means no line limit; only valueBold can be read from outside.
 */
@Deprecated("@subValue")
data class LabelValueFormatOptions(
  private val label: TextDefault = TextDefault.Default,
  private val labelMaxLines: Int = Integer.MAX_VALUE,
  private val subLabel: TextDefault = TextDefault.Default,
  private val subLabelMaxLines: Int = Integer.MAX_VALUE,
  private val value: TextDefault = TextDefault.Default,
  private val valueMaxLines: Int = Integer.MAX_VALUE,
  val valueBold: Boolean = false,
  private val subValue: TextDefault = TextDefault.Default,
  private val subValueMaxLines: Int = Integer.MAX_VALUE
)
