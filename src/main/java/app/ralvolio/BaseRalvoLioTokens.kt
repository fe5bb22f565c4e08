package app.ralvolio

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Design system tokens representing the default styling for label-value pairs.
 *
 * @param labelColor The color for the label text.
 * @param sublabelColor The color for the sub-label text.
 * @param valueColor The color for the primary value text.
 * @param subvalueColor The color for the secondary value text.
 * @param disabledLabelColor The color for the label text when disabled.
 * @param disabledSubLabelColor The color for the sub-label text when disabled.
 * @param disabledValueColor The color for the primary value text when disabled.
 * @param disabledSubValueColor The color for the secondary value text when disabled.
 * @param gainColor The color used for positive values or gains.
 * @param lossColor The color used for negative values or losses.
 * @param neutralColor The color used for neutral values or states.
 * @param horizontalPadding The horizontal padding around the content.
 * @param verticalPadding The vertical padding around the content.
 * @param columnMiddleWidth The width of the middle column when displaying multiple columns.
 * @param verticalSpacing The vertical spacing between elements.
 * @param labelTextStyle The text style for the label.
 * @param headingTextStyle The text style for headings.
 * @param sublabelTextStyle The text style for the sub-label.
 * @param valueTextStyle The text style for the primary value.
 * @param subValueTextStyle The text style for the secondary value.
 */
