package app.workplace

/**
 * Include flags, each identified by its [IncludeOption.key].
 */
interface WorkplaceIncludeOptions {

    companion object {
        /**
         * Maps each option's key to `true`, keeping insertion order; a repeated key appears once.
         */
        fun mapper(vararg params: IncludeOption): Map<String, Boolean> =
            params.associate { it.key to true }
    }

    /**
     * Keys must stay distinct because mapper collapses equal keys. For example,
     * mapper(IncludeEmail, IncludeAddress) gives {"includeEmail": true, "includeAddress": true},
     * and no arguments give an empty map.
     */
    sealed class IncludeOption(val key: String) {
        data object IncludeTelephone : IncludeOption("includeTelephone")

        data object IncludeEmail : IncludeOption("includeEmail")

        data object IncludePersonalInfo : IncludeOption("includePersonalInfo")

        data object IncludeAddress : IncludeOption("includeAddress")

        data object IncludePreferences : IncludeOption("includePreferences")
    }
}
