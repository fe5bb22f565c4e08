/*
 * Declares two orientation values, Horizontal and Vertical, as a plain enum.
 */
package ui.core

enum class Orientation { Horizontal, Vertical }
