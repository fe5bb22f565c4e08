package app.assistant.ui

import app.chat2.htmlToText
import action.ui.ActionContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import iconbutton.IconButtonVariant
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.presentation.model.MessageContent
import app.assistant.ChatState
import ui.icon.IconSource
import app.theme.ThemeAccessor

/**
 * Renders a selectable option row containing a label, optional sublabel,
 * a leading icon, and a trailing link/deeplink action.
 *
 * The row reacts to hover, focus, and press interactions to update its
 * background and border colors. It also shows a focus ring border when focused or hovered.
 *
 * @param item The message content that drives what action and text to display.
 * @param isLastMessage Whether this option belongs to the latest message.
 * @param isItemLink Whether this option navigates to a link.
 * @param conversationInputState Current state of the conversation input.
 * @param isOptionReselectEnabled Feature-flag check for whether options can be re-selected.
 * @param handleOptionClick Callback invoked with the selectable state when the option is clicked.
 */
@Composable
fun BelleRiaView(
    item: MessageContent,
    isLastMessage: Boolean,
    isItemLink: Boolean = false,
    conversationInputState: ChatState,
    isOptionReselectEnabled: (String) -> Boolean,
    handleOptionClick: (Boolean) -> Unit,
) {
    // Track hover, focus, and press interactions for visual state changes
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    // This is set from the focus callbacks below, next to isFocused from the interaction source.
    // Either one shows the focus ring.
    val hasFocus = remember { mutableStateOf(false) }

    // Compute the resolved visual style based on current interaction state
    val style = getOptionViewStyle(isHovered, isFocused, isPressed)

    // These are seeded from the first resolved style only. Later values arrive through the effect
    // below, which runs after composition. The border width is read from style directly instead.
    val borderColor = remember { mutableStateOf(style.borderColor) }
    val backgroundColor = remember { mutableStateOf(style.backgroundColor) }

    // Sync background and border colors whenever the resolved style changes
    LaunchedEffect(style) {
        // Keyed on style, so the colors are rewritten only when the resolved style differs from
        // the previous key.
        borderColor.value = style.borderColor
        backgroundColor.value = style.backgroundColor
    }

    // Determine if this option can be activated based on chat state and message position
    val isEnabled = remember(isLastMessage, conversationInputState) {
        // The flag callback is not a remember key, so its answer is reused until isLastMessage or
        // conversationInputState changes.
        isOptionSelectable(conversationInputState, isLastMessage, isOptionReselectEnabled)
    }

    // Resolve the trailing action: deeplink icon for app deep links, web-link icon otherwise
    val deepLinkIcon = ImageVector.vectorResource(R.drawable.ffaa_fds_navigate_deeplink_icon)
    val webLinkIcon = ImageVector.vectorResource(R.drawable.ffaa_fds_open_link_icon)
    // The icons are not keys; the action is rebuilt only when the selected message or the link
    // flag changes.
    val actionContent = remember(item.selectedMessage, isItemLink) {
        chooseLinkAction(
            isItemLink = isItemLink,
            selectedMessage = item.selectedMessage,
            deepLinkIcon = deepLinkIcon,
            webLinkIcon = webLinkIcon
        )
    }

    // This is null only when there is no account. An account without a number still yields a
    // string, built from an empty one.
    val accountNumber = item.account?.let { htmlToText(it.accountNumber ?: "") }
    // The account name takes precedence over the message. The message is used when there is no
    // account or the name is null.
    val displayLabel = htmlToText(item.account?.accountName ?: item.message)

    // Leading icon is only shown for options that are not links
    val leadingIcon = if (!isItemLink) {
        IconSource.Icon(ImageVector.vectorResource(R.drawable.ffaa_leading_option_icon))
    } else {
        null
    }

    val actionLabelText = when {
        isItemLink && item.selectedMessage?.startsWith("exampleapp://") == true ->
            stringResource(R.string.ffaa_navigate_deeplink)
        isItemLink -> stringResource(R.string.ffaa_navigate_weblink)
        else -> null
    }

    // Clicks are accepted for the last message or for any link, but the callback receives
    // isEnabled, so a click can arrive with false, for example while waiting for a response.
    // Indication is null because hover, focus and press feedback comes from the style colors,
    // which the shared interactionSource drives.
    FAOptionsActionButton(
        modifier = Modifier
            .clip(RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraLarge))
            .border(
                width = style.borderWidth,
                color = borderColor.value,
                shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraLarge),
            )
            .semantics(mergeDescendants = true) { }
            .onFocusChanged { hasFocus.value = it.isFocused }
            .onFocusEvent { hasFocus.value = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = isLastMessage || isItemLink,
                onClickLabel = actionLabelText,
                role = Role.Button,
                onClick = { handleOptionClick(isEnabled) },
            ),
        fAOptionContent = FAOptionContent(displayLabel, accountNumber, leadingIcon) {
            // Trailing content is always non-null here. So the label is capped at 70% of the
            // width, and a spacer is added even when the action is an empty text.
            FAOptionActionPanel(actionContent)
        },
        isEnabled = isEnabled || isItemLink,
        isItemLink = isItemLink,
        showFocusBorder = isFocused || isHovered || hasFocus.value,
        backgroundColorState = backgroundColor,
    )
}

