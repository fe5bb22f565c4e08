/*
 * Holds a fixed list of dropdown items as one section. The header argument is accepted but
 * dropped, so equality, hashing and the string form depend on the items alone.
 */
package optionslist

import kotlinx.collections.immutable.ImmutableList

@Deprecated("")
class OptionsListSection(
    header: OptionsListHeader? = null,
    items: ImmutableList<out DropdownItem>,
) {
    // The header is not kept; getHeader() always returns null.
    private val items = items

    fun getHeader(): OptionsListHeader? = null

    fun getItems(): ImmutableList<out DropdownItem> = items

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionsListSection) return false

        // Both sides return null here, so this check never fails and equals comes down to
        // comparing items, which matches hashCode.
        if (getHeader() != other.getHeader()) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "OptionsListSection(header=${getHeader()}, items=$items)"
    }
}
