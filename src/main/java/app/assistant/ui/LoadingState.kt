/*
 * Holds a label text together with a line count.
 */
package app.assistant.ui

internal data class LoadingState(val label: String, val lineCount: Int)