/**
 * Resolves the [OptionViewStyle] (border color, background color and border width)
 * based on the current hover, focus, and press state of the option row.
 *
 * - Hovered or focused: highlighted border and background, thick border
 * - Pressed: transparent border, highlighted background, no border width
 * - Default: default border and background, thin border
 *
 * @param isHovered Whether the user's pointer is hovering over the row.
 * @param isFocused Whether the row has focus.
 * @param isPressed Whether the user is actively pressing the row.
 * @return An [OptionViewStyle] with the resolved colors and border width.
 */
@Composable
private fun getOptionViewStyle(
    isHovered: Boolean,
    isFocused: Boolean,
    isPressed: Boolean
): OptionViewStyle {
    val defaultBorderColor = MaterialTheme.colorScheme.onSurfaceVariant
    val hoveredFocusedBorderColor = MaterialTheme.colorScheme.onSurfaceVariant
    val hoveredFocusedBackgroundColor = MaterialTheme.colorScheme.outlineVariant
    val defaultBackgroundColor = MaterialTheme.colorScheme.surface

    // Hover and focus are checked before press, so a pressed row that is also focused or hovered
    // keeps the thick highlighted border.
    if (isHovered || isFocused) {
        return OptionViewStyle(
            borderColor = hoveredFocusedBorderColor,
            backgroundColor = hoveredFocusedBackgroundColor,
            borderWidth = ThemeAccessor.measuringTokens.strokeWidth.large
        )
    }
    // A pressed row draws no visible border: its width is zero and its color transparent.
    return if (isPressed) {
        OptionViewStyle(
            borderColor = Color.Transparent,
            backgroundColor = hoveredFocusedBackgroundColor,
            borderWidth = 0.dp
        )
    } else {
        OptionViewStyle(
            borderColor = defaultBorderColor,
            backgroundColor = defaultBackgroundColor,
            borderWidth = ThemeAccessor.measuringTokens.strokeWidth.small
        )
    }
}

/**
 * Determines whether an option can be interacted with, based on the current
 * chat state, message position, and the reselection flag.
 *
 * Rules:
 * - If the assistant is [ChatState.WAITING_RESPONSE], options are never selectable.
 * - Otherwise, an option is selectable if it belongs to the last message **or** if
 *   re-selection is enabled via the feature flag.
 *
 * @param state The current state of the conversation (e.g., waiting for response).
 * @param isLastMessage Whether this option belongs to the last message.
 * @param isOptionReselectEnabled Feature-flag function that checks whether option re-selection is allowed.
 * @return `true` if the option is interactive, `false` otherwise.
 */
private fun isOptionSelectable(
    state: ChatState,
    isLastMessage: Boolean,
    isOptionReselectEnabled: (String) -> Boolean,
): Boolean = when (state) {
    // Waiting for a response overrides both the last-message rule and the reselect flag.
    ChatState.WAITING_RESPONSE -> false
    else -> isLastMessage || isOptionReselectEnabled("Android-FidelityAssistant-OptionsReselect")
}

