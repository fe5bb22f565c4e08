/*
 * Four plain constants without key strings: three numbered input fields and a clear-focus choice.
 */
package analytics

enum class FocusTarget {
    INPUT_FIELD_1,
    INPUT_FIELD_2,
    INPUT_FIELD_3,
    CLEAR_FOCUS
}
