package belleria

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.fds.test.OptionListGroupTestTag
import app.validation.TextFieldValidator
import app.validation.ValidationResult
import app.selectall.SelectAllOptions
import ui.optionGroup.BaseOptionsGroup

/**
 * Radio buttons *selections* represent a *single choice*, or *single action*.
 * @param sections The collection of items that are to be stratified into a list of sections.
 * @param onClick A lambda that provides the identifier for the option selected as well as validation result
 * @param selected An identifier representing the option that is selected
 * @param modifier The modifier to be applied to the layout
 * @param prompt An optional prompt for what user is being asked to trigger
 * @param body An optional prompt to add context to the question
 * @param testTag A testTag to be applied on this component
 * @param validator A TextFieldValidator used to validate the selection
 */
@Composable
fun FDSRadioGroup(
    sections: List<BelleRiaListSection>,
    onClick: (String, ValidationResult) -> Unit,
    selected: String?,
    modifier: Modifier = Modifier,
    prompt: String? = null,
    body: String? = null,
    validator: TextFieldValidator = TextFieldValidator(),
    showSelectAll: Boolean? = false,
    testTag: OptionListGroupTestTag = OptionListGroupTestTag("FDSRadioGroupTestTag")
) {
    // Recomputed only when selected or validator changes; a null selection is validated as an
    // empty string.
    var validationResult = remember(selected, validator) {
        (validator.validate(selected ?: ""))
    }
    // A null or blank id means nothing is selected, so BaseOptionsGroup gets an empty set.
    var selectedSet: Set<String> = if (selected.isNullOrBlank()) {
        emptySet()
    } else {
        setOf(selected)
    }
    // Errors show only when the validator asks for them, though validation always runs.
    val errorList = if (validator.displayValidation) validationResult.errorMessage else null;
    // Only the first id of the new set is reported; an empty set reports and validates an empty
    // string.
    val onSelect = {newValue: Set<String> ->
        val singleSelected = newValue.firstOrNull() ?: "";
        validationResult = validator.validate(singleSelected)
        onClick(singleSelected, validationResult)

    }
    BaseOptionsGroup(
        sections = sections,
        value = selectedSet,
        onClick = onSelect,
        isSingleSelect = true,
        modifier = modifier,
        prompt = prompt,
        body = body,
        error = errorList,
        testTags = testTag,
        selectAll = SelectAllOptions(showSelectAll ?: false),
    )
}
