package ralvolio

/**
 * Defines the orientation of a label-value pair.
 *
 * @property Vertical Align the label and value vertically.
 * @property Horizontal Align the label and value horizontally.
 */
enum class RalvoLioOrientation {
    Vertical,
    Horizontal
}