/**
 * Selects the trailing action displayed on an option row.
 *
 * For link options an icon action is returned: a deep-link icon for app
 * deep links or a web-link icon otherwise.
 * For other options an empty [ActionContent.ActionText] is returned.
 *
 * @param isItemLink Whether this option represents a clickable navigation link.
 * @param selectedMessage The message content of the selected option, used to detect deep links.
 * @param deepLinkIcon The vector icon for deep-link actions.
 * @param webLinkIcon The vector icon for web-link actions.
 * @return A [ActionContent] representing the trailing action for the option row.
 */
private fun chooseLinkAction(
    isItemLink: Boolean,
    selectedMessage: String?,
    deepLinkIcon: ImageVector,
    webLinkIcon: ImageVector
): ActionContent = if (isItemLink) {
    // This prefix test must match the one used for the click label in BelleRiaView.
    val icon = if (selectedMessage?.startsWith("exampleapp://") == true) {
        deepLinkIcon
    } else {
        webLinkIcon
    }
    // The icon gets an empty description. For links the row's onClickLabel names the action.
    ActionContent.ActionIcon(icon, "")
} else {
    // Non-link options get an empty text, which still occupies the trailing slot.
    ActionContent.ActionText("")
}

/**
 * Calculates a padding value for an option row, adding the focus-ring width
 * when the focus ring is shown.
 *
 * @param paddingValue The base padding applied to the row.
 * @param isFocused Whether the focus ring is shown.
 * @param focusedLineWidth The width of the focus-ring border, added to the base padding when focused.
 * @return The resolved [Dp] padding value.
 */
private fun computeLinePadding(
    paddingValue: Dp,
    isFocused: Boolean,
    focusedLineWidth: Dp
): Dp = if (isFocused) paddingValue + focusedLineWidth else paddingValue