class BaseRalvoLioTokens(
    labelColor: Color,
    sublabelColor: Color,
    valueColor: Color,
    subvalueColor: Color,
    disabledLabelColor: Color,
    disabledSubLabelColor: Color,
    disabledValueColor: Color,
    disabledSubValueColor: Color,
    gainColor: Color,
    lossColor: Color,
    neutralColor: Color,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    columnMiddleWidth: Dp,
    verticalSpacing: Dp,
    labelTextStyle: TextStyle,
    headingTextStyle: TextStyle,
    sublabelTextStyle: TextStyle,
    valueTextStyle: TextStyle,
    subValueTextStyle: TextStyle
) {
    val labelColor = labelColor
    
    val sublabelColor = sublabelColor
    
    val valueColor = valueColor
    
    val subvalueColor = subvalueColor
    
    val disabledLabelColor = disabledLabelColor
    
    val disabledSubLabelColor = disabledSubLabelColor
    
    val disabledValueColor = disabledValueColor
    
    val disabledSubValueColor = disabledSubValueColor
    
    val gainColor = gainColor
    
    val lossColor = lossColor
    
    val neutralColor = neutralColor
    
    /**
     * Private, so only this class can read it, yet it still takes part in equals, hashCode and
     * toString. Two token sets that differ only in padding compare unequal.
     */
    private val horizontalPadding = horizontalPadding
    
    private val verticalPadding = verticalPadding
    
    val columnMiddleWidth = columnMiddleWidth
    
    val verticalSpacing = verticalSpacing
    
    val labelTextStyle = labelTextStyle
    
    val headingTextStyle = headingTextStyle
    
    val sublabelTextStyle = sublabelTextStyle
    
    val valueTextStyle = valueTextStyle
    
    val subValueTextStyle = subValueTextStyle
    
    /**
     * Value equality over all twenty fields, so two instances built separately from the same theme
     * values compare equal. A field added to the constructor must also be added here, in hashCode
     * and in toString, or instances that differ only in that field will compare equal.
     */
    override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    // The class is final, so only BaseRalvoLioTokens instances get past this check.
    if (other !is BaseRalvoLioTokens) {
      return false
    }
    // Fields are checked in constructor order and the first mismatch returns false. The order
    // changes only how soon a mismatch is found, not the result.
    if (labelColor != other.labelColor) {
      return false
    }
    if (sublabelColor != other.sublabelColor) {
      return false
    }
    if (valueColor != other.valueColor) {
      return false
    }
    if (subvalueColor != other.subvalueColor) {
      return false
    }
    if (disabledLabelColor != other.disabledLabelColor) {
      return false
    }
    if (disabledSubLabelColor != other.disabledSubLabelColor) {
      return false
    }
    if (disabledValueColor != other.disabledValueColor) {
      return false
    }
    if (disabledSubValueColor != other.disabledSubValueColor) {
      return false
    }
    if (gainColor != other.gainColor) {
      return false
    }
    if (lossColor != other.lossColor) {
      return false
    }
    if (neutralColor != other.neutralColor) {
      return false
    }
    if (horizontalPadding != other.horizontalPadding) {
      return false
    }
    if (verticalPadding != other.verticalPadding) {
      return false
    }
    if (columnMiddleWidth != other.columnMiddleWidth) {
      return false
    }
    if (verticalSpacing != other.verticalSpacing) {
      return false
    }
    if (labelTextStyle != other.labelTextStyle) {
      return false
    }
    if (headingTextStyle != other.headingTextStyle) {
      return false
    }
    if (sublabelTextStyle != other.sublabelTextStyle) {
      return false
    }
    if (valueTextStyle != other.valueTextStyle) {
      return false
    }
    if (subValueTextStyle != other.subValueTextStyle) {
      return false
    }
    return true
  }
    /**
     * Must cover the same twenty fields as equals so that equal instances always hash equally.
     * Each step multiplies the running value by 31 and adds the next field's hash, and Int
     * overflow wraps silently. Reordering the fields changes the resulting numbers but never
     * breaks the equals contract.
     */
    override fun hashCode(): Int {
        return ((((((((((((((((((labelColor.hashCode() * 31 +
      sublabelColor.hashCode()) * 31 +
      valueColor.hashCode()) * 31 +
      subvalueColor.hashCode()) * 31 +
      disabledLabelColor.hashCode()) * 31 +
      disabledSubLabelColor.hashCode()) * 31 +
      disabledValueColor.hashCode()) * 31 +
      disabledSubValueColor.hashCode()) * 31 +
      gainColor.hashCode()) * 31 +
      lossColor.hashCode()) * 31 +
      neutralColor.hashCode()) * 31 +
      horizontalPadding.hashCode()) * 31 +
      verticalPadding.hashCode()) * 31 +
      columnMiddleWidth.hashCode()) * 31 +
      verticalSpacing.hashCode()) * 31 +
      labelTextStyle.hashCode()) * 31 +
      headingTextStyle.hashCode()) * 31 +
      sublabelTextStyle.hashCode()) * 31 +
      valueTextStyle.hashCode()) * 31 +
      subValueTextStyle.hashCode()
  }
    /**
     * Lists every field, including the two private paddings, so a logged instance shows the full
     * token set.
     */
    override fun toString(): String {
        return "BaseRalvoLioTokens(labelColor=${labelColor.toString()}, sublabelColor=${sublabelColor.toString()}, valueColor=${valueColor.toString()}, subvalueColor=${subvalueColor.toString()}, disabledLabelColor=${disabledLabelColor.toString()}, disabledSubLabelColor=${disabledSubLabelColor.toString()}, disabledValueColor=${disabledValueColor.toString()}, disabledSubValueColor=${disabledSubValueColor.toString()}, gainColor=${gainColor.toString()}, lossColor=${lossColor.toString()}, neutralColor=${neutralColor.toString()}, horizontalPadding=${horizontalPadding.toString()}, verticalPadding=${verticalPadding.toString()}, columnMiddleWidth=${columnMiddleWidth.toString()}, verticalSpacing=${verticalSpacing.toString()}, labelTextStyle=${labelTextStyle.toString()}, headingTextStyle=${headingTextStyle.toString()}, sublabelTextStyle=${sublabelTextStyle.toString()}, valueTextStyle=${valueTextStyle.toString()}, subValueTextStyle=${subValueTextStyle.toString()})"
    }
}
