package app.caption

/**
 * The width-to-height ratio an image is shown at; RETAIN_ORIGINAL keeps the picture's own ratio.
 */
enum class AspectRatio(val width: Int?, val height: Int?) {
    RATIO_16_9(16, 9),
    RATIO_1_1(1, 1),
    RETAIN_ORIGINAL(null, null),
}
