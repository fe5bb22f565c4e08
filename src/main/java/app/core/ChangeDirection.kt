/*
 * Lists the four directions a change can take: none, gain, loss or neutral.
 */
package app.core

enum class ChangeDirection {
    NONE, GAIN, LOSS, NEUTRAL
}
