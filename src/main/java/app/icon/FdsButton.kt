/*
 * Defines four composable buttons that pass every argument unchanged to BaseButton. They differ
 * only in the ButtonVariant they send, their default test tag, and how far callers can set size
 * and icon. Each remembers its own MutableInteractionSource by default, so that source survives
 * recomposition unless the caller passes one in, for example to observe presses from outside.
 */
package app.icon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.button.BaseButton
import app.button.ButtonVariant
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/**
 * Callers may set both size and icon; leaving them unset passes IconSize.LARGE and a null icon to
 * BaseButton.
 */
@Composable
fun PrimaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: IconSize = IconSize.LARGE,
    testTag: String = "FDSPrimaryButton",
    icon: IconSlot? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) = BaseButton(
    label = label,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    size = size,
    testTag = testTag,
    icon = icon,
    variant = ButtonVariant.PrimaryVariant,
    interactionSource = interactionSource,
)

/**
 * Size and icon are not parameters here, so every call sends IconSize.LARGE and a null icon.
 */
@Composable
fun QuaternaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    testTag: String = "FDSQuaternaryButton",
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) = BaseButton(
    label = label,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    size = IconSize.LARGE,
    testTag = testTag,
    icon = null,
    variant = ButtonVariant.QuaternaryVariant,
    interactionSource = interactionSource,
)

/**
 * Same parameters and defaults as PrimaryButton; only the variant and default test tag differ.
 */
@Composable
fun SecondaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: IconSize = IconSize.LARGE,
    testTag: String = "FDSSecondaryButton",
    icon: IconSlot? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) = BaseButton(
    label = label,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    size = size,
    testTag = testTag,
    icon = icon,
    variant = ButtonVariant.SecondaryVariant,
    interactionSource = interactionSource,
)

/**
 * Here icon has no default and is non-nullable, so every call must supply an IconSlot.
 */
@Composable
fun TertiaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: IconSize = IconSize.LARGE,
    testTag: String = "FDSTertiaryButton",
    icon: IconSlot,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) = BaseButton(
    label = label,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    size = size,
    testTag = testTag,
    icon = icon,
    variant = ButtonVariant.TertiaryVariant,
    interactionSource = interactionSource,
)
