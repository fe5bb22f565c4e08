package ui.optionGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.state.ToggleableState
import app.fds.test.OptionListGroupTestTag
import app.selectall.SelectAllOptions
import app.ui.text.BaseText
import checkbox.BaseTristateCheckbox
import belleria.BelleRiaCustomComposable
import belleria.BelleRiaListItem
import belleria.BelleRiaListItemWatermark
import belleria.BelleRiaListSection
import belleria.BelleRiaTooltip
import ui.core.InlineErrorMessage
import ui.listsectionheader.BaseListSectionHeader
import ui.radio.BaseRadio
import ui.radio.RadioGroupTokens
import ui.radio.defaultRadioGroupTokens

/**
 * A composable function that displays a group of options with optional section headers, prompt text,
 * body text, and error messages. Supports both single and multiple selection modes.
 *
 * @param sections A list of sections containing the options to display.
 *
 * @param value The set of currently selected option item IDs.
 *
 * @param onClick Callback that is invoked when an option is changed.
 *
 * @param isSingleSelect If true, only one option can be selected at a time. If false, multiple
 *   options can be selected.
 *
 * @param modifier Modifier to be applied to the layout.
 *
 * @param prompt Optional prompt text displayed above the options.
 *
 * @param body Optional body text displayed above the options.
 *
 * @param error Optional error message displayed below the body text.
 *
 * @param testTags Container for test tags used for UI testing.
 *
 * @param hidden If true, the entire group is hidden from view.
 *
 * @param selectAll Indicates whether the select all checkbox should be shown and provides its label.
 */

