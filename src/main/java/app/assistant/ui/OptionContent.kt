/*
 * Describes one option row: a label, optional sublabel, optional leading icon and optional
 * composable trailing content with a Modifier receiver.
 */
package app.assistant.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.icon.IconSource

data class FAOptionContent(
    val label: String,
    val sublabel: String?,
    val leadingVisual: IconSource?,
    val trailingContent: (@Composable (Modifier.() -> Unit))?,
)
