package ui.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import base.button.BaseButton
import base.button.ButtonSize
import base.button.ButtonVariant
import m1.m_2
import o0.l_2
import x1.d_2

/**
 * This forwards every argument unchanged and positionally to BaseButton, so the order must match
 * BaseButton's parameters.
 */
@Deprecated(message = "Will be removed")
@Composable
fun ApexButton(
    text: String,
    onClick: () -> Unit,
    testTag: String,
    modifier: m_2 = m_2.a_5,
    variant: ButtonVariant = ButtonVariant.Submit,
    size: ButtonSize = ButtonSize.LARGE,
    leadingDecoration: d_2? = null,
    trailingDecoration: d_2? = null,
    enabled: Boolean = true,
    interactionSource: o0.m_2 = remember { l_2.a() },
) {
    BaseButton(
        text,
        onClick,
        testTag,
        modifier,
        variant,
        size,
        leadingDecoration,
        trailingDecoration,
        enabled,
        interactionSource
    )
}