/**
 * Renders the option row: an optional leading icon, the label section and
 * optional trailing content, with a background and an optional focus ring border.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FAOptionsActionButton(
    modifier: Modifier,
    fAOptionContent: FAOptionContent,
    testTag: String = "FDSBaseRowSimpleTestTag",
    isEnabled: Boolean = true,
    isItemLink: Boolean,
    showFocusBorder: Boolean = false,
    backgroundColorState: MutableState<Color>,
) {
    val focusedLineWidth = ThemeAccessor.measuringTokens.strokeWidth.large
    val labelContent: @Composable (Modifier) -> Unit = { leadingContentModifier ->
        OptionLabelSection(
            label = fAOptionContent.label,
            modifier = leadingContentModifier,
            sublabel = fAOptionContent.sublabel,
            isEnabled = isEnabled,
        )
    }
    // The ring is drawn at twice the stroke width, e.g. a 2.dp thick stroke gives a 4.dp ring. The
    // padding below grows by only one stroke width.
    BoxWithConstraints(
        modifier = modifier.border(
            width = if (showFocusBorder) focusedLineWidth * 2 else 0.dp,
            color = MaterialTheme.colorScheme.onPrimary,
            shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraLarge),
        ),
    ) {
        val availableWidth = maxWidth
        // The label takes less width when there is trailing content
        val labelWidthFraction = if (fAOptionContent.trailingContent == null) 1.0f else 0.7f
        Row(
            modifier = Modifier
                .testTag(testTag)
                .semantics(mergeDescendants = true) { testTagsAsResourceId = true }
                .background(
                    color = backgroundColorState.value,
                    shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraLarge),
                )
                .height(IntrinsicSize.Max)
                .padding(
                    start = if (isItemLink) {
                        // While the ring shows, every side grows by focusedLineWidth: a 12.dp base
                        // with a 2.dp stroke gives 14.dp.
                        computeLinePadding(
                            ThemeAccessor.measuringTokens.padding.horizontal.small,
                            showFocusBorder,
                            focusedLineWidth
                        )
                    } else {
                        computeLinePadding(
                            ThemeAccessor.measuringTokens.padding.horizontal.large,
                            showFocusBorder,
                            focusedLineWidth
                        )
                    },
                    end = if (isItemLink) {
                        computeLinePadding(
                            ThemeAccessor.measuringTokens.padding.horizontal.medium,
                            showFocusBorder,
                            focusedLineWidth
                        )
                    } else {
                        computeLinePadding(
                            ThemeAccessor.measuringTokens.padding.horizontal.small,
                            showFocusBorder,
                            focusedLineWidth
                        )
                    },
                    top = computeLinePadding(
                        ThemeAccessor.measuringTokens.padding.vertical.large,
                        showFocusBorder,
                        focusedLineWidth
                    ),
                    bottom = computeLinePadding(
                        ThemeAccessor.measuringTokens.padding.vertical.large,
                        showFocusBorder,
                        focusedLineWidth
                    ),
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Only IconSource.Icon is drawn; any other kind of leading icon renders nothing.
            fAOptionContent.leadingVisual?.let { leadingIcon ->
                val imageVector = if (leadingIcon is IconSource.Icon) leadingIcon.icon else null
                imageVector?.let { FAOptionsLeadingElement(isEnabled, it) }
            }
            // With trailing content on a 300.dp-wide row, the label is capped at 210.dp.
            // weight(1f) lets it fill the remaining space up to that cap.
            labelContent(Modifier.widthIn(max = availableWidth * labelWidthFraction).weight(1.0f))
            // The spacer appears only when there is trailing content to separate from the label.
            if (fAOptionContent.trailingContent != null) {
                Spacer(Modifier.size(ThemeAccessor.measuringTokens.spacing.medium))
            }
            fAOptionContent.trailingContent?.invoke(Modifier.size(ThemeAccessor.measuringTokens.assetSize.icon.width))
        }
    }
}

/**
 * Renders the leading visual element (icon) of an option row.
 *
 * The icon tint depends on [isEnabled]. The element carries a test tag for
 * UI-testing and is hidden from accessibility since it is decorative.
 *
 * @param isEnabled Whether the parent option row is enabled, used to select the tint color.
 * @param icon The icon to render.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun FAOptionsLeadingElement(isEnabled: Boolean, icon: ImageVector) {
    // The icon is hidden from accessibility and has no content description, so only the label is
    // announced.
    val iconModifier = Modifier
        .padding(end = ThemeAccessor.measuringTokens.spacing.large)
        .testTag("FDSRowLeadingVisualElement")
        .semantics { invisibleToUser() }
    Icon(
        imageVector = icon,
        contentDescription = null,
        tint = if (isEnabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = iconModifier.size(ThemeAccessor.measuringTokens.assetSize.icon.width),
    )
}

/**
 * Renders the label area of an option row, stacking a primary label
 * and an optional sublabel (e.g., an account number) vertically.
 *
 * Text colors depend on [isEnabled].
 *
 * @param label The primary label text.
 * @param modifier Modifier applied to the label container.
 * @param onClick Callback invoked when the label wraps to more than one line.
 * @param sublabel Optional secondary label text.
 * @param isEnabled Whether the option row is enabled, used to pick text colors.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OptionLabelSection(
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    sublabel: String? = null,
    isEnabled: Boolean = true,
) {
    // The label text is part of the test tag, so the tag changes with the text.
    val labelModifier = modifier.semantics { testTagsAsResourceId = true }
    val labelDetails = FATextDetails(
        label,
        "test-tag-$label",
        MaterialTheme.typography.bodyMedium,
        if (isEnabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant,
    )
    val sublabelDetails = sublabel?.let {
        FATextDetails(
            it,
            "test-tag-$it",
            MaterialTheme.typography.labelMedium,
            if (isEnabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    // onMultiLineLabel runs on every layout pass in which the label has more than one line, not
    // just once. The default is a no-op.
    FALabelSublabelSlot(
        modifier = labelModifier,
        label = labelDetails,
        sublabel = sublabelDetails,
        spacing = ThemeAccessor.measuringTokens.spacing.extraSmall,
        onMultiLineLabel = onClick,
    )
}

/**
 * Stacks a label and an optional sublabel in a column. The sublabel is read
 * character by character by accessibility services.
 */
