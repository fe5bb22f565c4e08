package mime

/**
 * Mime types the app hands to other apps.
 */
enum class MimeType(val value: String) {
    PDF("application/pdf"),
}
