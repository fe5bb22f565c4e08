package belleria

import androidx.compose.ui.graphics.painter.Painter

/**
 * Represents each item in [BelleRiaListSection].
 * @param label The main label that gets displayed to the user.
 * @param sublabel The subtext that gets displayed underneath the label.
 * @param value An optional value that displays on the most trailing edge of the item.
 * @param itemId Used as a unique identifier for this list item view
 * @param backgroundPainter Provides a painter for the background
 * */
data class BelleRiaListItem(
    override val itemId: String,
    val label: String,
    val enabled: Boolean = true,
    val value: String? = null,
    val sublabel: String? = null,
    val subvalue: String? = null,
    val backgroundPainter: Painter? = null
) : BelleRia(itemId)
