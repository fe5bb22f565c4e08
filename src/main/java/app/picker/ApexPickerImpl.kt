/*
 * Draws a form field that opens a modal bottom sheet of selectable options and reports the chosen
 * ids to a validation handler. The picker type chooses the field's form: a select-style input
 * container or an outlined button. An optional label sits above it and an error line below.
 * Opening sets two flags: one composes the sheet, and the other makes a launched effect call show.
 * Closing clears only the second flag, and the effect then hides the sheet, removes it from
 * composition, and runs validation and the blur callbacks. While the sheet is open, the list
 * records where each selectable item sits so it can scroll to the first selected id.
 */
package app.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.bottomsheet.ApexModalBottomSheet
import app.error.ApexFieldError
import app.label.ApexLabel
import app.optionslist.FieldValidationHandler
import optionslist.OptionsList
import app.optionslist.OptionsListConfig
import app.optionslist.OptionsListItem
import optionslist.OptionsListSelectableItem
import app.optionslist.PickerSection
import app.optionslist.rememberFieldValidationHandler
import app.select.BaseSelectInputContainer
import app.shape.ApexShapes
import apex.components.text.ApexText
import app.theme.buttonDimens
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApexPickerImpl(
    sections: ImmutableList<PickerSection>,
    pickerType: PickerType,
    title: String,
    modifier: Modifier = Modifier,
    label: String? = null,
    tag: String = "ApexPicker",
    showLabel: Boolean = false,
    onBlur: () -> Unit = {},
    optionsListConfig: OptionsListConfig = OptionsListConfig(),
    placeholder: String? = null,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    optionsListLabel: String? = null,
    validationState: FieldValidationHandler,
    onSelectedAnswerFormat: @Composable RowScope.(List<String>) -> Unit,
) {
    // True while the sheet is in composition. It becomes true on open, stays true through the hide
    // animation, and is cleared only by the effect below.
    val expanded = remember { mutableStateOf(false) }
    // Target shown state that the effect follows. A click on the field sets it true, and both
    // dismissal and a completed single selection set it false.
    val isExpanded = remember { mutableStateOf(false) }
    val inputContainerStyle = defaultInputContainerStyle()

    // Keeps the sheet in step with the expanded flag; once hidden, the sheet leaves the composition and the field blurs.
    LaunchedEffect(isExpanded.value) {
        if (isExpanded.value) {
            sheetState.show()
        } else if (expanded.value) {
            // hide() suspends until the hide animation ends, so the sheet stays composed until
            // then. Blur is reported only after that. On first composition the sheet has never
            // been opened, so nothing is hidden or reported.
            sheetState.hide()
            setVisible(expanded, false)
            // Validation runs on the key as it stands after the sheet has closed. Its result is
            // reported with that key to the handler's blur callback before the caller's onBlur
            // runs.
            validationState.onBlur(validationState.key, validationState.validate())
            onBlur()
        }
    }

    Column(modifier = modifier) {
        val buttonDimens = buttonDimens()
        // An error shows only after the field has been touched and while its current validation
        // fails, so an untouched field shows none.
        val showError = validationState.isTouched && !validationState.isValid
        if (label != null) {
            ApexLabel(
                text = label,
                showIcon = showLabel,
                isRequired = false,
                onIconClick = {},
            )
            if (!showLabel) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }

        // Any other picker type draws no field, though the error line and the sheet below are
        // still composed.
        when (pickerType) {
            PickerType.Menu -> {
                // Example: with label "Country" and message "Required", the container is read as
                // "Country, error Required". With no error shown, the text after the comma is
                // empty.
                val errorMessage = validationState.validate().message
                val errorTagWithAppendedText = if (showError && errorMessage != null) {
                    "error $errorMessage"
                } else {
                    ""
                }
                val optionsListTag = "$tag.inputContainer"
                BaseSelectInputContainer(
                    optionsListTag,
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The sheet is composed only while expanded is true, so expanded is
                            // set together with isExpanded before the effect calls show.
                            setVisible(expanded, true)
                            setExpanded(isExpanded, true)
                        }
                        .semantics {
                            contentDescription = "$label, $errorTagWithAppendedText"
                            // Gives the click action the spoken label "select Country" for a label
                            // of "Country". The click itself is handled by clickable above,
                            // because the action here is null.
                            onClick(label = "select $label", action = null)
                        },
                    isError = showError,
                ) {
                    PickerInputContents(
                        validationState.key,
                        placeholder,
                        inputContainerStyle,
                        onSelectedAnswerFormat,
                    )
                }
            }

            PickerType.View -> {
                // The View type is sized no smaller than the theme's button minimums. Unlike the
                // Menu container, it shows the trailing icon, and its open logic matches Menu's.
                OutlinedButton(
                    onClick = {
                        setVisible(expanded, true)
                        setExpanded(isExpanded, true)
                    },
                    modifier = Modifier.sizeIn(
                        minWidth = buttonDimens.minWidth,
                        minHeight = buttonDimens.minHeight,
                    ),
                    shape = ApexShapes.buttonShape,
                ) {
                    PickerInputContents(
                        validationState.key,
                        placeholder,
                        inputContainerStyle,
                        onSelectedAnswerFormat,
                        isExpanded = true,
                    )
                }
            }
            else -> {}
        }

        // The message becomes empty text when validation has none. Whether the error line shows is
        // decided by showError alone.
        val fieldError = validationState.validate().message
        ApexFieldError(
            fieldError ?: "",
            showError,
            tag,
            Modifier.padding(top = inputContainerStyle.errorTopPadding),
        )

        // The dismiss callback and the list's expanded-change callback only change isExpanded, so
        // every close goes through the effect's hide, blur and validation steps.
        PickerBottomSheet(
            expanded.value,
            sheetState,
            { setExpanded(isExpanded, false) },
            title,
            tag,
            validationState,
            sections,
            optionsListConfig,
            inputContainerStyle,
            optionsListLabel,
            { setExpanded(isExpanded, it) },
        )
    }
}

