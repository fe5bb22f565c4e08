package ui.compose.callback

//region BaseSwitch
enum class LabelAlignment {
    /**
     * Only TOP is special-cased in toAlignment; MIDDLE centres vertically.
     */
    MIDDLE,
    TOP
}
//endregion
