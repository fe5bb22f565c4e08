package app.selection

/**
 * The two supported selection modes. There is no unset or mixed value.
 */
enum class SelectionType {
    /** Single-select: only one option can be selected at a time */
    RADIO,
    
    /** Multi-select: multiple options can be selected */
    CHECKBOX
}
