/*
 * Names two emphasis levels as plain enum constants.
 */
package variant

enum class Emphasis {
    primary,

    secondary,
}
