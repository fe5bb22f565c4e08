package app.status2

enum class Priority() {
    PRIMARY,
    SECONDARY,
    OTHER;

    companion object {
        /**
         * Null, or a value equal to no constant name, gives OTHER.
         */
        fun fromName(value: String?): Priority {
            return value?.uppercase()?.let { upper -> entries.find { it.name == upper } } ?: OTHER
        }
    }
}
