package app.assistant.mapping

/**
 * Account name and optional account number parsed from an option's label or value.
 */
internal data class FAAccountData(
    val name: String,
    val number: String?
)