/**
 * Changing this flag restarts the show/hide effect.
 */
private fun setExpanded(
    isExpanded: MutableState<Boolean>,
    value: Boolean,
) {
    isExpanded.value = value
}

/**
 * This flag decides whether the sheet is composed at all.
 */
private fun setVisible(
    visible: MutableState<Boolean>,
    value: Boolean,
) {
    visible.value = value
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PickerBottomSheet(
    visible: Boolean,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    title: String,
    a11yBottomSheetTestTag: String,
    fieldHandler: FieldValidationHandler,
    sections: ImmutableList<PickerSection>,
    optionsListConfig: OptionsListConfig,
    inputContainerStyle: InputContainerStyle,
    optionsListLabel: String?,
    onExpandedChange: (Boolean) -> Unit,
) {
    // Nothing is composed while hidden, so the list's scroll state and position records start
    // fresh on each opening.
    if (visible) {
        ApexModalBottomSheet(
            onDismiss,
            title,
            a11yBottomSheetTestTag,
            q0.C1_2.g(Modifier),
            sheetState = sheetState,
        ) {
            // The preselected ids come from the handler's key, read again on each recomposition of
            // the sheet content.
            val selectedIds = fieldHandler.key.toImmutableList()
            // Bottom padding equals the system bars' bottom inset converted to dp. For example, a
            // 48 px inset at density 2 gives 24 dp, which keeps the last items above the
            // navigation bar.
            val insetBottomPadding = with(LocalDensity.current) {
                WindowInsets.systemBars.getBottom(this).toDp()
            }
            // Each change is forwarded to the handler before the close check, so the check reads
            // key after the change. In a single-select list, clearing the only selection leaves
            // key empty and the sheet stays open.
            BottomSheetOptionsList(
                selectedIds,
                sections,
                inputContainerStyle,
                Modifier.padding(bottom = insetBottomPadding),
                optionsListConfig,
                visible,
                fieldHandler,
                optionsListLabel,
            ) { itemIDs ->
                fieldHandler.onSelectedChanged(itemIDs)
                // A single-select list closes as soon as something is selected.
                if (!optionsListConfig.isMultiSelect && fieldHandler.key.isNotEmpty()) {
                    onExpandedChange(false)
                }
            }
        }
    }
}

@Composable
private fun BottomSheetOptionsList(
    selectedIds: ImmutableList<String>,
    sections: ImmutableList<PickerSection>,
    inputContainerStyle: InputContainerStyle,
    modifier: Modifier,
    optionsListConfig: OptionsListConfig,
    visible: Boolean,
    fieldHandler: FieldValidationHandler,
    label: String? = null,
    onSelectionChanged: (List<String>) -> Unit,
) {
    // Remembered here, so the scroll position starts at 0 each time the sheet opens.
    val listState = rememberScrollState()
    // Maps a selectable item's id to its y position, filled in by layout callbacks. It is kept
    // across recompositions.
    val viewportSize = remember { mutableStateMapOf<String, Float>() }
    val viewportTop = remember { mutableStateOf<Float?>(null) }
    // Only the first selected id is used for the initial scroll. Other ids in a multi-select list
    // are not scrolled to.
    var selectedOptionLabel: String? = null
    if (selectedIds.isNotEmpty()) {
        selectedOptionLabel = selectedIds[0]
    }
    // Scrolls to the first selected item once its position has been recorded.
    LaunchedEffect(visible) {
        // visible is always true while this list is composed, so the effect runs once per opening
        // and not on each selection change.
        val selectedId = selectedOptionLabel
        if (!selectedId.isNullOrEmpty()) {
            // Waits until the item and the list have been positioned, then turns the item's root y
            // into an offset within the scrolled content, truncated to an Int, so 412.7 scrolls
            // to 412. An id with no recorded position leaves the list at the top.
            val itemIndex = snapshotFlow {
                // Example: an item at root y 900 under a list whose top is at 300, scrolled by 0,
                // gives 600. After scrolling by 100 the same item sits at 800, and 800 - 300 + 100
                // still gives 600.
                val itemY = viewportSize[selectedId]
                val top = viewportTop.value
                if (itemY != null && top != null) itemY - top + listState.value else null
            }.filterNotNull().first().toInt()
            // scrollTo keeps the value within the scroll range, so an item near the end leaves the
            // list at its maximum scroll.
            listState.scrollTo(itemIndex)
        }
    }
    // Tracking is attached only when something is selected, and to every selectable item rather
    // than just the selected one. Each item's own modifier is kept, the callback is chained after
    // it, and the result is written back onto the section items themselves.
    if (selectedIds.isNotEmpty()) {
        sections.forEachIndexed { sectionIndex, section ->
            section.items.forEachIndexed { itemIndex, item ->
                if (item is OptionsListSelectableItem) {
                    val selectableItem = sections[sectionIndex].items[itemIndex] as OptionsListSelectableItem
                    selectableItem.modifier = item.modifier.then(
                        Modifier.onGloballyPositioned {
                            recordPosition(viewportSize, item, it)
                        },
                    )
                }
            }
        }
    }
    // The position callback sits before verticalScroll, so it reports the viewport's top, which
    // does not move as content scrolls. That top is the reference the scroll offset is measured
    // against.
    val listModifier = modifier
        .padding(horizontal = inputContainerStyle.paddingHorizontal)
        .onGloballyPositioned { viewportTop.value = it.positionInRoot().y }
        .verticalScroll(listState)
    // A separate handler is built from the outer handler's key and validators for the list to
    // drive. Its change callback drops the second argument and passes only the id list on.
    val selectionHandler = rememberFieldValidationHandler(
        fieldHandler.key,
        fieldHandler.validators,
        false,
    ) { list, _ -> onSelectionChanged(list) }
    OptionsList(
        sections,
        listModifier,
        label,
        optionsListConfig,
        selectionHandler,
        false,
    )
}

/**
 * Callers pass only items already checked to be selectable, so the cast holds. Ids are the map
 * keys, so two items sharing an id keep whichever was positioned last.
 */
private fun recordPosition(
    viewportSize: MutableMap<String, Float>,
    item: OptionsListItem,
    coordinates: LayoutCoordinates,
) {
    viewportSize[(item as OptionsListSelectableItem).id] = coordinates.positionInRoot().y
}

/**
 * Shows the placeholder when nothing is selected, or nothing at all when the placeholder is null.
 * Otherwise it shows the caller's formatter applied to the selected ids.
 */
@Composable
private fun PickerInputContents(
    selectedItems: List<String>,
    placeholder: String?,
    containerStyle: InputContainerStyle,
    inputContent: @Composable RowScope.(List<String>) -> Unit,
    isExpanded: Boolean = false,
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With the icon present, weights 9 and 1 give the contents 90% of the row and the icon
        // 10%. Without the icon, the contents take the whole row.
        Row(
            modifier = Modifier
                .weight(9f)
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            if (selectedItems.isEmpty()) {
                placeholder?.let {
                    ApexText(
                        text = it,
                        contentDescription = it,
                        color = containerStyle.textColor,
                        style = containerStyle.textStyle,
                    )
                }
            } else {
                inputContent(selectedItems.toList())
            }
        }
        // Only the View type passes true, so the Menu container shows no icon here.
        if (isExpanded) {
            Icon(
                imageVector = O0.d_2.a(M0.b_2.a_2),
                contentDescription = "Expand",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clearAndSetSemantics { },
                tint = containerStyle.iconColor,
            )
        }
    }
}
