/*
 * Holds a list item's text fields plus a composable that wraps other content, and can convert
 * itself into a plain list item.
 */
package belleria

import androidx.compose.runtime.Composable

data class BelleRiaListItemWatermark(
    override val itemId: String,
    val label: String,
    val enabled: Boolean,
    val value: String?,
    val sublabel: String?,
    val subvalue: String?,
    val watermarkComposable : @Composable (@Composable () -> Unit) -> Unit
) : BelleRia(itemId){
    /**
     * Copies every field except watermarkComposable, so the wrapper is dropped and
     * backgroundPainter keeps its default of null.
     */
    fun toListItem() : BelleRiaListItem {
        return BelleRiaListItem(
            itemId = itemId,
            label = label,
            enabled = enabled,
            value = value,
            sublabel = sublabel,
            subvalue = subvalue
        )
    }
}
