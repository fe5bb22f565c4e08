package ui.icon

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector

/** Descriptor for an icon: either an icon image or a symbol. */
sealed class IconSource {
    /** Icon backed by an image. */
    data class Icon(val icon: ImageVector) : IconSource()

    /**
     * The protected constructor means only subclasses create symbols, and the base leaves the
     * symbol null.
     */
    open class Symbol protected constructor() : IconSource() {
        open val symbol: ImageBitmap? = null
    }
}
