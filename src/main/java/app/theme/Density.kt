/*
 * Two-value setting choosing between regular and compact theme density.
 */
package app.theme

enum class Density {
    REGULAR,
    COMPACT,
}
