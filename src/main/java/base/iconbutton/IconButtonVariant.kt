/*
 * Maps each icon button role to its enabled and disabled color token sets. Both functions are
 * composable because the token functions they call are composable.
 */
package base.iconbutton

import androidx.compose.runtime.Composable
import base.button.BaseButtonColorTokens

enum class IconButtonVariant {
    SUBMIT,
    NAVIGATE,
    ACTION,
    ;

    @Composable
    fun colorTokens(): BaseButtonColorTokens =
        when (this) {
            SUBMIT -> submitBaseIconButtonColors()
            NAVIGATE -> navigateBaseIconButtonColors()
            ACTION -> actionBaseIconButtonColors()
        }

    @Composable
    fun disabledColorTokens(): BaseButtonColorTokens =
        when (this) {
            SUBMIT -> submitDisabledBaseIconButtonColors()
            NAVIGATE -> navigateDisabledBaseIconButtonColors()
            ACTION -> actionDisabledBaseIconButtonColors()
        }
}
