package ui.core

/**
 * Enum representing the direction of a change.
 *
 * 1. ChangeDirection.NONE -> Default State
 *2. ChangeDirection.LOSS -> Change is a loss
 *3. ChangeDirection.NEUTRAL -> Change is neutral
 *4. ChangeDirection.GAIN -> Change is a gain
 */
 enum class ChangeDirection {
    /**
     * NONE is the default state, kept separate from NEUTRAL, which marks an actual change.
     */
    NONE, LOSS, NEUTRAL, GAIN
}
