package optionslist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.state.ToggleableState
import contentapi.DropdownOptionList
import contentapi.toDropdownOptionList
import apex.components.text.ApexTextPlain
import feedback.ApexErrorMessage
import theme.ApexTheme
import ui.checkbox.ApexCheckbox
import ui.checkbox.ApexTriStateCheckbox
import radio.Radio

/**
 * Fully functional List that can be used as a single/multi/validating selector
 *
 * @param sections List of (String?Headers, (Collections/Arrays) of String for individual items)
 * @param modifier applied to the column holding the list
 * @param label Text label used to define the purpose of the List
 * @param multiSelect options to indicate and configure a "select all" feature
 * @param validationState used for selection state / custom error display and validation of
 *                        selections against currently provided rules
 * @param enabled shows only the currently selected items and hides the "select all" option;
 *                each item is disabled while it is true
 *
 * @see [OptionsListValidationState]
 **/
@Composable
@Deprecated(replaceWith = ReplaceWith("OptionsList"), message = "")
fun ApexOptionsList(
    sections: DropdownOptionList<DropdownGroup>,
    modifier: Modifier = Modifier,
    label: String? = null,
    multiSelect: MultiSelectOptions = MultiSelectOptions(),
    validationState: OptionsListValidationState,
    enabled: Boolean = false,
) {
    val spacingTokens = defaultOptionListTokens()
    // Remembered once, so later changes to selectAllOptions.selected are ignored after the first
    // composition.
    val isSelectAllChecked = remember { mutableStateOf(multiSelect.selectAllOptions.getSelected()) }
    // When true, the select-all checkbox draws as indeterminate, overriding its checked state.
    val selectAllEnabled = remember {
        mutableStateOf(false)
    }

    // With enabled true, only selectable items already in inputValue are kept; wrapped and content
    // items are dropped, and sections left empty disappear.
    val shownSections = if(enabled) {
        val disabledSections = sections.map { section ->
            DropdownGroup(header = section.header, items = section.items.filter {
                it is OptionsListSelectableItem && validationState.getInputValue().contains(it.getItemID())
            }.toDropdownOptionList())
        }
        disabledSections.filter { it.items.isNotEmpty() }.toDropdownOptionList()
    } else {
        sections
    }

    Column(modifier = modifier) {
        // Items move to the horizontal padding when the "select all" checkbox is shown
        var itemStartPadding = spacingTokens.startPadding
        label?.let {
            ApexTextPlain(text = label, testTag = "", style = ApexTheme.typography.label)
        }
        // Keyed so that toggling validation discards the error message's composition state instead
        // of reusing it.
        key(validationState.validationEnabled) {
            if (validationState.validationEnabled) {
                // Validation runs on every recomposition while enabled, not only on clicks.
                val result = validationState.validate()
                ApexErrorMessage(
                    result.errorMessage.orEmpty(),
                    !result.isValid,
                    "",
                    Modifier.padding(
                        start = spacingTokens.horizontalPadding,
                        top = spacingTokens.errorVerticalPadding + spacingTokens.verticalPadding,
                        end = spacingTokens.horizontalPadding,
                        bottom = spacingTokens.errorVerticalPadding,
                    ),
                    true,
                    false,
                )
            }
        }
        // Must run before the item loop, because it widens itemStartPadding for every item below.
        if (multiSelect.multiSelect && multiSelect.selectAllOptions.getSelectAllEnabled()) {
            itemStartPadding = spacingTokens.horizontalPadding
            with(multiSelect.selectAllOptions) {
                // Runs during composition: while select-all is checked, every recomposition resets
                // inputValue to every selectable id from all sections, not only the shown ones.
                if (isSelectAllChecked.value) {
                    validationState.setInputValue(getSelectedIds(true, sections))
                }
                if(!enabled) { // Select all is hidden when only the selected items are shown.
                    ApexTriStateCheckbox(
                        if (selectAllEnabled.value) ToggleableState.Indeterminate else ToggleableState(isSelectAllChecked.value),
                        { onSelectAllClicked(validationState, sections, isSelectAllChecked, selectAllEnabled) },
                        this.getLabel(),
                        this.getLabel(),
                        Modifier.padding(vertical = spacingTokens.verticalPadding),
                        getSubLabel(),
                        indicator,
                        errorText,
                    )
                }
            }
        }

        shownSections.forEach { optionList ->
            optionList.header?.let {
                // Section headers are not displayed.
            }
            optionList.items.forEach { item ->
                val checkboxOnClick: (Boolean) -> Unit = { checked ->
                    onItemCheckboxChanged(validationState, item, isSelectAllChecked, selectAllEnabled, checked)
                }
                val radioOnClick: () -> Unit = { onRadioSelected(validationState, item) }
                // Radios ignore itemStartPadding and get vertical padding only.
                val itemModifier = if (multiSelect.multiSelect) {
                    Modifier.padding(
                        start = itemStartPadding,
                        top = spacingTokens.verticalPadding,
                        bottom = spacingTokens.verticalPadding,
                    )
                } else {
                    Modifier.padding(vertical = spacingTokens.verticalPadding)
                }
                // Item types other than these three render nothing.
                when(item) {
                    is OptionsListSelectableItem -> SelectableItem(
                        item = item,
                        multiSelect = multiSelect.multiSelect,
                        selected = validationState.getInputValue().contains(item.getItemID()),
                        modifier = itemModifier,
                        enabled = !enabled,
                        radioOnClick = radioOnClick,
                        checkboxOnClick = checkboxOnClick,
                    )
                    is OptionsListWrappedItem -> item.wrapper {
                        SelectableItem(
                            item = item.selectableItem,
                            multiSelect = multiSelect.multiSelect,
                            selected = validationState.getInputValue().contains(item.itemID),
                            modifier = itemModifier,
                            enabled = !enabled,
                            radioOnClick = radioOnClick,
                            checkboxOnClick = checkboxOnClick,
                        )
                    }
                    is OptionsListContentItem -> item.content(
                        PaddingValues(
                            start = itemStartPadding,
                            top = spacingTokens.verticalPadding,
                            bottom = spacingTokens.verticalPadding,
                        )
                    )
                    else -> { }
                }
            }
        }
    }
}

