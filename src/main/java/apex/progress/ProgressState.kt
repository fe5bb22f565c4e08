package apex.progress

/**
 * The possible states of a progress indicator.
 */
enum class ProgressState {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
     * comparison or storage.
     */
    INCOMPLETE,
    IN_PROGRESS,
    COMPLETED,
    EMPTY,
    ERROR
}
