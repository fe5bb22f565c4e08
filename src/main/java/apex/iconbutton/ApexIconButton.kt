package apex.iconbutton

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import base.iconbutton.BaseIconButtonWithIcon
import base.iconbutton.IconButtonShape
import base.iconbutton.IconButtonVariant
import m1.m_2
import o0.l_2
import x1.d_2

/**
 * Use this for displaying an icon as a clickable button.
 *
 * - [variant] never null. Determines the visual style of the button. See [IconButtonVariant] for description of option.
 * - [shape] never null. Determines the shape to cut the button into. See [IconButtonShape] for description of option.
 */
@Composable
@Deprecated("This has been replaced by base.iconbutton version.", replaceWith = ReplaceWith("IconButton"))
fun ApexIconButton(
    modifier: m_2 = m_2.a_5,
    icon: d_2,
    iconContentDescription: String,
    onClick: () -> Unit,
    contentDescription: String? = null,
    variant: IconButtonVariant = IconButtonVariant.SUBMIT,
    shape: IconButtonShape = IconButtonShape.SQUARE,
    enabled: Boolean = true,
    interactionSource: o0.m_2 = remember { l_2.a() }
) {
    // Forwards every argument unchanged. The default interactionSource is remembered, so the same
    // instance survives recomposition.
    BaseIconButtonWithIcon(
        icon = icon,
        iconContentDescription = iconContentDescription,
        onClick = onClick,
        contentDescription = contentDescription,
        modifier = modifier,
        enabled = enabled,
        variant = variant,
        shape = shape,
        interactionSource = interactionSource
    )
}
