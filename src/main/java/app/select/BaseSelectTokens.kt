/*
 * Bundles the shapes, paddings, sizes, outline widths, minimum dimensions and text styles of a
 * select field into one value object. Equality, hashing and the string form are written out by
 * hand over all twenty constructor values, private ones included. As a result, two instances built
 * from equal values compare equal and hash alike, as a data class would. Because the private
 * values take part, two token sets can differ in equality even when every public property matches.
 * Adding or removing a constructor value means updating equals, hashCode and toString together, or
 * equal objects could hash differently.
 */
package app.select

import text.TextStyle

import unit.Dp

import app.graphics.layer.Shape

/** Select tokens */
class BaseSelectTokens(
    val selectFieldShape: Shape,
    private val secondaryClickableShape: Shape,
    val startPadding: Dp,
    val endPadding: Dp,
    private val smallVerticalSpacing: Dp,
    val verticalSpacing: Dp,
    private val tooltipIconSize: Dp,
    val trailingIconSize: Dp,
    val trailingIconSpacingStart: Dp,
    private val trailingIconSpacingEnd: Dp,
    val outlineWidth: Dp,
    val boldOutlineWidth: Dp,
    val selectMinHeight: Dp,
    val selectMinHeightForCompact: Dp,
    val selectMinWidth: Dp,
    private val labelTextStyle: TextStyle,
    private val requiredMarkTextStyle: TextStyle,
    private val supportingTextStyle: TextStyle,
    private val selectFieldTextStyle: TextStyle,
    private val errorMessageTextStyle: TextStyle,
) {
    /**
     * Compares the twenty values in constructor order and returns false at the first mismatch.
     * Each comparison uses the value's own equals, so Shape and TextStyle equality decide the
     * result for those fields.
     */
    override fun equals(other: Any?): Boolean {
        // The identity check skips all twenty comparisons when an instance is compared with
        // itself.
        if (this === other) return true
        // The check also smart-casts other, which lets the private values of the other instance be
        // read below; access works because the code is inside the same class.
        if (other !is BaseSelectTokens) return false
        if (selectFieldShape != other.selectFieldShape) return false
        if (secondaryClickableShape != other.secondaryClickableShape) return false
        if (startPadding != other.startPadding) return false
        if (endPadding != other.endPadding) return false
        if (smallVerticalSpacing != other.smallVerticalSpacing) return false
        if (verticalSpacing != other.verticalSpacing) return false
        if (tooltipIconSize != other.tooltipIconSize) return false
        if (trailingIconSize != other.trailingIconSize) return false
        if (trailingIconSpacingStart != other.trailingIconSpacingStart) return false
        if (trailingIconSpacingEnd != other.trailingIconSpacingEnd) return false
        if (outlineWidth != other.outlineWidth) return false
        if (boldOutlineWidth != other.boldOutlineWidth) return false
        if (selectMinHeight != other.selectMinHeight) return false
        if (selectMinHeightForCompact != other.selectMinHeightForCompact) return false
        if (selectMinWidth != other.selectMinWidth) return false
        if (labelTextStyle != other.labelTextStyle) return false
        if (requiredMarkTextStyle != other.requiredMarkTextStyle) return false
        if (supportingTextStyle != other.supportingTextStyle) return false
        if (selectFieldTextStyle != other.selectFieldTextStyle) return false
        if (errorMessageTextStyle != other.errorMessageTextStyle) return false

        // Reached only when all twenty values matched.
        return true
    }

    /**
     * Folds each value's hash into the result by multiplying by 31 and adding, in constructor
     * order, so the same values in different slots give different hashes. For example, hashes 1
     * then 2 give 31 * 1 + 2 = 33, while 2 then 1 give 63. Int overflow wraps silently and is
     * harmless here. Every value compared in equals is hashed here, which keeps equal objects
     * hashing alike.
     */
    override fun hashCode(): Int {
        // Starts from the first value's hash instead of a constant seed.
        var result = selectFieldShape.hashCode()
        result = 31 * result + secondaryClickableShape.hashCode()
        result = 31 * result + startPadding.hashCode()
        result = 31 * result + endPadding.hashCode()
        result = 31 * result + smallVerticalSpacing.hashCode()
        result = 31 * result + verticalSpacing.hashCode()
        result = 31 * result + tooltipIconSize.hashCode()
        result = 31 * result + trailingIconSize.hashCode()
        result = 31 * result + trailingIconSpacingStart.hashCode()
        result = 31 * result + trailingIconSpacingEnd.hashCode()
        result = 31 * result + outlineWidth.hashCode()
        result = 31 * result + boldOutlineWidth.hashCode()
        result = 31 * result + selectMinHeight.hashCode()
        result = 31 * result + selectMinHeightForCompact.hashCode()
        result = 31 * result + selectMinWidth.hashCode()
        result = 31 * result + labelTextStyle.hashCode()
        result = 31 * result + requiredMarkTextStyle.hashCode()
        result = 31 * result + supportingTextStyle.hashCode()
        result = 31 * result + selectFieldTextStyle.hashCode()
        result = 31 * result + errorMessageTextStyle.hashCode()
        return result
    }

    /**
     * Lists all twenty values in constructor order, private ones included, as
     * "BaseSelectTokens(selectFieldShape=..., ...)". Each part comes from that value's own
     * toString.
     */
    override fun toString(): String {
        return "BaseSelectTokens(" +
            "selectFieldShape=$selectFieldShape" +
            ", secondaryClickableShape=$secondaryClickableShape" +
            ", startPadding=$startPadding" +
            ", endPadding=$endPadding" +
            ", smallVerticalSpacing=$smallVerticalSpacing" +
            ", verticalSpacing=$verticalSpacing" +
            ", tooltipIconSize=$tooltipIconSize" +
            ", trailingIconSize=$trailingIconSize" +
            ", trailingIconSpacingStart=$trailingIconSpacingStart" +
            ", trailingIconSpacingEnd=$trailingIconSpacingEnd" +
            ", outlineWidth=$outlineWidth" +
            ", boldOutlineWidth=$boldOutlineWidth" +
            ", selectMinHeight=$selectMinHeight" +
            ", selectMinHeightForCompact=$selectMinHeightForCompact" +
            ", selectMinWidth=$selectMinWidth" +
            ", labelTextStyle=$labelTextStyle" +
            ", requiredMarkTextStyle=$requiredMarkTextStyle" +
            ", supportingTextStyle=$supportingTextStyle" +
            ", selectFieldTextStyle=$selectFieldTextStyle" +
            ", errorMessageTextStyle=$errorMessageTextStyle" +
            ")"
    }
}