@Composable
fun FALabelSublabelSlot(
    modifier: Modifier = Modifier,
    label: FATextDetails,
    sublabel: FATextDetails? = null,
    spacing: Dp = ThemeAccessor.measuringTokens.spacing.extraSmall,
    onMultiLineLabel: () -> Unit = {},
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
) {
    // Any alignment other than Start, including centred, maps to TextAlign.End.
    val textAlign = if (horizontalAlignment == Alignment.Start) TextAlign.Start else TextAlign.End
    // Each character is separated by a space so it is read singly, e.g. "1234" becomes "1 2 3 4".
    val sublabelDescription = sublabel?.text?.toCharArray()?.joinToString(" ")
    Column(
        modifier = modifier.testTag("Test-tag-LabelSubLabelSlot"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = horizontalAlignment,
    ) {
        FABaseText(
            text = label.text,
            style = label.style,
            color = label.color,
            textAlign = textAlign,
            onTextLayout = { if (it.lineCount > 1) onMultiLineLabel() },
        )
        // A null or empty sublabel drops both the spacer and the text, so only the label remains.
        if (sublabel != null && sublabel.text.isNotEmpty()) {
            Spacer(Modifier.size(spacing))
            FABaseText(
                text = sublabel.text,
                style = sublabel.style,
                modifier = Modifier.semantics { contentDescription = sublabelDescription ?: "" },
                color = sublabel.color,
                textAlign = textAlign,
            )
        }
    }
}

/**
 * Renders the trailing action of an option row: an icon button or a text.
 */
@Composable
fun FAOptionActionPanel(actionType: ActionContent, modifier: Modifier = Modifier) {
    when (actionType) {
        is ActionContent.ActionIcon -> {
            val icon = actionType.icon
            FABaseIconButton(IconButtonVariant.Tertiary("", icon), modifier)
        }
        is ActionContent.ActionText -> {
            Box {
                FABaseText(
                    text = actionType.text,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = modifier,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.End,
                )
            }
        }
        is ActionContent.CustomActionText -> Unit
    }
}

/**
 * Draws the icon inside a circular clip and has no click handling of its own.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FABaseIconButton(iconButtonVariant: IconButtonVariant, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(CircleShape)
            .semantics(mergeDescendants = true) { testTagsAsResourceId = true }
            .testTag("FABaseIconButtonTestTag"),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = iconButtonVariant.icon,
            contentDescription = iconButtonVariant.contentDescription,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier
                .size(ThemeAccessor.measuringTokens.assetSize.icon.width)
                .testTag("FAOptionIconTag"),
        )
    }
}

/**
 * Text that falls back to the style's color, then to the theme color, when no
 * color is given. Multi-line text is aligned to the top of its row.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FABaseText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Starts at 1 and is updated from onTextLayout. Text that wraps is first placed centred and
    // switches to top alignment on the next composition.
    val lineCount = remember { mutableIntStateOf(1) }
    // An explicit color comes first, then the style's color, then the theme fallback.
    val textColor = color.takeOrElse { style.color.takeOrElse { MaterialTheme.colorScheme.onSurfaceVariant } }
    // In TextStyle.merge, specified values of the argument override the style, so an unspecified
    // textAlign keeps the style's own alignment.
    val mergedStyle = style.merge(TextStyle(color = textColor, textAlign = textAlign))
    Row(
        modifier = modifier,
        verticalAlignment = if (lineCount.intValue > 1) Alignment.Top else Alignment.CenterVertically,
        horizontalArrangement = when (textAlign) {
            // Justify, Left, Start and Unspecified all fall through to Arrangement.Start.
            TextAlign.Center -> Arrangement.Center
            TextAlign.End, TextAlign.Right -> Arrangement.End
            else -> Arrangement.Start
        },
    ) {
        BasicText(
            text = text,
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("testTag_$text"),
            style = mergedStyle,
            onTextLayout = {
                lineCount.intValue = it.lineCount
                onTextLayout(it)
            },
            overflow = overflow,
            softWrap = true,
            maxLines = Int.MAX_VALUE,
            minLines = 1,
        )
    }
}
