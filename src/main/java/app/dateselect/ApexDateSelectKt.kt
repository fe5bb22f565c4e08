package app.dateselect

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import app.datepicker.ApexDatePickerDialog
import app.input.BaseInput
import app.input.ValidationState
import app.ui.base.BaseClickableIcon
import com.solberia.apex.cl.R
import n1.q_2
import validation.ValidationResult
import x1.d_2
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A date selection field component that integrates with a date picker dialog.
 *
 * This component shows the selected date in an input field; tapping the field opens
 * a date picker dialog. It includes validation and accessibility support.
 *
 * @param datePickerState The state for the date picker, containing the current selected date.
 * @param label The label text of the input field.
 * @param modifier The modifier to be applied to the input field.
 * @param placeholder Text passed to the input field; defaults to the label.
 * @param supportingText Optional helper text of the input field.
 * @param note Optional accessibility hint for the field.
 * @param icon Optional icon of the input field.
 * @param clickIcon Optional clickable icon of the input field.
 * @param onValueChange Callback invoked with the selected date and its validation result.
 * @param requireMark Shows the Required/Optional mark; [ValidationState.None] shows none.
 * @param validators Validation rules applied to the selected date, in order.
 * @param isRequired If true, the date is validated on every composition and the error is shown
 *                   while the value is invalid.
 * @param dateFormat The format pattern for displaying the date.
 * @param semanticProperties Semantics merged into the field's clickable area.
 * @param isEnabled Passed on to the input field.
 * @param onKeyboardAction Callback invoked when a keyboard action is triggered.
 * @param keyboardActions Keyboard actions passed on to the input field.
 * @param testTag Tag of the input field and the date picker dialog.
 * @param readOnly If true, the date picker dialog is never shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApexDateSelect(
    datePickerState: DatePickerState,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = label,
    supportingText: String? = null,
    note: String? = null,
    icon: d_2? = null,
    clickIcon: BaseClickableIcon? = null,
    onValueChange: (Long?, ValidationResult) -> Unit = { _, _ -> },
    requireMark: ValidationState = ValidationState.None,
    validators: List<(Long?) -> ValidationResult> = emptyList(),
    isRequired: Boolean = false,
    dateFormat: String = "MM/dd/yyyy",
    semanticProperties: SemanticsPropertyReceiver.() -> Unit = { contentDescription = label },
    isEnabled: Boolean = false,
    onKeyboardAction: () -> Unit = {},
    keyboardActions: List<q_2> = emptyList(),
    testTag: String = "ApexDateSelect",
    readOnly: Boolean = false
) {
    var showDialog by remember { mutableStateOf(false) }
    // Seeded from the picker state only once, since remember has no key. After that it changes
    // only when the dialog is confirmed.
    var selectedDateMillis by remember { mutableStateOf(datePickerState.selectedDateMillis) }
    // Reading selectedDateMillis inside derivedStateOf refreshes the text whenever a date is
    // confirmed. A new picker state, format or callback instance rebuilds the derived state.
    val fieldValue by remember(datePickerState, dateFormat, onValueChange) {
        derivedStateOf {
            TextFieldValue(text = formatDate(selectedDateMillis, dateFormat))
        }
    }

    val context = LocalContext.current
    var validationResult by remember { mutableStateOf(ValidationResult(isValid = false)) }
    var touched by remember { mutableStateOf(false) }

    // Required fields are re-validated and reported on every composition.
    if (isRequired) {
        // For required fields this runs on every composition, not only on change. onValueChange
        // can therefore receive the same value and result many times.
        validationResult = validateDate(selectedDateMillis, validators)
        onValueChange(selectedDateMillis, validationResult)
    }
    // Recomputed on every composition, so clearing touched in onClick lasts only until the next
    // recomposition. For a field that is not required it is always false, so no error text is ever
    // shown.
    touched = isRequired && !validationResult.isValid

    Box {
        // The field is not editable and its change callback only closes the dialog. The date can
        // change only through the picker.
        BaseInput(
            value = fieldValue,
            onValueChange = {
                showDialog = false
            },
            testTag = testTag,
            modifier = modifier,
            editable = false,
            label = label,
            requireMark = requireMark,
            isEnabled = isEnabled,
            onKeyboardAction = onKeyboardAction,
            supportingText = supportingText,
            placeholder = placeholder,
            icon = icon,
            clickIcon = clickIcon,
            accessibilityHint = note,
            errorText = if (touched) validationResult.errorMessage else null,
            keyboardActions = keyboardActions,
            readOnly = readOnly
        )

        // Overlay over the whole field: carries its accessibility description and opens the picker.
        Box(
            Modifier
                .matchParentSize()
                .semantics {
                    // A non-blank value such as "X" is appended as ", X". A blank value adds
                    // nothing.
                    val valueDescription = fieldValue.text.takeUnless { it.isBlank() }?.let { ", $it" } ?: ""
                    // The spoken order is label, mark, supporting text, error and hint, followed
                    // by the value.
                    contentDescription = buildSemanticsDescription(
                        context = context,
                        label = label,
                        requireMark = requireMark,
                        supportingText = supportingText,
                        errorMessage = validationResult.errorMessage,
                        accessibilityHint = note
                    ) + valueDescription
                }
                .semantics(mergeDescendants = true, properties = semanticProperties)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = {
                        showDialog = true
                        touched = false
                    }
                )
        )
    }

    // readOnly blocks the dialog even though a click still sets showDialog.
    if (showDialog && !readOnly) {
        ApexDatePickerDialog(
            datePickerState,
            { _ ->
                showDialog = false
                // The confirm callback's argument is ignored, and the date is read back from the
                // picker state.
                val dateMillis = datePickerState.selectedDateMillis
                // A cleared date is neither re-validated nor reported here. For required fields
                // the next composition does both.
                if (dateMillis == null) {
                    selectedDateMillis = null
                } else {
                    selectedDateMillis = dateMillis
                    // Validation and the callback run only for a non-null confirmed date.
                    validationResult = validateDate(selectedDateMillis, validators)
                    touched = isRequired && !validationResult.isValid
                    onValueChange(dateMillis, validationResult)
                }
            },
            { showDialog = false },
            {},
            testTag,
            Modifier,
            label
        )
    }
}

