/*
 * Holds the fixed settings of a select-all row: whether it is enabled, whether it is selected, its
 * label, an optional sub-label, value and sub-value, and a content description. Nothing can be
 * changed after construction. contentDescription has no getter but still counts in equals,
 * hashCode and toString.
 */
package optionslist

/**
 * By default contentDescription joins the label, sub-label, value and sub-value, each followed by
 * a space, with nulls as empty text. With only the default label this gives "Select all" followed
 * by four spaces. Passing it explicitly can make two instances with the same other fields unequal.
 */
@Deprecated("")
class SelectAllOptions(
    private val selectAllEnabled: Boolean = true,
    private val selected: Boolean = false,
    private val label: String = "Select all",
    private val subLabel: String? = null,
    private val value: String? = null,
    private val subValue: String? = null,
    private val contentDescription: String = "$label ${subLabel ?: ""} ${value ?: ""} ${subValue ?: ""} "
) {

    fun getLabel(): String = label

    fun getSelectAllEnabled(): Boolean = selectAllEnabled

    fun getSelected(): Boolean = selected

    fun getSubLabel(): String? = subLabel

    fun getSubValue(): String? = subValue

    fun getValue(): String? = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectAllOptions) return false

        if (selectAllEnabled != other.selectAllEnabled) return false
        if (selected != other.selected) return false
        if (label != other.label) return false
        if (subLabel != other.subLabel) return false
        if (value != other.value) return false
        if (subValue != other.subValue) return false
        if (contentDescription != other.contentDescription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectAllEnabled.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (subLabel?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (subValue?.hashCode() ?: 0)
        result = 31 * result + contentDescription.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectAllOptions(selectAllEnabled=$selectAllEnabled, selected=$selected, label=$label, subLabel=$subLabel, value=$value, subValue=$subValue, contentDescription=$contentDescription)"
    }
}
