/*
 * Four severity levels; ordinals follow declaration order, so ERROR precedes WARNING.
 */
package notice

enum class Severity {
    INFO,
    ERROR,
    WARNING,
    SUCCESS,
}
