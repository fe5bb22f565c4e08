package app.input

/**
 * Which mark an input label shows: the required mark, the optional mark, or none.
 */
enum class ValidationState {
    None,
    Required,
    Optional,
}
