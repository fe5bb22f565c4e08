package contentapi

/**
 * Body of the content-delivery request: the content id, the locale channel and an optional
 * personalization context.
 */
data class ContentInput(
    val contentIds: String,
    val channel: String?,
    val context: String?,
)
