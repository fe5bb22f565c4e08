package app.allocator

class AllocatorModel {
    /**
     * The title for the Apex Allocator view
     */
    var title: String? = null
        private set

    /**
     * The sub title for the Apex Allocator view
     */
    var subTitle: String? = null
        private set

    /**
     * The list of child view for title and sub title.
     */
    lateinit var childrenViewList: List<AllocatorChildItem>
        /**
         * Reading this before it is assigned throws, and equals, hashCode and toString all read
         * it.
         */
        private set
    /**
     * Value equality over title, subTitle and children, matching the fields used by hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllocatorModel) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (childrenViewList != other.childrenViewList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + childrenViewList.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApexAllocatorModel(title=$title, subTitle=$subTitle, childrenViewList=$childrenViewList)"
    }
}
