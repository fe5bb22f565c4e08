/*
 * Ties each button variant to its token sets. The composable methods choose enabled colors,
 * disabled colors and size tokens through an exhaustive when over the sealed objects, so adding a
 * variant forces every branch to handle it.
 */
package base.button

import androidx.compose.runtime.Composable
import spacing.Spacing

sealed class ButtonVariant {
    data object SUBMIT : ButtonVariant()

    data object NAVIGATE : ButtonVariant()

    data object ACTION : ButtonVariant()

    data object UNDERLINEDACTION : ButtonVariant()

    @Composable
    fun buttonColorTokens(): BaseButtonColorTokens {
        return when (this) {
            is SUBMIT -> submitBaseButtonColors()
            is NAVIGATE -> navigateBaseButtonColors()
            is ACTION -> actionBaseButtonColors()
            is UNDERLINEDACTION -> underlinedActionBaseButtonColors()
        }
    }

    @Composable
    fun buttonTokens(): BaseButtonTokens {
        return when (this) {
            is SUBMIT, NAVIGATE, ACTION -> defaultBaseButtonTokens()
            is UNDERLINEDACTION -> defaultUnderlinedActionBaseButtonTokens()
        }
    }

    @Composable
    fun disabledBaseButtonColorTokens(): BaseButtonColorTokens {
        return when (this) {
            is SUBMIT -> disabledBaseSubmitButtonColors()
            is NAVIGATE -> disabledBaseNavigateButtonColors()
            is ACTION -> disabledBaseActionButtonColors()
            is UNDERLINEDACTION -> disabledBaseUnderlinedActionButtonColors()
        }
    }

    /**
     * Unlike the other methods, this one is not composable; only UNDERLINEDACTION gets the thick
     * width.
     */
    fun borderWidth(): Int {
        return if (this is UNDERLINEDACTION)
            Spacing.thick()
        else Spacing.thin()
    }
}
