/*
 * Bundles the colours, corner radii, spacings, elevation and text styles that style a modal bottom
 * sheet into one value object. Equality, hashing and string output are written by hand over all
 * twelve properties, which gives the class data-class value semantics without generated copy or
 * component functions.
 */
package modalbottomsheet

import U1.TextStyle
import m2.Dp
import app.graphics.layer.Color

class ModalBottomSheetTokens(
    val containerColor: Color,
    val titleTextColor: Color,
    val scrimColor: Color,
    val buttonTextColor: Color,
    val roundedCornerTopStart: Dp,
    val roundedCornerTopEnd: Dp,
    val topTitleSpacing: Dp,
    val topTitleExtraSpacing: Dp,
    val smallStartPadding: Dp,
    val tonalElevation: Dp,
    val buttonTextStyle: TextStyle,
    val sheetTitleStyle: TextStyle,
) {

    /**
     * Compares the properties in declaration order and returns false at the first mismatch, while
     * the identity check skips all comparisons for the same instance. Two token sets built from
     * the same theme values are therefore equal even when they are distinct objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModalBottomSheetTokens) return false
        if (containerColor != other.containerColor) return false
        if (titleTextColor != other.titleTextColor) return false
        if (scrimColor != other.scrimColor) return false
        if (buttonTextColor != other.buttonTextColor) return false
        if (roundedCornerTopStart != other.roundedCornerTopStart) return false
        if (roundedCornerTopEnd != other.roundedCornerTopEnd) return false
        if (topTitleSpacing != other.topTitleSpacing) return false
        if (topTitleExtraSpacing != other.topTitleExtraSpacing) return false
        if (smallStartPadding != other.smallStartPadding) return false
        if (tonalElevation != other.tonalElevation) return false
        if (buttonTextStyle != other.buttonTextStyle) return false
        if (sheetTitleStyle != other.sheetTitleStyle) return false
        return true
    }

    /**
     * Folds the property hashes with the multiply-by-31 scheme over the same properties that
     * equals checks, so equal token sets hash alike. For example, two fields hashing to 1 and 2
     * would give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = containerColor.hashCode()
        result = 31 * result + titleTextColor.hashCode()
        result = 31 * result + scrimColor.hashCode()
        result = 31 * result + buttonTextColor.hashCode()
        result = 31 * result + roundedCornerTopStart.hashCode()
        result = 31 * result + roundedCornerTopEnd.hashCode()
        result = 31 * result + topTitleSpacing.hashCode()
        result = 31 * result + topTitleExtraSpacing.hashCode()
        result = 31 * result + smallStartPadding.hashCode()
        result = 31 * result + tonalElevation.hashCode()
        result = 31 * result + buttonTextStyle.hashCode()
        result = 31 * result + sheetTitleStyle.hashCode()
        return result
    }

    /**
     * Lists every property as name=value in declaration order, matching the shape of a data
     * class's toString.
     */
    override fun toString(): String {
        return "ModalBottomSheetTokens(" +
            "containerColor=$containerColor, " +
            "titleTextColor=$titleTextColor, " +
            "scrimColor=$scrimColor, " +
            "buttonTextColor=$buttonTextColor, " +
            "roundedCornerTopStart=$roundedCornerTopStart, " +
            "roundedCornerTopEnd=$roundedCornerTopEnd, " +
            "topTitleSpacing=$topTitleSpacing, " +
            "topTitleExtraSpacing=$topTitleExtraSpacing, " +
            "smallStartPadding=$smallStartPadding, " +
            "tonalElevation=$tonalElevation, " +
            "buttonTextStyle=$buttonTextStyle, " +
            "sheetTitleStyle=$sheetTitleStyle" +
            ")"
    }
}
