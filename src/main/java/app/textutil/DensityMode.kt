/*
 * Two density choices, Normal and Compact, with no attached values.
 */
package app.textutil

enum class DensityMode { Normal, Compact }
