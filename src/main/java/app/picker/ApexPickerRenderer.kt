package app.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import optionslist.MultiSelectOptions
import optionslist.OptionsListSection
import optionslist.OptionsListSelectableItem
import optionslist.OptionsListValidationState

object ApexPickerImpl {

    /**
     * The picker field: its label, then the chosen answer (through [onSelectedAnswerFormat]) or the
     * placeholder, and the validation error once validation is on. A tap opens a sheet of the
     * sections' items; choosing one makes its id the input value and reports it with its
     * validation.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderPicker(
        label: String,
        modifier: Modifier,
        selectedValue: String?,
        sections: ImmutableList<OptionsListSection>,
        placeholder: String?,
        multiSelect: MultiSelectOptions,
        sheetState: SheetState,
        onSelectedAnswerFormat: @Composable (RowScope.(answer: List<String>?) -> Unit),
        pickerDisplayMode: PickerDisplayMode,
        validationState: OptionsListValidationState,
    ) {
        val expanded = remember { mutableStateOf(false) }
        val answer = validationState.getInputValue()
        Column(modifier = modifier.clickable { expanded.value = true }) {
            Text(label)
            Row(modifier = Modifier.fillMaxWidth()) {
                if (answer.isEmpty()) Text(placeholder.orEmpty()) else onSelectedAnswerFormat(answer)
            }
            val result = validationState.validate()
            if (validationState.getValidate() && !result.isValid()) {
                Text(result.errorMessage.orEmpty(), color = MaterialTheme.colorScheme.error)
            }
        }
        if (expanded.value) {
            ModalBottomSheet(onDismissRequest = { expanded.value = false }, sheetState = sheetState) {
                sections.flatMap { it.getItems() }.filterIsInstance<OptionsListSelectableItem>().forEach { item ->
                    Text(item.getLabel(), Modifier.fillMaxWidth().clickable {
                        val value = listOf(item.getItemID())
                        validationState.setInputValue(value)
                        validationState.getOnInputChange()(value, validationState.validate())
                        expanded.value = false
                    })
                }
            }
        }
    }
}
