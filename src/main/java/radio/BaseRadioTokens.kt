package radio

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Represents the token set for radio button.
 *
 * @param backgroundColor Background color
 * @param radioButtonColor Color of the radio button
 * @param primaryTextColor Color of the primary text
 * @param secondaryTextColor Color of the secondary text
 * @param focusedBackgroundColor Background color when focused
 * @param focusedRadioButtonColor Color of the radio button when focused
 * @param focusedPrimaryTextColor Color of the primary text when focused
 * @param focusedSecondaryTextColor Color of the secondary text when focused
 * @param disabledBackgroundColor Background color when disabled
 * @param disabledRadioButtonColor Color of the radio button when disabled
 * @param disabledPrimaryTextColor Color of the primary text when disabled
 * @param disabledSecondaryTextColor Color of the secondary text when disabled
 * @param horizontalPadding Horizontal padding of the component
 * @param horizontalItemSpacing Horizontal spacing between items
 * @param subTextVerticalSpacing Vertical spacing between primary and secondary texts
 * @param minimumHeight Minimum height of the component
 * @param radioButtonContainerSize The size of the container which holds the radio button
 * @param radioButtonPadding Padding of the radio button
 * @param defaultVerticalPadding The default vertical padding for the component
 * @param extendedVerticalPadding The extended vertical padding to be used instead of default padding
 * @param minimumFontScaleToWrapValue The minimum font scale value for wrapping
 * @param primaryTextStyle The style of primary text
 * @param secondaryTextStyle The style of secondary text
 */
data class BaseRadioTokens(
  val backgroundColor: Color,
  val radioButtonColor: Color,
  val primaryTextColor: Color,
  val secondaryTextColor: Color,
  val focusedBackgroundColor: Color,
  val focusedRadioButtonColor: Color,
  val focusedPrimaryTextColor: Color,
  val focusedSecondaryTextColor: Color,
  val disabledBackgroundColor: Color,
  val disabledRadioButtonColor: Color,
  val disabledPrimaryTextColor: Color,
  val disabledSecondaryTextColor: Color,
  val horizontalPadding: Dp,
  val horizontalItemSpacing: Dp,
  val subTextVerticalSpacing: Dp,
  val minimumHeight: Dp,
  val radioButtonContainerSize: Dp,
  val radioButtonPadding: Dp,
  val defaultVerticalPadding: Dp,
  val extendedVerticalPadding: Dp,
  val minimumFontScaleToWrapValue: Float,
  val primaryTextStyle: TextStyle,
  val secondaryTextStyle: TextStyle,
)
