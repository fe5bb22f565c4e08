/*
 * Renders a picker whose option sections open in a bottom sheet in menu mode. Three overloads
 * chain into each other. The opted-in entry fixes non-inline mode and calls the overload that
 * creates and remembers a sheet state. That overload calls the one that either draws the current
 * answer inline or passes every argument to ApexPickerImpl.renderPicker. Callers that hold their
 * own SheetState can call the middle overload directly and control the sheet themselves.
 */
package app.picker

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import optionslist.MultiSelectOptions
import optionslist.OptionsListSection
import optionslist.OptionsListValidationState

/**
 * Marked with OptIn rather than the experimental annotation, so its callers need no opt-in of
 * their own; it never offers inline mode and always shows the full picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApexMenuPicker(
    sections: ImmutableList<OptionsListSection>,
    label: String,
    validationState: OptionsListValidationState,
    modifier: Modifier = Modifier,
    placeholder: String? = label,
    multiSelect: MultiSelectOptions = MultiSelectOptions(),
    selectedValue: String? = null,
    onSelectedAnswerFormat: @Composable (
        RowScope.(answer: List<String>?) -> Unit
    )
) {
    // No sheetState is passed here, so this call resolves to the overload that remembers its own
    // sheet state.
    ApexMenuPicker(sections = sections, label = label, modifier = modifier, placeholder = placeholder, multiSelect = multiSelect, selectedValue = selectedValue, validationState = validationState, isInline = false, onSelectedAnswerFormat = onSelectedAnswerFormat)
}

/**
 * Menu picker with a bottom sheet. When [isInline] is set, only [onSelectedAnswerFormat] is shown
 * in a row.
 */
@ExperimentalMaterial3Api
@Composable
fun ApexMenuPicker(
    sections: ImmutableList<OptionsListSection>,
    label: String,
    sheetState: SheetState,
    modifier: Modifier = Modifier,
    placeholder: String? = label,
    multiSelect: MultiSelectOptions = MultiSelectOptions(),
    selectedValue: String? = null,
    validationState: OptionsListValidationState,
    isInline : Boolean = false,
    onSelectedAnswerFormat: @Composable (
        RowScope.(answer: List<String>?) -> Unit
    )
) {
    if (isInline) {
        Row(modifier = modifier) {
            // Inline mode ignores label, placeholder, selectedValue and the sheet, and formats
            // whatever value validationState currently holds.
            onSelectedAnswerFormat(validationState.getInputValue())
        }
    } else {
        ApexPickerImpl.renderPicker(
            label = label,
            modifier = modifier,
            selectedValue = selectedValue,
            sections = sections,
            placeholder = placeholder,
            multiSelect = multiSelect,
            sheetState = sheetState,
            onSelectedAnswerFormat = onSelectedAnswerFormat,
            pickerDisplayMode = PickerDisplayMode.Menu,
            validationState = validationState
        )
    }
}

@ExperimentalMaterial3Api
@Composable
fun ApexMenuPicker(
    sections: ImmutableList<OptionsListSection>,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String? = label,
    multiSelect: MultiSelectOptions = MultiSelectOptions(),
    selectedValue: String? = null,
    validationState: OptionsListValidationState,
    isInline: Boolean = false,
    onSelectedAnswerFormat: @Composable (RowScope.(answer: List<String>?) -> Unit)
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height, and remembering
    // keeps the same state across recompositions.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ApexMenuPicker(
        sections = sections,
        label = label,
        sheetState = sheetState,
        modifier = modifier,
        placeholder = placeholder,
        multiSelect = multiSelect,
        selectedValue = selectedValue,
        validationState = validationState,
        isInline = isInline,
        onSelectedAnswerFormat = onSelectedAnswerFormat
    )
}