@Composable
fun BaseOptionsGroup(
    sections: List<BelleRiaListSection>,
    value: Set<String>,
    onClick: (Set<String>) -> Unit,
    isSingleSelect: Boolean,
    modifier: Modifier = Modifier,
    prompt: String? = null,
    body: String? = null,
    error: String? = null,
    testTags: OptionListGroupTestTag = OptionListGroupTestTag(),
    hidden: Boolean = false,
    selectAll: SelectAllOptions = SelectAllOptions()
) {
    // When hidden, nothing is emitted and no state is remembered.
    if (!hidden) {
        val tokens = defaultRadioGroupTokens()

        // Apply SelectAll padding
        val optionPadding = if (selectAll.selectAllBoxEnabled) {
            // Options are indented only when the select-all checkbox is shown above them.
            PaddingValues(horizontal = tokens.horizontalPadding)
        } else {
            PaddingValues()
        }

        // Modifier shared by the options (horizontal padding only when select all is present)
        val common = Modifier.padding(optionPadding)

        // Select-all state lives only here and starts from the enabled items found in `value`.
        // Individual clicks and the select-all click change it. It sits inside the `hidden` check,
        // so hiding the group drops it, and showing the group again derives it from `value` anew.
        val selectAllState = remember {
            val enabledIds = sections.flatMap { it.items }
                .filterIsInstance<BelleRiaListItem>()
                .filter { it.enabled }
                .map { it.itemId }
                .toSet()
            mutableStateOf(
                when {
                    enabledIds.isNotEmpty() && value.containsAll(enabledIds) -> ToggleableState.On
                    value.any { it in enabledIds } -> ToggleableState.Indeterminate
                    else -> ToggleableState.Off
                }
            )
        }

        sections.firstOrNull()?.tooltip

        // ---- Main composable
        Column(
            modifier = modifier.testTag(testTags.rootId)
        ) {
            // Build a modifier for each text element with its own horizontal padding
            val modifierContent = Modifier.padding(horizontal = tokens.horizontalPadding)

            // Prompt section
            Prompt(
                prompt = prompt,
                tokens = tokens,
                testTags = testTags,
                nextOnSameLine = (!body.isNullOrBlank() || !error.isNullOrBlank() || !selectAll.selectAllBoxEnabled),
                modifier = modifierContent
            )
            // Body section
            Body(
                body = body,
                tokens = tokens,
                testTags = testTags,
                hideSpacer = false,
                nextOnSameLine = (!error.isNullOrBlank() || !selectAll.selectAllBoxEnabled),
                modifier = modifierContent
            )
            // Error message section
            ErrorMessage(
                error = error,
                tokens = tokens,
                testTags = testTags,
                nextOnSameLine = !selectAll.selectAllBoxEnabled,
                modifier = modifierContent
            )
            // Select All Checkbox
            SelectAllCheckbox(
                selectAll = selectAll,
                selectAllState = selectAllState.value,
                group = sections,
                checkedItems = value,
                onSelectAllStateChange = { newState ->
                    selectAllState.value = newState
                },
                onItemsChanged = onClick,
                testTags = testTags
            )

            // Sections and their options
            sections.forEachIndexed { groupIndex, (header, itemList, tooltip) ->
                // Sections (headers)
                OptionSectionHeader(
                    section = header,
                    tooltip = null,
                    testTags = testTags,
                    sectionIndex = groupIndex,
                    tokens = tokens,
                    modifier = modifierContent
                )
                // Options
                itemList.forEach { belleRia ->
                    val isChecked = value.contains(belleRia.itemId)
                    // Works from `isChecked` as it was before this click. The select-all state is
                    // derived first, then the toggled set is reported. From Off, checking an item
                    // moves it to Indeterminate, or On when all enabled items are then selected.
                    val onCheckboxClick: () -> Unit = {
                        // Update Select All
                        val allBoxIds = sections.flatMap { it.items }
                            .filterIsInstance<BelleRiaListItem>()
                            .filter { it.enabled }
                            .map { it.itemId }
                            .toSet()
                        val newState = when {
                            // Unchecking any item while everything is selected leaves a partial
                            // selection.
                            selectAllState.value == ToggleableState.On && isChecked ->
                                ToggleableState.Indeterminate
                            selectAllState.value == ToggleableState.Off && !isChecked -> {
                                if (allBoxIds == value + belleRia.itemId) {
                                    ToggleableState.On
                                } else {
                                    ToggleableState.Indeterminate
                                }
                            }
                            // Checking an item becomes On only if the result equals the enabled
                            // ids exactly. For example, with enabled ids {a, b, c}, value {a, b}
                            // and a click on c, {a, b, c} matches, so the state becomes On. A
                            // selected id of a disabled item would block the match.
                            selectAllState.value == ToggleableState.Indeterminate && !isChecked -> {
                                if (allBoxIds == value + belleRia.itemId) {
                                    ToggleableState.On
                                } else {
                                    selectAllState.value
                                }
                            }
                            // Reached only for a checked item, because unchecked clicks stop at
                            // the branch above. With size 1 this unchecks the last selected id, so
                            // the state becomes Off.
                            selectAllState.value == ToggleableState.Indeterminate && value.size == 1 ->
                                ToggleableState.Off
                            else -> selectAllState.value
                        }
                        selectAllState.value = newState
                        // Update selected items
                        onClick(
                            if (isChecked) {
                                value - belleRia.itemId
                            } else {
                                value + belleRia.itemId
                            }
                        )
                    }
                    // Replaces the selection with this one id. Clicking an already selected radio
                    // reports the same single-id set again.
                    val onRadioClick: () -> Unit = {
                        onClick(setOf(belleRia.itemId))
                    }
                    when (belleRia) {
                        is BelleRiaCustomComposable -> {
                            Box(
                                modifier = Modifier.testTag(testTags.customComposableId)
                            ) {
                                // Custom content gets the same padding as the built-in options so
                                // it can line up with them. It is given no checked state or click
                                // handler.
                                belleRia.content(optionPadding)
                            }
                        }
                        is BelleRiaListItem -> {
                            SelectableOption(
                                option = belleRia,
                                testTags = testTags,
                                isSingleSelect = isSingleSelect,
                                isChecked = isChecked,
                                modifier = common,
                                onRadioClick = onRadioClick,
                                onCheckboxClick = onCheckboxClick
                            )
                        }
                        is BelleRiaListItemWatermark -> {
                            // The wrapper decides how the inner option is drawn. Selection and
                            // clicks still use the wrapper's `itemId`, not the inner option's.
                            belleRia.watermarkComposable {
                                SelectableOption(
                                    option = belleRia.toListItem(),
                                    testTags = testTags,
                                    isSingleSelect = isSingleSelect,
                                    isChecked = isChecked,
                                    modifier = common,
                                    onRadioClick = onRadioClick,
                                    onCheckboxClick = onCheckboxClick
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun OptionSectionHeader(
    section: String?,
    tooltip: BelleRiaTooltip?,
    testTags: OptionListGroupTestTag,
    sectionIndex: Int,
    tokens: RadioGroupTokens,
    modifier: Modifier = Modifier
) {
    // Vertical padding uses the body spacer on both sides of the header. The test tag is indexed
    // by section position, so reordering sections changes the tags.
    BaseListSectionHeader(
        label = section ?: "",
        modifier = modifier.padding(vertical = tokens.spacerBody),
        testTag = testTags.sectionHeaderTestTag(sectionIndex)
    )
}

@Composable
private fun Prompt(
    prompt: String?,
    tokens: RadioGroupTokens,
    testTags: OptionListGroupTestTag,
    nextOnSameLine: Boolean,
    modifier: Modifier
) {
    if (!prompt.isNullOrBlank()) {
        BaseText(
            text = prompt,
            modifier = modifier,
            style = tokens.promptTextStyle,
            color = tokens.promptTextColor,
            testTag = testTags.promptId
        )
        // The small gap is used when more text follows or no select-all checkbox comes next. The
        // larger group gap separates the prompt from a select-all checkbox that follows directly.
        if (nextOnSameLine) {
            Spacer(modifier = Modifier.height(tokens.spacerBody))
        } else {
            Spacer(modifier = Modifier.height(tokens.spacerGroup))
        }
    }
}

@Composable
private fun SelectableOption(
    option: BelleRiaListItem,
    testTags: OptionListGroupTestTag,
    isSingleSelect: Boolean,
    isChecked: Boolean,
    modifier: Modifier,
    onRadioClick: () -> Unit,
    onCheckboxClick: () -> Unit
) {
    // The Box gives the watermark a parent to match in size, so the image covers exactly the
    // option's area.
    Box(
        modifier = Modifier
    ) {
        // Watermark (background) overlays if any
        Watermark(
            backgroundPainter = option.backgroundPainter,
            modifier = Modifier.matchParentSize().testTag(testTags.painterId)
        )
        // Actual selectable option
        if (isSingleSelect) {
            BaseRadio(
                selected = isChecked,
                label = option.label,
                onClick = onRadioClick,
                value = option.value,
                subLabel = option.sublabel,
                helperText = option.subvalue,
                tag = testTags.itemTestTag(option.itemId),
                enabled = option.enabled
            )
        } else {
            // Item checkboxes only show On or Off. The indeterminate state is used only by the
            // select-all checkbox.
            BaseTristateCheckbox(
                state = if (isChecked) ToggleableState.On else ToggleableState.Off,
                onClick = onCheckboxClick,
                label = option.label,
                trailingText = option.value,
                helperText = option.sublabel,
                errorText = option.subvalue,
                testTag = testTags.itemTestTag(option.itemId),
                modifier = modifier,
                enabled = option.enabled
            )
        }
    }
}

@Composable
private fun ErrorMessage(
    error: String?,
    tokens: RadioGroupTokens,
    testTags: OptionListGroupTestTag,
    nextOnSameLine: Boolean,
    modifier: Modifier
) {
    if (!error.isNullOrBlank()) {
        InlineErrorMessage(
            errorMessage = error,
            showError = true, // Always true when using errorMessage
            testTag = testTags.checkboxGroupId,
            modifier = modifier,
            typeScale = tokens.errorTextStyle
        )
        // Otherwise the gap is chosen as for the prompt; the group gap appears only when a
        // select-all checkbox follows.
        if (nextOnSameLine) {
            Spacer(modifier = Modifier.size(tokens.spacerBody))
        } else {
            Spacer(modifier = Modifier.height(tokens.spacerGroup))
        }
    }
}

@Composable
private fun Body(
    body: String?,
    tokens: RadioGroupTokens,
    testTags: OptionListGroupTestTag,
    hideSpacer: Boolean,
    nextOnSameLine: Boolean,
    modifier: Modifier
) {
    if (!body.isNullOrBlank()) {
        BaseText(
            text = body,
            style = tokens.bodyTextStyle,
            modifier = modifier,
            color = tokens.bodyTextColor,
            testTag = testTags.bodyId
        )
        // Otherwise the gap is chosen the same way as for the prompt, from what follows the body.
        if (!hideSpacer) {
            if (nextOnSameLine) {
                Spacer(modifier = Modifier.height(tokens.spacerBody))
            } else {
                Spacer(modifier = Modifier.height(tokens.spacerGroup))
            }
        }
    }
}

@Composable
private fun Watermark(
    backgroundPainter: Painter?,
    modifier: Modifier
) {
    // A null painter draws nothing, so the option shows without a background.
    backgroundPainter?.let { painter ->
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun SelectAllCheckbox(
    selectAll: SelectAllOptions,
    selectAllState: ToggleableState,
    group: List<BelleRiaListSection>,
    checkedItems: Set<String>,
    onSelectAllStateChange: (ToggleableState) -> Unit,
    onItemsChanged: (Set<String>) -> Unit,
    testTags: OptionListGroupTestTag
) {
    if (selectAll.selectAllBoxEnabled) {
        BaseTristateCheckbox(
            state = selectAllState,
            onClick = {
                when (selectAllState) {
                    // Clears the whole selection, including ids of disabled items.
                    ToggleableState.On -> {
                        onSelectAllStateChange(ToggleableState.Off)
                        onItemsChanged(emptySet())
                    }
                    // Indeterminate and Off both select every enabled item. Ids of disabled items
                    // are left out, so any that were selected are dropped. The state moves to On
                    // even when no change is reported.
                    ToggleableState.Indeterminate, ToggleableState.Off -> {
                        onSelectAllStateChange(ToggleableState.On)
                        val allItems = group.flatMap { it.items }
                            .filterIsInstance<BelleRiaListItem>()
                            .filter { it.enabled }
                            .map { it.itemId }
                            .toSet()
                        if (allItems != checkedItems) { // notify only when the selection changes
                            onItemsChanged(allItems)
                        }
                    }
                }
            },
            label = selectAll.label,
            testTag = testTags.selectAllTag,
            enabled = true
        )
    }
}
