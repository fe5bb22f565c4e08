package base.row.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import app.ui.base.baseSurface
import app.graphics.layer.I_2
import ui.text.BaseText

/**
 * Interactive base Row Simple.
 *
 * @param labelText The text to be displayed on the label.
 * @param testTag The test tag for the row simple.
 * @param onClick The callback to be invoked when this row simple is clicked.
 * @param modifier The modifier to be applied to this row simple.
 * @param enabled Controls the enabled state of this row simple. With a disabled state, the row simple cannot be clicked, and its display (colourful) follows the color settings of the theme.
 * @param subLabel The text to be displayed on the subLabel (optional).
 * @param interactionSource The MutableInteractionSource representing the stream of Interactions for this row. You can create and pass in your own remembered MutableInteractionSource if you want to observe Interactions and customize the appearance / behavior of this row simple in different Interactions.
 */
@Composable
fun BaseRowSimple(
    labelText: String,
    testTag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    subLabel: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // With empty leading content, the label starts directly at startPadding.
    RowSimpleInteractiveWrapperImpl(
        labelText = labelText,
        testTag = testTag,
        interactionSource = interactionSource,
        onClick = onClick,
        enabled = enabled,
        subLabel = subLabel,
        tokens = tRowSimpleTokens(),
        modifier = modifier,
        leadingContent = {}
    )
}

/**
 * Non interactive base Row Simple.
 *
 * @param labelText The text to be displayed on the label.
 * @param testTag The test tag for the row simple.
 * @param modifier The modifier to be applied to this row simple.
 * @param subLabel The text to be displayed on the secondary sub label (optional).
 */
@Composable
fun BaseRowSimpleText(
    labelText: String,
    testTag: String,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
) {
    // Enabled is fixed to true, so the texts always use the primary and secondary colours. No
    // clickable is applied, so there is no ripple and no button role.
    RowSimpleImpl(
        labelText = labelText,
        testTag = testTag,
        color = I_2.b.f(),
        enabled = true,
        subLabel = subLabel,
        tokens = tRowSimpleTokens(),
        modifier = modifier,
        leadingContent = {}
    )
}

/**
 * Interactive base Row Simple with the Icon leading label.
 *
 * @param labelText The text to be displayed on the label.
 * @param testTag The test tag for the row simple.
 * @param icon The vector image used for the leading icon of this row simple.
 * @param alignment The vertical alignment of this icon along row simple
 * @param contentDescription The description for accessibility to be used by this icon.
 * @param onClick The callback to be invoked when this row simple is clicked.
 * @param modifier The modifier to be applied to this row simple.
 * @param enabled Controls the enabled state of this row simple. With a disabled state, the row simple cannot be clicked, and its display (colourful) follows the color settings of the theme.
 * @param subLabel The text to be displayed on the secondary sub label (optional).
 * @param interactionSource The MutableInteractionSource representing the stream of Interactions for this row. You can create and pass in your own remembered MutableInteractionSource if you want to observe Interactions and customize the appearance / behavior of this row simple in different Interactions.
 */
@Composable
fun BaseRowSimpleIcon(
    labelText: String,
    testTag: String,
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    subLabel: String? = null,
    alignment: IconAlignment = IconAlignment.CENTER,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Tokens are read once so the icon tint, size and spacing match the row built from the same
    // instance.
    val tokens = tRowSimpleTokens()
    RowSimpleInteractiveWrapperImpl(
        labelText = labelText,
        testTag = testTag,
        interactionSource = interactionSource,
        onClick = onClick,
        enabled = enabled,
        subLabel = subLabel,
        tokens = tokens,
        modifier = modifier
    ) {
        // This align overrides the Row's CenterVertically for the icon only. With TOP and a sub
        // label, the icon lines up with the label instead of the two-line block.
        Icon(
            painter = rememberVectorPainter(icon),
            contentDescription = contentDescription,
            tint = if (enabled) tokens.primaryColor else tokens.disabledColor,
            modifier =
                Modifier
                    .rowSimpleIcon(tokens, testTag)
                    .align(alignment.verticalAlignment())
        )
        // This keeps the label off the icon. Variants with empty leading content get no gap, and
        // the label starts at startPadding.
        Spacer(modifier = Modifier.width(tokens.iconSpacing))
    }
}

/**
 * Non interactive Base Row Simple with the icon Leading label.
 *
 * @param labelText The text to be displayed on the label.
 * @param testTag The test tag for the row simple.
 * @param icon The vector image used for the leading icon of this row simple.
 * @param alignment The vertical alignment of this icon along row simple
 * @param contentDescription The description for accessibility to be used by this icon.
 * @param modifier The modifier to be applied to this row simple.
 * @param subLabel The text to be displayed on the subLabel (optional).
 */
@Composable
fun BaseRowSimpleWithIcon(
    labelText: String,
    testTag: String,
    icon: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    alignment: IconAlignment = IconAlignment.CENTER,
) {
    val tokens = tRowSimpleTokens()
    RowSimpleImpl(
        labelText = labelText,
        testTag = testTag,
        color = I_2.b.f(),
        enabled = true,
        subLabel = subLabel,
        tokens = tokens,
        modifier = modifier
    ) {
        // The tint is always primary because this row is never disabled.
        Icon(
            painter = rememberVectorPainter(icon),
            contentDescription = contentDescription,
            tint = tokens.primaryColor,
            modifier =
                Modifier
                    .rowSimpleIcon(tokens, testTag)
                    .align(alignment.verticalAlignment())
        )
        Spacer(modifier = Modifier.width(tokens.iconSpacing))
    }
}

