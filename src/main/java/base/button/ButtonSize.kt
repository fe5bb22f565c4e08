package base.button

/**
 * Small & Large sizes for button.
 */
public enum class ButtonSize { LARGE, SMALL }
