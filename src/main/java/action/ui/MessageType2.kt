package action.ui

/**
 * The kinds of inline message the design kit's message blocks draw.
 */
enum class MessageType2 {
    INFORMATION,
    SUCCESS,
    WARNING,
    ERROR,
}
