/*
 * Describes a dropdown entry that carries a watermark composable alongside the same ID, label,
 * modifier and optional text fields as a selectable item. Every non-null field is lateinit and
 * none is set by a constructor. Each must be assigned before any getter, toSelectableItem, equals,
 * hashCode or toString reads it, or UninitializedPropertyAccessException is thrown.
 */
package optionslist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Deprecated("")
class OptionsListSelectableItemWatermark : DropdownItem() {
    private lateinit var itemID: String
    private lateinit var label: String
    private lateinit var modifier: Modifier
    private var subLabel: String? = null
    private var value: String? = null
    private var subValue: String? = null
    /**
     * A composable function that receives another composable lambda as its argument.
     */
    private lateinit var watermarkComposable: @Composable (@Composable () -> Unit) -> Unit

    /**
     * Copies the text fields and modifier into a DropdownOption; the watermark composable is left
     * out of the result.
     */
    fun toSelectableItem(): DropdownOption = DropdownOption(
        itemID = itemID,
        label = label,
        modifier = modifier,
        subLabel = subLabel,
        value = value,
        subValue = subValue
    )

    fun getItemID(): String {
        return itemID
    }

    fun getWatermarkComposable(): @Composable (@Composable () -> Unit) -> Unit {
        return watermarkComposable
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionsListSelectableItemWatermark) return false

        if (itemID != other.itemID) return false
        if (label != other.label) return false
        if (modifier != other.modifier) return false
        if (subLabel != other.subLabel) return false
        if (value != other.value) return false
        if (subValue != other.subValue) return false
        if (watermarkComposable != other.watermarkComposable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemID.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + modifier.hashCode()
        result = 31 * result + (subLabel?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (subValue?.hashCode() ?: 0)
        // Unlike the optional text fields, the watermark has no null fallback, since it is
        // lateinit and non-null.
        result = 31 * result + watermarkComposable.hashCode()
        return result
    }

    override fun toString(): String {
        return "OptionsListSelectableItemWatermark(itemID=$itemID, label=$label, modifier=$modifier, subLabel=$subLabel, value=$value, subValue=$subValue, watermarkComposable=$watermarkComposable)"
    }
}
