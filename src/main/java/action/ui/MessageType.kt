package action.ui

/**
 * The kinds of inline message the design kit's message blocks draw.
 */
enum class MessageType {
    INFORMATION,
    SUCCESS,
    WARNING,
    ERROR,
}
