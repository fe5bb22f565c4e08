/*
 * The three top app bar layouts a caller can choose from.
 */
package ui.topappbar

enum class TopAppBarType {
    CenterAligned,
    Small,
    Large,
}