/**
 * Function to handle the "Select All" click
 * */
private fun onSelectAllClicked(
    validationState: OptionsListValidationState,
    sections: DropdownOptionList<DropdownGroup>,
    isSelectAllChecked: MutableState<Boolean>,
    selectAllEnabled: MutableState<Boolean>,
) {

    // Toggle first; the ids below come from the new value, so unchecking select-all clears every
    // selection.
    isSelectAllChecked(isSelectAllChecked, !isSelectAllChecked.value)
    // Run through all List Items setting each to selected
    // Handle storing the final selected list and passing
    // those items along as "validationState.inputValue"
    validationState.setInputValue(getSelectedIds(isSelectAllChecked.value, sections))
    // Set select all off as we don't want an indeterminate checkbox
    isSelectAllEnabled(selectAllEnabled, false)
}

private fun onItemCheckboxChanged(
    validationState: OptionsListValidationState,
    item: DropdownItem,
    isSelectAllChecked: MutableState<Boolean>,
    selectAllEnabled: MutableState<Boolean>,
    checked: Boolean,
) {
    // Checking an item never changes the select-all state, even when it completes the set.
    if(checked) { // Check is being Selected
        val oldSelected = validationState.getInputValue()
        validationState.setInputValue(oldSelected + itemIdOf(item))
    } else {

        val oldSelected = validationState.getInputValue().toMutableList()
        // remove drops only the first matching id.
        oldSelected.remove(itemIdOf(item))
        validationState.setInputValue(oldSelected)

        // If a single item becomes unchecked, we know Select All is unchecked and indeterminate
        isSelectAllChecked(isSelectAllChecked, false)
        // Unchecking the last selected item leaves select-all plainly unchecked rather than
        // indeterminate.
        isSelectAllEnabled(selectAllEnabled, validationState.getInputValue().isNotEmpty())
    }
    // Now we Validate all selected items with each click and pass along any error
    // so as to trigger Error message display
    validationState.getOnInputChange()(validationState.getInputValue(), validationState.validate())
}

private fun onRadioSelected(
    validationState: OptionsListValidationState,
    item: DropdownItem,
) {
    // A radio choice replaces the whole selection with this one id.
    validationState.setInputValue(listOf(itemIdOf(item)))
    // Now we Validate all selected items with each click and pass along any error
    // so as to trigger Error message display
    validationState.getOnInputChange()(validationState.getInputValue(), validationState.validate())
}

private fun itemIdOf(item: DropdownItem) =
    if (item is OptionsListWrappedItem) item.itemID else (item as OptionsListSelectableItem).getItemID()

/**
 * Helper to handle changing state of selectAllEnabled based on overall list selections
 * */
private fun isSelectAllEnabled(selectAllEnabled: MutableState<Boolean>, enabled: Boolean) {
    selectAllEnabled.value = enabled
}
/**
 * Helper used to handle updating isSelectAllChecked
 * */
private fun isSelectAllChecked(isSelectAllChecked: MutableState<Boolean>, enabled: Boolean) {
    isSelectAllChecked.value = enabled
}

@Composable
@Deprecated(replaceWith = ReplaceWith("OptionsList"), message = "")
fun SelectableItem(
    item: OptionsListSelectableItem,
    multiSelect: Boolean,
    selected: Boolean,
    modifier: Modifier,
    enabled: Boolean,
    radioOnClick: () -> Unit,
    checkboxOnClick: (Boolean) -> Unit,
) {
    // containerModifier sizes the box; modifier goes to the control inside it.
    Box(item.containerModifier) {
        item.getBackgroundPainter()?.let {
            // matchParentSize fills the box without enlarging it; Crop scales to cover it and
            // trims the overflow.
            Image(
                painter = it,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
        if(multiSelect) {
            ApexCheckbox(
                checked = selected,
                onCheckedChange = checkboxOnClick,
                label = item.getLabel(),
                item.getLabel(),
                modifier,
                item.getSubLabel(),
                item.indicator,
                item.errorText,
                enabled = enabled,
            )
        } else {
            Radio(
                selected = selected,
                onClick = radioOnClick,
                label = item.getLabel(),
                item.getLabel(),
                modifier,
                item.getSubLabel(),
                item.indicator,
                item.errorText,
                enabled = enabled,
            )

        }

    }
}

/**
 * The ids of all selectable Options in the OptionList, or an empty list
 *
 * @param optionSelected whether all options are selected; when false no ids are returned
 * @param sections - List of Current options being displayed in the ItemList
 * */
fun getSelectedIds(
    optionSelected: Boolean,
    sections: DropdownOptionList<DropdownGroup>
) = buildList {
    // Order follows sections, then items within each. For example, A{x, y} and B{z} give [x, y,
    // z]; non-selectable items are skipped.
    if(optionSelected) {
        sections.forEach { content ->
            content.items.forEach {
                if(it is OptionsListSelectableItem) {
                    add(it.getItemID())
                }
            }
        }
    }
}
