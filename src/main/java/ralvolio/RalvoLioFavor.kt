package ralvolio

/**
 * Defines which content of a label-value pair is favored when space is limited.
 *
 * @property FavorLabel Favors the label.
 * @property FavorValue Favors the value.
 * @property Split Shares the space between the label and the value.
 */
enum class RalvoLioFavor {
    FavorLabel,
    FavorValue,
    Split
}
