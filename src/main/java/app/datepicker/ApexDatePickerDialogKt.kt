/*
 * Exposes a composable date picker dialog that hands every argument, unchanged, to
 * BaseDatePickerDialog. It supplies a default title from string resources and dialog properties
 * that turn off the platform default width.
 */
package app.datepicker

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.datepicker2.BaseDatePickerDialog
import com.solberia.apex.cl.R
import kotlinx.datetime.LocalDate

private val yearRange: IntRange = DatePickerDefaults.YearRange

@Composable
fun ApexDatePickerDialog(
    datePickerState: DatePickerState,
    onConfirmClick: (LocalDate) -> Unit,
    onCancelClick: () -> Unit,
    onDismissRequest: () -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.date_picker_default_title),
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
) {
    // Arguments are passed by position, so their order must match BaseDatePickerDialog's parameter
    // order.
    BaseDatePickerDialog(
        datePickerState,
        onConfirmClick,
        onCancelClick,
        onDismissRequest,
        testTag,
        modifier,
        title,
        properties
    )
}
