package dateselect

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import validation.ValidationResult

/**
 * A date field: the date is entered as MM/DD/YYYY and kept in datePicker as the date picker keeps
 * it (midnight UTC, null while incomplete). Each entry is checked with errorValidators and
 * reported through onFocusChanged; forceValidate shows the error before anything is entered.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApexDateSelectWithDefaults(
    datePicker: DatePickerState,
    label: String,
    modifier: Modifier = Modifier,
    onFocusChanged: (Long?, ValidationResult?) -> Unit,
    errorValidators: List<(Long?) -> ValidationResult> = emptyList(),
    forceValidate: Boolean = false,
    semantics: SemanticsPropertyReceiver.() -> Unit = {},
) {
    val format = SimpleDateFormat("MM/dd/yyyy", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
        isLenient = false
    }
    var text by rememberSaveable { mutableStateOf(datePicker.selectedDateMillis?.let { format.format(it) } ?: "") }
    var edited by rememberSaveable { mutableStateOf(false) }
    val error = errorValidators.map { it(datePicker.selectedDateMillis) }.firstOrNull { !it.isSuccess }
    OutlinedTextField(
        value = text,
        onValueChange = { entered ->
            text = entered
            edited = true
            datePicker.selectedDateMillis = runCatching { format.parse(entered)?.time }.getOrNull()
            val result = errorValidators.map { it(datePicker.selectedDateMillis) }.firstOrNull { !it.isSuccess }
            onFocusChanged(datePicker.selectedDateMillis, result ?: ValidationResult(true))
        },
        modifier = modifier.semantics(properties = semantics),
        label = { Text(label) },
        isError = error != null && (edited || forceValidate),
        supportingText = error?.takeIf { edited || forceValidate }?.errorMessage?.let { { Text(it) } },
        singleLine = true,
    )
}
