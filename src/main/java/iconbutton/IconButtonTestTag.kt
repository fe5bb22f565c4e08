/*
 * Builds an icon button's test tags from one base tag by appending suffixes; equality and hashing
 * compare only that base tag.
 */
package iconbutton

class IconButtonTestTag
    constructor(
        private val tag: String = "FDSIconButton",
    ) {
        private val buttonName = "button"
        private val iconName = "icon"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IconButtonTestTag) {
                return false
            }
            if (tag != other.tag) return false

            return true
        }

        override fun hashCode(): Int = tag.hashCode()

        override fun toString(): String = "FDSIconButtonTestTag(tag=$tag)"

        // With the default base, this yields "FDSIconButton-button" and "FDSIconButton-icon".
        val buttonTag = "$tag-$buttonName"
        val iconTag = "$tag-$iconName"
    }
