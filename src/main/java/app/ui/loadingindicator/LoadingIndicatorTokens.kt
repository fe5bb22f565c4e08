/*
 * Holds the rotation time, colors, sizes and text style for the loading indicator, with equality
 * by value. init copies each constructor argument into a field of the same name, except
 * timeToCompleteRotationInMilliseconds, which becomes timeToCompleteRotation. equals, hashCode and
 * toString each walk the same eleven fields in the same order. They use I_2 helpers for the Long
 * colors and i_2 helpers for the Float sizes.
 */
package app.ui.loadingindicator

import U1.D1_2
import m2.i_2
import app.graphics.layer.I_2

public class LoadingIndicatorTokens(
   timeToCompleteRotationInMilliseconds: Int,
   background: Long,
   textColor: Long,
   indicatorColor: Long,
   minHeight: Float,
   indicatorSize: Float,
   indicatorPadding: Float,
   indicatorStrokeWidth: Float,
   titleSpacing: Float,
   padding: Float,
   textStyle: D1_2
) {
   /**
    * BaseLoadingIndicator passes this as the timing of its 0-to-360 rotation; the defaults set
    * 1000.
    */
   public val timeToCompleteRotation: Int
   private val background: Long
   public val textColor: Long
   public val indicatorColor: Long
   public val minHeight: Float
   public val indicatorSize: Float
   public val indicatorPadding: Float
   public val indicatorStrokeWidth: Float
   public val titleSpacing: Float
   public val padding: Float
   public val textStyle: D1_2

   init {
      this.timeToCompleteRotation = timeToCompleteRotationInMilliseconds
      this.background = background
      this.textColor = textColor
      this.indicatorColor = indicatorColor
      this.minHeight = minHeight
      this.indicatorSize = indicatorSize
      this.indicatorPadding = indicatorPadding
      this.indicatorStrokeWidth = indicatorStrokeWidth
      this.titleSpacing = titleSpacing
      this.padding = padding
      this.textStyle = textStyle
   }

   /**
    * Identity is checked first, then null and other types fail the !is test. After that the fields
    * are compared one by one, returning false at the first difference, with the Int rotation time
    * checked before the colors, sizes and text style.
    */
   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other !is LoadingIndicatorTokens) {
         return false
      } else {
         if (this.timeToCompleteRotation != other.timeToCompleteRotation) {
            return false
         } else if (!I_2.o(this.background, other.background)) {
            return false
         } else if (!I_2.o(this.textColor, other.textColor)) {
            return false
         } else if (!I_2.o(this.indicatorColor, other.indicatorColor)) {
            return false
         } else if (!i_2.j(this.minHeight, other.minHeight)) {
            return false
         } else if (!i_2.j(this.indicatorSize, other.indicatorSize)) {
            return false
         } else if (!i_2.j(this.indicatorPadding, other.indicatorPadding)) {
            return false
         } else if (!i_2.j(this.indicatorStrokeWidth, other.indicatorStrokeWidth)) {
            return false
         } else if (!i_2.j(this.titleSpacing, other.titleSpacing)) {
            return false
         } else if (!i_2.j(this.padding, other.padding)) {
            return false
         } else {
            // textStyle is compared last with ==, which calls D1_2's equals on a non-null value.
            return this.textStyle == other.textStyle
         }
      }
   }

   /**
    * Each step multiplies the running value by 31 before adding the next field's hash. With a
    * rotation time of 1000 the start is 1000, and after background it is 31000 plus
    * I_2.u(background). Int overflow wraps around.
    */
   public override fun hashCode(): Int {
      var result: Int = this.timeToCompleteRotation.hashCode()
      result = result * 31 + I_2.u(this.background)
      result = result * 31 + I_2.u(this.textColor)
      result = result * 31 + I_2.u(this.indicatorColor)
      result = result * 31 + i_2.k(this.minHeight)
      result = result * 31 + i_2.k(this.indicatorSize)
      result = result * 31 + i_2.k(this.indicatorPadding)
      result = result * 31 + i_2.k(this.indicatorStrokeWidth)
      result = result * 31 + i_2.k(this.titleSpacing)
      result = result * 31 + i_2.k(this.padding)
      return result * 31 + this.textStyle.hashCode()
   }

   /**
    * The printed prefix is BaseLoadingIndicatorTokens and the first field is labelled
    * timeToCompleteRotationInMilliseconds, matching the constructor parameter rather than the
    * class and field names.
    */
   public override fun toString(): String {
      return (
            "BaseLoadingIndicatorTokens(timeToCompleteRotationInMilliseconds=" +
               this.timeToCompleteRotation +
               ", background=" +
               I_2.v(this.background) +
               ", textColor=" +
               I_2.v(this.textColor) +
               ", indicatorColor=" +
               I_2.v(this.indicatorColor) +
               ", minHeight=" +
               i_2.l(this.minHeight) +
               ", indicatorSize=" +
               i_2.l(this.indicatorSize) +
               ", indicatorPadding=" +
               i_2.l(this.indicatorPadding) +
               ", indicatorStrokeWidth=" +
               i_2.l(this.indicatorStrokeWidth) +
               ", titleSpacing=" +
               i_2.l(this.titleSpacing) +
               ", padding=" +
               i_2.l(this.padding) +
               ", textStyle=" +
               this.textStyle +
               ")"
         )
   }
}
