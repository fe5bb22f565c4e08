/*
 * Shows a modal date-picker dialog styled entirely from one token set. BaseDatePickerDialog reads
 * the tokens and overrides part of the Material theme, so the stock DatePicker picks up those
 * colors and text styles. It then passes button slots and the picker to BaseDatePickerDialogImpl,
 * which lays them out in a scrollable surface of fixed width. On confirm, the state's selected
 * millis are turned into a LocalDate in UTC. Every inner test tag is built from the caller's
 * testTag prefix.
 */
package app.datepicker2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import ui.text.BaseText
import com.solberia.apex.cl.R
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

private val YearRange = DatePickerDefaults.YearRange

/**
 * Nothing here holds whether the dialog is showing, so the caller must stop composing it. Confirm
 * and cancel only invoke their callbacks, and back or outside taps go to onDismissRequest through
 * BasicAlertDialog. The caller owns datePickerState and can read or reset it. The default
 * dialogProperties turn off the platform width, so the width comes from the 360 dp in
 * BaseDatePickerDialogImpl.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseDatePickerDialog(
    datePickerState: DatePickerState,
    onConfirmClick: (LocalDate?) -> Unit,
    onCancelClick: () -> Unit,
    onDismissRequest: () -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.date_picker_default_title),
    dialogProperties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false)
) {
    // The tokens are read once per composition and feed the theme, the picker colors, the button
    // texts and every padding below.
    val tokens = defaultBaseDatePickerTokens()

    // Using copy on the ambient scheme and typography changes only these five colors and four
    // styles and keeps the rest. Parts of DatePicker not covered by DatePickerColors read their
    // colors and styles from this overridden theme.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primary = tokens.primaryColor,
            outline = tokens.outlineColor,
            onSurface = tokens.onSurfaceColor,
            onSurfaceVariant = tokens.onSurfaceVariantColor,
            error = tokens.errorColor
        ),
        typography = MaterialTheme.typography.copy(
            bodyLarge = tokens.bodyLargeStyle,
            bodySmall = tokens.bodySmallStyle,
            headlineLarge = tokens.headlineLargeStyle,
            labelLarge = tokens.labelLargeStyle
        )
    ) {
        // The traversal group is applied after the caller's modifier, so accessibility services
        // walk the dialog's contents together before moving on.
        BaseDatePickerDialogImpl(
            modifier = modifier.semantics { isTraversalGroup = true }.testTag(testTag),
            shape = tokens.containerShape,
            tonalElevation = 0.dp,
            onDismissRequest = onDismissRequest,
            confirmButton = {
                TextButton(
                    onClick = { onConfirmClick(datePickerState.selectedDate()) },
                    modifier = Modifier.testTag("$testTag.confirmButton")
                ) {
                    // The arguments are text, style and test tag, in that order. Confirm passes
                    // selectedDate(), which is null when nothing has been picked.
                    BaseText(
                        stringResource(R.string.date_picker_confirm),
                        tokens.buttonTextStyle,
                        "$testTag.confirmButton.text",
                        color = tokens.confirmButtonColor
                    )
                }
            },
            tokens = tokens,
            dismissButton = {
                TextButton(
                    onClick = onCancelClick,
                    modifier = Modifier.testTag("$testTag.cancelButton")
                ) {
                    BaseText(
                        stringResource(R.string.date_picker_cancel),
                        tokens.buttonTextStyle,
                        "$testTag.cancelButton.text",
                        color = tokens.cancelButtonColor
                    )
                }
            },
            properties = dialogProperties
        ) {
            // With showModeToggle the user can switch between the calendar and text input. For a
            // testTag of "birth", the tags become "birth.datePicker" and "birth.datePicker.title".
            DatePicker(
                state = datePickerState,
                modifier = Modifier.testTag("$testTag.datePicker"),
                colors = datePickerColorsFrom(tokens),
                title = {
                    BaseText(
                        text = title,
                        style = tokens.titleStyle,
                        testTag = "$testTag.datePicker.title",
                        color = tokens.titleTextStyle,
                        modifier = Modifier
                            .padding(
                                start = tokens.titlePaddingStart,
                                end = tokens.titlePaddingEnd,
                                top = tokens.titlePaddingTop
                            )
                            .semantics { heading() }
                    )
                },
                showModeToggle = true
            )
        }
    }
}

// Picker selections are held as UTC midnight millis
private fun DatePickerState.selectedDate(): LocalDate? {
    // A null selectedDateMillis gives null. UTC is used so the midnight millis map back to the
    // same calendar day: 86_400_000 becomes 1970-01-02. In a UTC-5 zone it would become 1970-01-01
    // at 19:00, which is the previous day.
    return selectedDateMillis?.let { millis ->
        Instant.fromEpochMilliseconds(millis)
            .toLocalDateTime(TimeZone.UTC)
            .date
    }
}

/**
 * The caller's shape, colors and buttons go into a basic alert dialog, and the content sits above
 * the button row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BaseDatePickerDialogImpl(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    shape: Shape,
    tokens: BaseDatePickerTokens,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    tonalElevation: Dp = DatePickerDefaults.TonalElevation,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    content: @Composable ColumnScope.() -> Unit
) {
    // wrapContentHeight lets the dialog take only the height its column needs.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier.wrapContentHeight(),
        properties = properties
    ) {
        // requiredWidth ignores the incoming width constraints, so the surface stays 360 dp even
        // when the window offers a different width.
        Surface(
            modifier = Modifier.requiredWidth(360.dp),
            shape = shape,
            color = tokens.containerColor,
            tonalElevation = tonalElevation
        ) {
            // The vertical scroll lets the picker and the buttons scroll on short screens instead
            // of being cut off at the bottom.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                content()
                // Dialog buttons sit at the end of the column
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(bottom = tokens.buttonsPaddingBottom, end = tokens.buttonsPaddingEnd)
                ) {
                    // Dismiss is placed before confirm, so it appears to its left. When
                    // dismissButton is null, only confirm is shown.
                    Row {
                        dismissButton?.invoke()
                        confirmButton()
                    }
                }
            }
        }
    }
}

/**
 * Each listed DatePickerColors slot takes the token given here. Any slot not listed falls back to
 * DatePickerDefaults, which reads the current MaterialTheme. Because this function is called
 * inside the overridden theme, those fallbacks use the token-based colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun datePickerColorsFrom(colors: BaseDatePickerTokens): DatePickerColors {
    return DatePickerDefaults.colors(
        containerColor = colors.containerColor,
        titleContentColor = colors.titleTextStyle,
        headlineContentColor = colors.dayContentColor,
        weekdayContentColor = colors.inputOutlineColor,
        subheadContentColor = colors.errorInputOutlineColor,
        yearContentColor = colors.focusedInputOutlineColor,
        currentYearContentColor = colors.subheadContentColor,
        selectedYearContentColor = colors.headerHeadlineTextStyle,
        selectedYearContainerColor = colors.headerSupportingTextStyle,
        dayContentColor = colors.inputSupportingTextStyle,
        todayContentColor = colors.inputTextColor,
        todayDateBorderColor = colors.inputPlaceholderAndYearPickerTextColor,
        selectedDayContainerColor = colors.selectedDayContainerColor,
        selectedDayContentColor = colors.selectedDayContentColor,
        disabledDayContentColor = colors.dialogShape,
        disabledSelectedDayContentColor = colors.todayDateBorderColor,
        disabledSelectedDayContainerColor = colors.todayContentColor,
        dayInSelectionRangeContentColor = colors.dayInSelectionRangeContentColor,
        dayInSelectionRangeContainerColor = colors.dayInSelectionRangeContainerColor
    )
}
