package app.datepicker2

import app.graphics.layer.Color
import app.graphics.layer.Shape
import app.text.TextStyle
import app.unit.Dp

/**
 * Immutable holder of the colors, text styles, paddings and shape used by the date picker dialog.
 */
data class BaseDatePickerTokens(
  val containerColor: Color,
  val titleContentColor: Color,
  val headlineContentColor: Color,
  val weekdayContentColor: Color,
  val subheadContentColor: Color,
  val yearContentColor: Color,
  val currentYearContentColor: Color,
  val selectedYearContentColor: Color,
  val selectedYearContainerColor: Color,
  val dayContentColor: Color,
  val todayContentColor: Color,
  val todayDateBorderColor: Color,
  val selectedDayContainerColor: Color,
  val selectedDayContentColor: Color,
  val disabledDayContentColor: Color,
  val disabledSelectedDayContentColor: Color,
  val disabledSelectedDayContainerColor: Color,
  val dayInSelectionRangeContentColor: Color,
  val dayInSelectionRangeContainerColor: Color,
  val inputOutlineColor: Color,
  val focusedInputOutlineColor: Color,
  val errorInputOutlineColor: Color,
  val inputTextColor: Color,
  val inputPlaceholderAndYearPickerTextColor: Color,
  val cancelTextButtonColor: Color,
  val confirmTextButtonColor: Color,
  val confirmAndDismissTextStyle: TextStyle,
  val titleTextStyle: TextStyle,
  val inputAndWeekdayAndSelectionYearTextStyle: TextStyle,
  val inputSupportingTextStyle: TextStyle,
  val headerHeadlineTextStyle: TextStyle,
  val headerSupportingTextStyle: TextStyle,
  val titleStartPadding: Dp,
  val titleEndPadding: Dp,
  val titleTopPadding: Dp,
  val textButtonContainerBottomPadding: Dp,
  val textButtonContainerEndPadding: Dp,
  val dialogShape: Shape,
)
