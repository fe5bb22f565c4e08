package f2

/**
 * How a label/value text is drawn: the component's default style.
 */
enum class TextDefault {
    Default
}
