package base.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import app.fds.test.FDSSheetTestTag
import app.ui.text.BaseText
import fds.sheet.FDSSheetCloseIconConfig
import fds.sheet.FDSSheetConfig
import iconbutton.IconButtonTestTag
import iconbutton.IconButtonVariant
import ui.iconbutton.BaseIconButton

/**
 * A reusable bottom sheet component that provides a consistent UI for displaying content.
 *
 * This function displays a bottom sheet with a header that includes a title and close button,
 * followed by a content body. The header components are configurable,
 * allowing for customization of the title and close button text.
 *
 * @param title The title displayed in the header of the bottom sheet.
 * @param onDismissRequest Callback triggered when the user dismisses the sheet.
 * @param modifier The modifier to be applied to the sheet.
 * It can be used to control the alignment, padding, and other properties of the sheet.
 * @param contentModifier The modifier to be applied to the sheet's content area.
 * It can be used to adjust the content's sizing, padding, and scroll behavior.
 * @param closeButtonText The text displayed on the close button in the header.
 * @param testTag A set of test tags to identify different parts of the sheet for UI testing.
 *                - `headerTag: String` Test tag applied to the sheet.
 *                - `titleTag: String` Test tag for the title in the header.
 *                - `closeButtonTag: String` Test tag for the close button text in the header.
 * @param sheetConfig Configuration for the sheet's behavior and appearance, including:
 *                    - Drag handle.
 *                    - Sheet state (open or closed).
 *                    - Window insets for padding adjustments.
 *                    - Properties (e.g., dismiss behavior).
 * @param content The actual content of the sheet, displayed below the header.
 *
 * Example usage:
 * ```
 * showBaseSheet(
 *     title = "Sheet Title",
 *     onDismissRequest = { /* handle dismiss */ },
 *     modifier = Modifier,
 *     contentModifier = Modifier,
 *     closeButtonText = "Close",
 *     testTag = FDSSheetTestTag(
 *         closeButtonTag = "sheetCloseButton",
 *         headerTag = "sheetHeader",
 *         titleTag = "sheetTitle",
 *     ),
 *     content = {
 *          // Display sheet contents
 *     }
 * )
 * ```
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showBaseSheet(
    title: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    contentModifier: Modifier,
    testTag: FDSSheetTestTag = FDSSheetTestTag(),
    closeButtonText: String = DEFAULT_CLOSE_BUTTON_TEXT,
    sheetConfig: FDSSheetConfig =
        FDSSheetConfig(
            sheetState = rememberModalBottomSheetState(),
            dragHandle = { BottomSheetDefaults.DragHandle() },
            windowInsets = BottomSheetDefaults.windowInsets,
            properties = ModalBottomSheetProperties(),
        ),
    content: @Composable ColumnScope.() -> Unit
) {
    // This one tokens instance styles the spacing, the title and the close button text, and it is
    // passed down to sheetTitle.
    val modalBottomSheetTokens = defaultModalBottomSheetTokens()
    // testTag.headerTag is added to the caller's modifier, so it tags the whole sheet, not just
    // the header row.
    modalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier.testTag(testTag.headerTag),
        contentModifier = contentModifier,
        sheetConfig = sheetConfig,
        headerContent = {
            Spacer(modifier = Modifier.height(modalBottomSheetTokens.topTitleSpacing))
            Row(
                modifier =
                    Modifier
                        .padding(start = modalBottomSheetTokens.smallStartPadding)
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f, fill = false), the title gets only the width left after the
                // close button is measured. A long title then wraps instead of pushing the button
                // off the row. A short title keeps its natural width, so SpaceBetween still sends
                // the button to the end.
                sheetTitle(
                    title = title,
                    modifier = Modifier.weight(1f, fill = false),
                    tag = testTag.titleTag,
                    tokens = modalBottomSheetTokens,
                )
                // The close button calls the same onDismissRequest used for swipe and scrim
                // dismissal, so every way of closing the sheet reaches one callback.
                TextButton(
                    modifier = Modifier.testTag("${testTag}.closeButton"),
                    onClick = onDismissRequest,
                ) {
                    // closeButtonTag goes on the text inside the button, not on the TextButton,
                    // which carries its own separate tag.
                    BaseText(
                        text = closeButtonText,
                        testTag = testTag.closeButtonTag,
                        style = modalBottomSheetTokens.buttonTextStyle,
                        color = modalBottomSheetTokens.buttonTextColor,
                    )
                }
            }
        },
        content = content,
    )
}

/**
 * A reusable bottom sheet component that provides a consistent UI for displaying contents.
 *
 * This function displays a bottom sheet with a header that includes a title and close icon, followed by
 * a body section. The header components are configurable,allowing for the customization
 * of the title and close icon contentDescription and drawable resource.
 *
 * @param title The title displayed in the header of the bottom sheet.
 * @param onDismissRequest Callback triggered when the user dismisses the sheet.
 * @param modifier The modifier to be applied to the sheet.
 * It can be used to control the alignment, padding, and other properties of the sheet.
 * @param contentModifier The modifier to be applied to the sheet's content area.
 * It can be used to adjust the content's sizing, padding, and scroll behavior.
 * @param testTag A set of test tags to identify different parts of the sheet for UI testing.
 *                - `headerTag: String` Test tag applied to the sheet.
 *                - `titleTag: String` Test tag for the title in the header.
 *                - `closeIconTag: String` Test tag for the close icon in the header.
 * @param sheetCloseIconConfig Configuration for the close icon button.
 * @param sheetConfig Configuration for the sheet's behavior and appearance, including:
 *                    - Drag handle.
 *                    - Sheet state (open or closed).
 *                    - Window insets for padding adjustments.
 *                    - Properties (e.g., dismiss behavior).
 * @param content The actual content of the sheet, displayed below the header.
 *
 * Example usage:
 * ```
 * showBaseSheetWithCloseIcon(
 *     title = "Sheet Title",
 *     onDismissRequest = { /* handle dismiss */ },
 *     modifier = Modifier,
 *     contentModifier = Modifier,
 *     sheetCloseIconConfig = closeIconConfig,
 *     testTag = FDSSheetTestTag(
 *         closeIconTag = "sheetCloseIconButton",
 *         titleTag = "sheetTitle",
 *         headerTag = "sheetHeader",
 *     ),
 *     content = {
 *          // Display here sheet contents
 *     }
 * )
 * ```
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showBaseSheetWithCloseIcon(
    title: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    contentModifier: Modifier,
    testTag: FDSSheetTestTag = FDSSheetTestTag(),
    sheetCloseIconConfig: FDSSheetCloseIconConfig,
    sheetConfig: FDSSheetConfig =
        FDSSheetConfig(
            sheetState = rememberModalBottomSheetState(),
            dragHandle = { BottomSheetDefaults.DragHandle() },
            windowInsets = BottomSheetDefaults.windowInsets,
            properties = ModalBottomSheetProperties(),
        ),
    content: @Composable ColumnScope.() -> Unit
) {
    // This instance is shared with sheetTitle, so the title here is styled from the same tokens as
    // in showBaseSheet.
    val modalBottomSheetTokens = defaultModalBottomSheetTokens()
    // As in showBaseSheet, headerTag ends up on the sheet modifier and covers the whole sheet.
    modalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier.testTag(testTag.headerTag),
        contentModifier = contentModifier,
        sheetConfig = sheetConfig,
        headerContent = {
            Spacer(modifier = Modifier.height(modalBottomSheetTokens.topTitleExtraSpacing))
            Row(
                modifier =
                    Modifier
                        .padding(start = modalBottomSheetTokens.smallStartPadding)
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is weighted the same way as in showBaseSheet, so the icon button keeps
                // its full size however long the title is.
                sheetTitle(
                    title = title,
                    modifier = Modifier.weight(1f, fill = false),
                    tag = testTag.titleTag,
                    tokens = modalBottomSheetTokens,
                )
                // The contentDescription from sheetCloseIconConfig is what screen readers announce
                // for this button, since it has no visible text. closeIconTag is wrapped in
                // IconButtonTestTag rather than applied as a plain string.
                BaseIconButton(
                    iconButtonVariant =
                        IconButtonVariant.Tertiary(
                            contentDescription = sheetCloseIconConfig.contentDescription,
                            icon = sheetCloseIconConfig.icon,
                        ),
                    testTag = IconButtonTestTag(testTag.closeIconTag),
                    onClick = onDismissRequest,
                )
            }
        },
        content = content,
    )
}

/**
 * A modal bottom sheet component with customizable content, header, and appearance.
 *
 * This function displays a modal bottom sheet with a flexible layout, allowing for custom header
 * and main content. It features a drag handle, customizable appearance, and window inset support
 * for a proper presentation across different devices.
 *
 * @param onDismissRequest Callback triggered when the user dismisses the sheet.
 * @param modifier The modifier to be applied to the sheet.
 * It can be used to control the alignment, padding, and other properties of the sheet.
 * @param contentModifier The modifier to be applied to the sheet's content area.
 * It can be used to adjust the content's sizing, padding, and scroll behavior.
 * @param sheetConfig Configuration for the sheet's behavior and appearance, including:
 *                    - Drag handle.
 *                    - Sheet state (open or closed).
 *                    - Window insets for padding adjustments.
 *                    - Properties (e.g., dismiss behavior).
 * @param headerContent A composable lambda representing the header content of the sheet.
 * @param content A composable lambda representing the main content of the sheet.
 *
 * Example usage:
 * ```
 * modalBottomSheet(
 *     onDismissRequest = { /* handle dismiss */ },
 *     headerContent = {
 *          // Display here sheet header
 *     },
 *     content = {
 *         // Display here sheet contents
 *     },
 *     modifier = Modifier.fillMaxWidth(),
 *     contentModifier = Modifier,
 *     sheetConfig = sheetConfig,
 * )
 * ```
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun modalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    contentModifier: Modifier,
    sheetConfig: FDSSheetConfig,
    headerContent: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Scrim, container colour, elevation and corner radii all come from these tokens; callers can
    // change only what FDSSheetConfig exposes.
    val modalBottomSheetTokens = defaultModalBottomSheetTokens()
    // systemBarsPadding comes before the caller's modifier, so any size or padding the caller
    // passes is measured inside the system-bar insets. The caller's modifier also carries
    // testTag.headerTag, so that tag marks the whole sheet.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.systemBarsPadding().then(modifier),
        sheetState = sheetConfig.sheetState,
        scrimColor = modalBottomSheetTokens.scrimColor,
        containerColor = modalBottomSheetTokens.containerColor,
        tonalElevation = modalBottomSheetTokens.tonalElevation,
        dragHandle = sheetConfig.dragHandle,
        shape =
            RoundedCornerShape(
                topStart = modalBottomSheetTokens.roundedCornerTopStart,
                topEnd = modalBottomSheetTokens.roundedCornerTopEnd,
            ),
        contentWindowInsets = { sheetConfig.windowInsets },
        properties = sheetConfig.properties,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header is placed outside contentModifier so both sheet variants can supply
                // their own title row while sharing the same body layout.
                headerContent()
                // contentModifier wraps only the body. A scroll or padding given here never moves
                // the header, which stays above the body at the top of the sheet.
                Column(modifier = contentModifier) {
                    content()
                }
                // Keeps the content clear of the navigation bar
                Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
            }
        },
    )
}

/**
 * Both sheet variants share this title so its style, tag suffix and heading semantics stay the
 * same.
 */
@Composable
private fun sheetTitle(
    title: String,
    tag: String,
    modifier: Modifier = Modifier,
    tokens: ModalBottomSheetTokens,
) {
    // The title tag always gets a ".title" suffix. For example, titleTag "sheetTitle" yields the
    // test node "sheetTitle.title", so UI tests must match the suffixed form.
    BaseText(
        text = title,
        testTag = "${tag}.title",
        style = tokens.sheetTitleStyle,
        color = tokens.titleTextColor,
        modifier = modifier,
        textModifier =
            Modifier.semantics(mergeDescendants = false) {
                // Marking the title as a heading lets accessibility services jump straight to it
                // when navigating by headings.
                heading()
            },
    )
}

/**
 * This is used only when showBaseSheet gets no closeButtonText. showBaseSheetWithCloseIcon shows
 * an icon and never uses it.
 */
private const val DEFAULT_CLOSE_BUTTON_TEXT = "Done"
