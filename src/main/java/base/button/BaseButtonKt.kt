/*
 * Draws a Material 3 Button whose sizes, shape and label style come from the variant's layout
 * tokens and whose colors come from its color tokens. On an enabled button, the focus-and-hover
 * colors replace the resting ones while the shared interaction source reports hover or focus.
 * Disabled buttons read a separate disabled token set. The content row holds an optional leading
 * icon, the label and an optional trailing icon. Each of these gets a test tag built from the
 * caller's tag, and elevation stays at zero in every state.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package base.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import base.extensions.underline
import app.ui.text.BaseText
import com.solberia.apex.cl.R

/**
 * Base composable for all buttons.
 *
 * @param text [String] for button text
 * @param onClick callback invoked when this button is clicked
 * @param testTag [String] for semantics of button content
 * @param modifier [Modifier] for external modifier configuration
 * @param variant [ButtonVariant] for variant type of button
 * @param size [ButtonSize] for size configuration of button
 * @param leadingIcon [ImageVector]? for leading icon, null if not needed
 * @param trailingIcon [ImageVector]? for trailing icon, null if not needed
 * @param enabled For disabled button configuration
 * @param interactionSource For listening on interaction events on the button
 */
@Composable
public fun BaseButton(
  text: String,
  onClick: () -> Unit,
  testTag: String,
  modifier: Modifier = Modifier,
  variant: ButtonVariant = ButtonVariant.SUBMIT,
  size: ButtonSize = ButtonSize.LARGE,
  leadingIcon: ImageVector? = null,
  trailingIcon: ImageVector? = null,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
  // Both states are read from the same interactionSource that is handed to Button, so they follow
  // that button's own pointer and focus events; a caller-supplied source can watch the same
  // events.
  val hovered by interactionSource.collectIsHoveredAsState()
  val focused by interactionSource.collectIsFocusedAsState()
  val tokens = variant.buttonTokens()
  // These colors also fill Material's disabled slots below, so a disabled button shows exactly the
  // disabled token colors rather than Material's own defaults.
  val colorTokens =
    if (enabled) variant.buttonColorTokens() else variant.disabledBaseButtonColorTokens()
  // Both Triples list content, background, border in the same order as this destructuring. For
  // example, an enabled hovered button gets the focus-and-hover trio, while a disabled focused
  // button falls to the else branch and keeps its plain disabled colors.
  val (contentColor, backgroundColor, borderColor) =
    if (enabled && (hovered || focused)) {
      Triple(
        colorTokens.focusAndHoverContentColor,
        colorTokens.focusAndHoverBackgroundColor,
        colorTokens.focusAndHoverBorderColor,
      )
    } else {
      Triple(
        colorTokens.contentColor,
        colorTokens.backgroundColor,
        colorTokens.borderColor,
      )
    }
  CompositionLocalProvider {
    val unlabelledContentDescription =
      stringResource(R.string.a11y_button_unlabeled_content_description)

    // The when must cover every ButtonSize entry. Only a lower bound is set, and an infinite max
    // height lets a wrapped label make the button taller.
    val minHeight = when (size) {
      ButtonSize.LARGE -> tokens.largeMinHeight
      ButtonSize.SMALL -> tokens.smallMinHeight
    }
    Button(
      onClick = onClick,
      modifier = modifier
        .widthIn(
          min = tokens.minWidth,
        )
        .heightIn(
          min = minHeight,
          max = Dp.Infinity,
        )
        .semantics(mergeDescendants = true) {
          testTagsAsResourceId = true
          role = Role.Button
          // With an empty label the merged semantics would carry no text, so a localized fallback
          // description gives screen readers something to announce.
          if (text.isEmpty()) {
            contentDescription = unlabelledContentDescription
          }
        }
        .testTag(testTag),
      shape = tokens.buttonShape,
      enabled = enabled,
      elevation = buttonElevationFlat(),
      colors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = contentColor,
        disabledContainerColor = colorTokens.backgroundColor,
        disabledContentColor = colorTokens.contentColor,
      ),
      border = if (borderColor.isSpecified) {
        // The border width from the layout tokens is used only here, and only when the chosen
        // color is specified.
        BorderStroke(
          width = tokens.borderWidth,
          color = borderColor,
        )
      } else {
        null
      },
      interactionSource = interactionSource,
    ) {
      // Icons are sized from the label's text style
      val iconModifier = Modifier.size(
        LocalDensity.current.run { tokens.labelStyle.fontSize.toDp() },
      )
      if (leadingIcon != null) {
        // The leading icon gets spacing only on its end side and the trailing icon only on its
        // start side, so the gap always sits between icon and label.
        BaseButtonIcon(
          leadingIcon,
          contentColor,
          iconModifier.padding(end = tokens.itemSpacing)
            .testTag("$testTag.leadingIcon"),
        )
      }
      val isUnderlineType = variant == ButtonVariant.UNDERLINEDACTION
      // Weight with fill false lets the label shrink or wrap when space is tight without
      // stretching when there is room. The underline takes the theme's primary color, not
      // contentColor.
      BaseText(
        text = text,
        style = tokens.labelStyle,
        testTag = "$testTag.label",
        modifier = Modifier.weight(1f, fill = false)
          .then(
            if (isUnderlineType) Modifier.underline(MaterialTheme.colorScheme.primary) else Modifier,
          ),
        color = contentColor,
      )
      if (trailingIcon != null) {
        BaseButtonIcon(
          trailingIcon,
          contentColor,
          iconModifier.padding(start = tokens.itemSpacing)
            .testTag("$testTag.trailingIcon"),
        )
      }
    }
  }
}

/**
 * Every state is set to zero, so the button never casts a shadow or changes elevation on press,
 * focus, hover or disable.
 */
@Composable
private fun buttonElevationFlat(): ButtonElevation = ButtonDefaults.buttonElevation(
  defaultElevation = 0.dp,
  pressedElevation = 0.dp,
  focusedElevation = 0.dp,
  hoveredElevation = 0.dp,
  disabledElevation = 0.dp,
)

@Composable
private fun BaseButtonIcon(
  icon: ImageVector,
  tint: Color,
  modifier: Modifier = Modifier,
) {
  // The null description marks the icon as decorative; the button's merged semantics rely on the
  // label instead.
  Icon(icon, null, modifier, tint)
}
