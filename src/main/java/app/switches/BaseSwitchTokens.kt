package app.switches

import androidx.compose.material3.SwitchColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.text.TextStyle

/**
 * Design tokens for the Base Switch.
 *
 * @param backgroundColor The default background color.
 * @param backgroundHoverOrFocused The background color on hover and focus.
 * @param labelColor The default label text color.
 * @param sublabelColor The default sublabel text color.
 * @param disabledColor The text color of the label and the sublabel on disabled state.
 * @param thumbColor The color of the switch thumb on the switch component.
 * @param labelTextStyle The text style of the label.
 * @param sublabelTextStyle The text style of the sublabel.
 * @param switchSpacer The spacing between the label or sublabel and the switch.
 * @param horizontalPadding The horizontal padding of the content.
 * @param verticalPadding The vertical padding of the content with one line of text.
 * @param verticalPaddingWithSubLabel The vertical padding of the content with two line of text.
 */
class BaseSwitchTokens internal constructor(
    val backgroundColor: Color,
    val backgroundHoverOrFocused: Color,
    val labelColor: Color,
    val sublabelColor: Color,
    val disabledColor: Color,
    val thumbColor: Color,
    val switchColors: SwitchColors,
    val labelTextStyle: TextStyle,
    val sublabelTextStyle: TextStyle,
    val switchSpacer: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val verticalPaddingWithSubLabel: Dp,
) {
    /**
     * Compares every property one by one, so two token sets built from the same theme values are
     * equal. If a property is added, update equals, hashCode and toString together, or equal
     * instances could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check accepts only BaseSwitchTokens instances and keeps
        // equals symmetric.
        if (other !is BaseSwitchTokens) return false

        if (backgroundColor != other.backgroundColor) return false
        if (backgroundHoverOrFocused != other.backgroundHoverOrFocused) return false
        if (labelColor != other.labelColor) return false
        if (sublabelColor != other.sublabelColor) return false
        if (disabledColor != other.disabledColor) return false
        if (thumbColor != other.thumbColor) return false
        if (switchColors != other.switchColors) return false
        if (labelTextStyle != other.labelTextStyle) return false
        if (sublabelTextStyle != other.sublabelTextStyle) return false
        if (switchSpacer != other.switchSpacer) return false
        if (horizontalPadding != other.horizontalPadding) return false
        if (verticalPadding != other.verticalPadding) return false
        if (verticalPaddingWithSubLabel != other.verticalPaddingWithSubLabel) return false

        return true
    }

    /**
     * Folds the properties in the same order as equals, each step multiplying by 31 before adding
     * the next hash. With two fields a and b this gives 31 * a.hashCode() + b.hashCode(). Int
     * overflow wraps silently, which only changes the hash value and never throws.
     */
    override fun hashCode(): Int {
        var result = backgroundColor.hashCode()
        result = 31 * result + backgroundHoverOrFocused.hashCode()
        result = 31 * result + labelColor.hashCode()
        result = 31 * result + sublabelColor.hashCode()
        result = 31 * result + disabledColor.hashCode()
        result = 31 * result + thumbColor.hashCode()
        result = 31 * result + switchColors.hashCode()
        result = 31 * result + labelTextStyle.hashCode()
        result = 31 * result + sublabelTextStyle.hashCode()
        result = 31 * result + switchSpacer.hashCode()
        result = 31 * result + horizontalPadding.hashCode()
        result = 31 * result + verticalPadding.hashCode()
        result = 31 * result + verticalPaddingWithSubLabel.hashCode()
        return result
    }

    /**
     * Lists every property in declaration order, matching equals and hashCode.
     */
    override fun toString(): String =
        "BaseSwitchTokens" +
            "(backgroundColor=$backgroundColor, " +
            "backgroundHoverOrFocused=$backgroundHoverOrFocused, " +
            "labelColor=$labelColor, " +
            "sublabelColor=$sublabelColor, " +
            "disabledColor=$disabledColor, " +
            "thumbColor=$thumbColor, " +
            "switchColors=$switchColors, " +
            "labelTextStyle=$labelTextStyle, " +
            "sublabelTextStyle=$sublabelTextStyle, " +
            "switchSpacer=$switchSpacer, " +
            "horizontalPadding=$horizontalPadding, " +
            "verticalPadding=$verticalPadding, " +
            "verticalPaddingWithSubLabel=$verticalPaddingWithSubLabel" +
            ")"
}
