/*
 * Describes one selectable dropdown entry: an ID, a label, an optional sub-label, value, sub-value
 * and background painter, and a Modifier. The Modifier is the only field that can change after
 * construction. Every field takes part in equals, hashCode and toString, so an item's equality and
 * hash shift whenever its modifier is replaced.
 */
package optionslist

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

@Deprecated("")
class OptionsListSelectableItem(
    private val itemID: String,
    private val label: String,
    private var modifier: Modifier = Modifier,
    private val subLabel: String? = null,
    private val value: String? = null,
    private val subValue: String? = null,
    private val backgroundPainter: Painter? = null
) : DropdownItem() {

    fun getBackgroundPainter(): Painter? = backgroundPainter

    fun getItemID(): String = itemID

    fun getLabel(): String = label

    fun getModifier(): Modifier = modifier

    fun getSubLabel(): String? = subLabel

    fun getValue(): String? = value

    fun getSubValue(): String? = subValue

    /**
     * Replaces the modifier that equals and hashCode read, so an item already stored in a
     * hash-based set or map will hash differently afterwards.
     */
    fun setModifier(width: Modifier) {
        this.modifier = width
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionsListSelectableItem) return false

        if (itemID != other.itemID) return false
        if (label != other.label) return false
        if (modifier != other.modifier) return false
        if (subLabel != other.subLabel) return false
        if (value != other.value) return false
        if (subValue != other.subValue) return false
        if (backgroundPainter != other.backgroundPainter) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in declaration order with the multiply-by-31 step; each null
        // optional field adds 0 after its multiplication by 31.
        var result = itemID.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + modifier.hashCode()
        result = 31 * result + (subLabel?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (subValue?.hashCode() ?: 0)
        result = 31 * result + (backgroundPainter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OptionsListSelectableItem(itemID=$itemID, label=$label, modifier=$modifier, subLabel=$subLabel, value=$value, subValue=$subValue, backgroundPainter=$backgroundPainter)"
    }
}