/**
 * Formats a date timestamp into a string representation.
 *
 * @param milliseconds The timestamp in milliseconds to format.
 * @param pattern The date format pattern to use (e.g., "MM/dd/yyyy").
 * @return The formatted date string, or empty string if there is no date or formatting fails.
 */
private fun formatDate(milliseconds: Long?, pattern: String): String {
    // With no date the field text is the empty string.
    if (milliseconds == null) return ""
    // An invalid pattern or an unsupported field makes this return "" instead of throwing.
    return runCatching {
        // Locale.US keeps month names and digits independent of the device locale. Using UTC
        // everywhere shows the stored instant's calendar day, whatever the device zone is.
        val formatter = DateTimeFormatter.ofPattern(
            pattern,
            Locale.US
        ).withZone(ZoneOffset.UTC)

        LocalDateTime.ofInstant(
            Instant.ofEpochMilli(milliseconds),
            ZoneId.of("UTC")
        ).format(formatter)
    }.getOrElse { "" }
}

/**
 * Builds a comprehensive semantics description for the date select field.
 *
 * @param context Android context for accessing string resources.
 * @param label The field label.
 * @param requireMark Whether the field is marked as required, optional or not at all.
 * @param supportingText Optional helper text.
 * @param errorMessage Optional error message.
 * @param accessibilityHint Optional accessibility hint.
 * @return A formatted description string for accessibility services.
 */
private fun buildSemanticsDescription(
    context: Context,
    label: String?,
    requireMark: ValidationState,
    supportingText: String?,
    errorMessage: String?,
    accessibilityHint: String?
): String {
    // Each part ends with a space, but the mark ends with "." and no space. For label "Date", a
    // Required mark and supporting text "Help", the result is "Date " + the required string + "."
    // + "Help ".
    return buildString {
        // With a null label the require mark is skipped as well.
        label?.let {
            append("$it ")
            when (requireMark) {
                ValidationState.Required -> append("${context.getString(R.string.required)}.")
                ValidationState.Optional -> append("${context.getString(R.string.optional)}.")
                ValidationState.None -> Unit
            }
        }
        supportingText?.let { append("$it ") }
        errorMessage?.let { append("$it ") }
        accessibilityHint?.let { append("$it ") }
    }
}

/**
 * Validates a date value against a list of validation rules.
 *
 * @param text The timestamp to validate.
 * @param validators List of validation rules to apply.
 * @return The first failed [ValidationResult], or a successful one if all rules pass.
 */
private fun validateDate(
    text: Long?,
    validators: List<(Long?) -> ValidationResult>
): ValidationResult {
    // Rules run in list order and stop at the first failure, so later rules are not evaluated. An
    // empty list accepts any value, including null.
    for (rule in validators) {
        val result = rule(text)

        if (!result.isValid) {
            return result
        }
    }

    return ValidationResult(isValid = true)
}

/**
 * Overload of [ApexDateSelect] without the read-only option; the date picker can always be opened.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApexDateSelect(
    datePickerState: DatePickerState,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = label,
    supportingText: String? = null,
    note: String? = null,
    icon: d_2? = null,
    clickIcon: BaseClickableIcon? = null,
    onValueChange: (Long?, ValidationResult) -> Unit = { _, _ -> },
    requireMark: ValidationState = ValidationState.None,
    validators: List<(Long?) -> ValidationResult> = emptyList(),
    isRequired: Boolean = false,
    dateFormat: String = "MM/dd/yyyy",
    semanticProperties: SemanticsPropertyReceiver.() -> Unit = { contentDescription = label },
    isEnabled: Boolean = false,
    onKeyboardAction: () -> Unit = {},
    keyboardActions: List<q_2> = emptyList(),
    testTag: String = "ApexDateSelect"
) {
    // Forwards every argument unchanged and fixes readOnly to false.
    ApexDateSelect(
        datePickerState = datePickerState,
        label = label,
        modifier = modifier,
        placeholder = placeholder,
        supportingText = supportingText,
        note = note,
        icon = icon,
        clickIcon = clickIcon,
        onValueChange = onValueChange,
        requireMark = requireMark,
        validators = validators,
        isRequired = isRequired,
        dateFormat = dateFormat,
        semanticProperties = semanticProperties,
        isEnabled = isEnabled,
        onKeyboardAction = onKeyboardAction,
        keyboardActions = keyboardActions,
        testTag = testTag,
        readOnly = false
    )
}
