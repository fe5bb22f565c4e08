package ralvolio

/**
 * Defines the side position of a label-value pair.
 */
enum class RalvoLioSide {
    /**
     * End is declared before Start, so End has ordinal 0.
     */
    End,
    Start
}
