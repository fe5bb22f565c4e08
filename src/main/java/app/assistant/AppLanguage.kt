package app.assistant

/**
 * The language the assistant talks in, as the host's language setting gives it.
 */
enum class AppLanguage {
    ENGLISH,
    SPANISH,
}
