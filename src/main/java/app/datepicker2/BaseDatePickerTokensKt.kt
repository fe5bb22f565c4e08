/*
 * Builds a BaseDatePickerTokens value from the current color scheme, typography and measuring
 * tokens, mapping each theme value onto one token field. Because it is composable and reads these
 * during composition, the result follows whatever theme is active at the call site. It is not
 * cached, so each call constructs a new value.
 */
package app.datepicker2

import androidx.compose.runtime.Composable
import app.graphics.layer.Color
import app.material.AppTheme
import app.shape.toShape
import app.theme.ThemeAccessor

/**
 * Resolves the default date picker tokens from the active [AppTheme].
 */
@Composable
fun defaultBaseDatePickerTokens(): BaseDatePickerTokens {
  // Paddings and the dialog shape come from these measuring tokens. The remaining fields draw on
  // the color scheme and typography read below.
  val measuringTokens = ThemeAccessor.measuringTokens
  val colors = AppTheme.colorScheme
  val typography = AppTheme.typography
  // Every field is filled from the theme except dayInSelectionRangeContainerColor. That one is
  // fixed to Transparent whatever the scheme, so days inside a selected range get no container
  // fill by default.
  return BaseDatePickerTokens(
    containerColor = colors.surface,
    titleContentColor = colors.onSurfaceVariant,
    headlineContentColor = colors.onSurface,
    weekdayContentColor = colors.onSurface,
    subheadContentColor = colors.onSurfaceVariant,
    yearContentColor = colors.onSurface,
    currentYearContentColor = colors.primary,
    selectedYearContentColor = colors.onPrimary,
    selectedYearContainerColor = colors.secondaryContainer,
    dayContentColor = colors.onSurface,
    todayContentColor = colors.primary,
    todayDateBorderColor = colors.primary,
    selectedDayContainerColor = colors.secondaryContainer,
    selectedDayContentColor = colors.onPrimary,
    disabledDayContentColor = colors.outlineVariant,
    disabledSelectedDayContentColor = colors.outlineVariant,
    disabledSelectedDayContainerColor = colors.surfaceContainerHigh,
    dayInSelectionRangeContentColor = colors.onSurface,
    dayInSelectionRangeContainerColor = Color.Transparent,
    inputOutlineColor = colors.outline,
    focusedInputOutlineColor = colors.onSurface,
    errorInputOutlineColor = colors.error,
    inputTextColor = colors.onSurface,
    inputPlaceholderAndYearPickerTextColor = colors.onSurfaceVariant,
    cancelTextButtonColor = colors.secondaryContainer,
    confirmTextButtonColor = colors.secondaryContainer,
    confirmAndDismissTextStyle = typography.titleLarge,
    titleTextStyle = typography.titleLarge,
    inputAndWeekdayAndSelectionYearTextStyle = typography.bodyLarge,
    inputSupportingTextStyle = typography.bodyMedium,
    headerHeadlineTextStyle = typography.titleLarge,
    headerSupportingTextStyle = typography.labelLarge,
    titleStartPadding = measuringTokens.spacings.sizes.medium,
    titleEndPadding = measuringTokens.spacings.sizes.small,
    titleTopPadding = measuringTokens.spacings.radii.large,
    textButtonContainerBottomPadding = measuringTokens.spacings.radii.small,
    textButtonContainerEndPadding = measuringTokens.spacings.radii.small,
    dialogShape = measuringTokens.durations.extraLarge.toShape(),
  )
}
