/*
 * Carries an immutable set of colors, dimensions, text styles and one float threshold that message
 * composables read to draw themselves. defaultMessageTokens fills it from the active theme, and
 * BaseMessage reads its tints, icon size, spacing and text styles. The constructor is internal, so
 * instances can be created only inside this module. Equality, hashing and the string form each
 * cover all 22 properties, so two sets built from the same theme values compare equal by content
 * rather than by identity. These three methods must be kept in step whenever a property is added
 * or removed.
 */
package app.message

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Contains design tokens used by Message components.
 */
class MessageTokens internal constructor(
    val background: Color,
    val infoHoverOrFocusBackGroundColor: Color,
    val successHoverOrFocusBackGroundColor: Color,
    val warningHoverOrFocusBackGroundColor: Color,
    val criticalHoverOrFocusBackGroundColor: Color,
    val labelTextColor: Color,
    val sublabelTextColor: Color,
    val actionTextColor: Color,
    val criticalTint: Color,
    val warningTint: Color,
    val infoTint: Color,
    val successTint: Color,
    val iconTint: Color,
    val verticalPadding: Dp,
    val horizontalPadding: Dp,
    val verticalSpacing: Dp,
    val horizontalSpacing: Dp,
    val minHeight: Dp,
    val messageIconSize: Dp,
    val labelTextStyle: TextStyle,
    val sublabelTextStyle: TextStyle,
    val minimumFontScaleToWrapAction: Float,
) {

    /**
     * Two instances are equal only when all 22 properties match; they are checked in declaration
     * order, returning false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageTokens) return false
        if (background != other.background) return false
        if (infoHoverOrFocusBackGroundColor != other.infoHoverOrFocusBackGroundColor) return false
        if (successHoverOrFocusBackGroundColor != other.successHoverOrFocusBackGroundColor) return false
        if (warningHoverOrFocusBackGroundColor != other.warningHoverOrFocusBackGroundColor) return false
        if (criticalHoverOrFocusBackGroundColor != other.criticalHoverOrFocusBackGroundColor) return false
        if (labelTextColor != other.labelTextColor) return false
        if (sublabelTextColor != other.sublabelTextColor) return false
        if (actionTextColor != other.actionTextColor) return false
        if (criticalTint != other.criticalTint) return false
        if (warningTint != other.warningTint) return false
        if (infoTint != other.infoTint) return false
        if (successTint != other.successTint) return false
        if (iconTint != other.iconTint) return false
        if (verticalPadding != other.verticalPadding) return false
        if (horizontalPadding != other.horizontalPadding) return false
        if (verticalSpacing != other.verticalSpacing) return false
        if (horizontalSpacing != other.horizontalSpacing) return false
        if (minHeight != other.minHeight) return false
        if (messageIconSize != other.messageIconSize) return false
        if (labelTextStyle != other.labelTextStyle) return false
        if (sublabelTextStyle != other.sublabelTextStyle) return false
        // The float goes through compareTo rather than ==, so NaN equals NaN and 0.0f differs from
        // -0.0f. This matches Float.hashCode used below, so equal objects still hash alike.
        if (minimumFontScaleToWrapAction.compareTo(other.minimumFontScaleToWrapAction) != 0) return false
        return true
    }

    /**
     * Folds the same 22 properties as equals, in the same order, multiplying the running value by
     * 31 before adding each hash; Int overflow wraps silently, which does not matter for a hash.
     * Any property added to equals must be added here too, or equal objects could hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + infoHoverOrFocusBackGroundColor.hashCode()
        result = 31 * result + successHoverOrFocusBackGroundColor.hashCode()
        result = 31 * result + warningHoverOrFocusBackGroundColor.hashCode()
        result = 31 * result + criticalHoverOrFocusBackGroundColor.hashCode()
        result = 31 * result + labelTextColor.hashCode()
        result = 31 * result + sublabelTextColor.hashCode()
        result = 31 * result + actionTextColor.hashCode()
        result = 31 * result + criticalTint.hashCode()
        result = 31 * result + warningTint.hashCode()
        result = 31 * result + infoTint.hashCode()
        result = 31 * result + successTint.hashCode()
        result = 31 * result + iconTint.hashCode()
        result = 31 * result + verticalPadding.hashCode()
        result = 31 * result + horizontalPadding.hashCode()
        result = 31 * result + verticalSpacing.hashCode()
        result = 31 * result + horizontalSpacing.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + messageIconSize.hashCode()
        result = 31 * result + labelTextStyle.hashCode()
        result = 31 * result + sublabelTextStyle.hashCode()
        result = 31 * result + minimumFontScaleToWrapAction.hashCode()
        return result
    }

    /**
     * Lists every property as name=value in declaration order, so a new property must be added
     * here to show up in logs.
     */
    override fun toString(): String {
        return "MessageTokens(background=$background, infoHoverOrFocusBackGroundColor=$infoHoverOrFocusBackGroundColor, successHoverOrFocusBackGroundColor=$successHoverOrFocusBackGroundColor, warningHoverOrFocusBackGroundColor=$warningHoverOrFocusBackGroundColor, criticalHoverOrFocusBackGroundColor=$criticalHoverOrFocusBackGroundColor, labelTextColor=$labelTextColor, sublabelTextColor=$sublabelTextColor, actionTextColor=$actionTextColor, criticalTint=$criticalTint, warningTint=$warningTint, infoTint=$infoTint, successTint=$successTint, iconTint=$iconTint, verticalPadding=$verticalPadding, horizontalPadding=$horizontalPadding, verticalSpacing=$verticalSpacing, horizontalSpacing=$horizontalSpacing, minHeight=$minHeight, messageIconSize=$messageIconSize, labelTextStyle=$labelTextStyle, sublabelTextStyle=$sublabelTextStyle, minimumFontScaleToWrapAction=$minimumFontScaleToWrapAction)"
    }
}
