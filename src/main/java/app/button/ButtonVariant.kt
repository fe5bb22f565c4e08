/*
 * Maps each of the five button variants to its enabled colours, disabled colours, layout tokens
 * and text style index, each through a when on the sealed type. Both colour mappings list every
 * subclass, so adding a variant fails to compile until they are extended. buttonTokens and
 * textStyleIndex fall through to an else branch, so a new variant silently gets the defaults
 * there.
 */
package app.button

import androidx.compose.runtime.Composable
import style.TextStyleIndex

public sealed class ButtonVariant {

    @Composable
    public fun buttonColorTokens(): BaseButtonColorTokens =
        when (this) {
            is PrimaryVariant -> primaryBaseButtonColors()
            is QuaternaryVariant -> quaternaryBaseButtonColors()
            is SecondaryVariant -> secondaryBaseButtonColors()
            is TertiaryVariant -> tertiaryBaseButtonColors()
            is UnderlinedActionVariant -> underlinedActionBaseButtonColors()
        }

    @Composable
    public fun buttonTokens(): BaseButtonTokens =
        when (this) {
            is UnderlinedActionVariant -> defaultUnderlinedActionBaseButtonTokens()
            else -> defaultBaseButtonTokens()
        }

    @Composable
    public fun disabledBaseButtonColorTokens(): BaseButtonColorTokens =
        when (this) {
            is PrimaryVariant -> disabledBasePrimaryButtonColors()
            is QuaternaryVariant -> disabledBaseQuaternaryButtonColors()
            is SecondaryVariant -> disabledBaseSecondaryButtonColors()
            is TertiaryVariant -> disabledBaseTertiaryButtonColors()
            is UnderlinedActionVariant -> disabledBaseUnderlinedActionButtonColors()
        }

    public fun textStyleIndex(): Int =
        when (this) {
            is UnderlinedActionVariant -> TextStyleIndex.Compact
            else -> TextStyleIndex.Regular
        }

    /**
     * Each override makes toString return an upper-case name such as PRIMARY instead of the data
     * object's default simple name.
     */
    public data object PrimaryVariant : ButtonVariant() {
        override fun toString(): String = "PRIMARY"
    }
    public data object QuaternaryVariant : ButtonVariant() {
        override fun toString(): String = "QUATERNARY"
    }
    public data object SecondaryVariant : ButtonVariant() {
        override fun toString(): String = "SECONDARY"
    }
    public data object TertiaryVariant : ButtonVariant() {
        override fun toString(): String = "TERTIARY"
    }
    public data object UnderlinedActionVariant : ButtonVariant() {
        override fun toString(): String = "UNDERLINEDACTION"
    }
}