/**
 * RowSimple row implementation (common logic).
 *
 * @param labelText The text to be displayed on the label.
 * @param testTag The test tag for the row simple.
 * @param color The color of background of the row.
 * @param enabled Controls the enabled state of this row simple. With a disabled state, the row simple cannot be clicked, and its display (colourful) follows the color settings of the theme.
 * @param subLabel The text to be displayed on the secondary sub label (optional).
 * @param tokens RowSimple tokens to be used for custom styles.
 * @param modifier The modifier to be applied to this row simple.
 * @param leadingContent The leading content of the row simple.
 */
@Composable
fun RowSimpleImpl(
    labelText: String,
    testTag: String,
    color: Long,
    enabled: Boolean,
    subLabel: String?,
    tokens: RowSimpleTokens,
    modifier: Modifier = Modifier,
    leadingContent: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier, including any clickable added by the interactive wrapper, lands on
    // the surface. Merging descendants makes label, sub label and icon one accessibility node. The
    // surface colour is always I_2.b.f(); the color parameter only paints the inner Row.
    baseSurface(
        modifier = modifier.semantics(mergeDescendants = true) {},
        color = I_2.b.f()
    ) {
        // Background comes before padding, so the colour also fills the padded area. Tags follow
        // the testTag scheme: "row" gives "row.label", "row.subLabel" and, for icons, "row.icon".
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(color = Color(color.toULong()))
                    .padding(
                        start = tokens.startPadding,
                        top = if (!subLabel.isNullOrEmpty()) tokens.topPaddingWithSublabel else tokens.topPaddingWithoutSublabel,
                        end = tokens.endPadding,
                        bottom = if (!subLabel.isNullOrEmpty()) tokens.bottomPaddingWithSublabel else tokens.bottomPaddingWithoutSublabel
                    )
                    .testTag(tag = testTag),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is called with the Row's scope so leading content can use RowScope modifiers
            // such as align. It runs before the Column so it sits left of the label.
            leadingContent(this)
            // Weight 1 gives the texts all width left after the leading content; without it, long
            // labels could push past the end padding.
            Column(
                modifier =
                    Modifier.weight(1f)
            ) {
                BaseText(
                    text = labelText,
                    textStyle = tokens.labelTextStyle,
                    textColor = if (enabled) tokens.primaryColor else tokens.disabledColor,
                    modifier = Modifier.fillMaxWidth(),
                    testTag = "$testTag.label"
                )

                // Only null skips the sub label. An empty string still renders an empty second
                // text, while the paddings above use the without-sublabel values because they test
                // isNullOrEmpty.
                subLabel?.apply {
                    BaseText(
                        text = subLabel,
                        textStyle = tokens.subLabelTextStyle,
                        textColor = if (enabled) tokens.secondaryColor else tokens.disabledColor,
                        modifier = Modifier.fillMaxWidth(),
                        testTag = "$testTag.subLabel"
                    )
                }
            }
        }
    }
}

/**
 * RowSimple row interactive wrapper implementation (common logic).
 *
 * @param labelText The text to be displayed on the label.
 * @param testTag The test tag for the row simple.
 * @param interactionSource The MutableInteractionSource representing the stream of Interactions for this row. You can create and pass in your own remembered MutableInteractionSource if you want to observe Interactions and customize the appearance / behavior of this row simple in different Interactions.
 * @param onClick The callback to be invoked when this row simple is clicked.
 * @param enabled Controls the enabled state of this row simple. With a disabled state, the row simple cannot be clicked, and its display (colourful) follows the color settings of the theme.
 * @param subLabel The text to be displayed on the secondary sub label (optional).
 * @param tokens RowSimple tokens to be used for custom styles.
 * @param modifier The modifier to be applied to this row simple.
 * @param leadingContent The leading content of the row simple.
 */
@Composable
fun RowSimpleInteractiveWrapperImpl(
    labelText: String,
    testTag: String,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    enabled: Boolean,
    subLabel: String?,
    tokens: RowSimpleTokens,
    modifier: Modifier = Modifier,
    leadingContent: @Composable RowScope.() -> Unit
) {
    // Clickable is added to the caller's modifier before RowSimpleImpl adds the semantics merge,
    // so the whole surface is the touch target. When enabled is false, onClick is not invoked, but
    // the row keeps its role and layout. The ripple reports through the given interactionSource,
    // so a caller observing it sees press interactions.
    RowSimpleImpl(
        labelText = labelText,
        testTag = testTag,
        color = I_2.b.f(),
        enabled = enabled,
        subLabel = subLabel,
        tokens = tokens,
        modifier =
            modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                ),
        leadingContent = leadingContent
    )
}

/**
 * Maps the icon alignment of a row simple to the vertical alignment used inside the row.
 */
@Stable
fun IconAlignment.verticalAlignment(): Alignment.Vertical {
    // Only TOP aligns to the top; every other value falls back to centring.
    return when (this) {
        IconAlignment.TOP -> Alignment.Top
        else -> Alignment.CenterVertically
    }
}

/**
 * Sizes the leading icon from the tokens and tags it with "<testTag>.icon".
 */
fun Modifier.rowSimpleIcon(tokens: RowSimpleTokens, testTag: String): Modifier {
    // This gives the icon a fixed size from tokens. With testTag "row" the tag is "row.icon".
    return this.size(tokens.iconSize).testTag("$testTag.icon")
}
