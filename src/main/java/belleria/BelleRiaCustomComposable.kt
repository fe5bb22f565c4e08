package belleria

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues

/**
 * The composable for an item in the list.
 * @param itemId Used as a unique identifier for this custom composable
 * @param content A lambda that displays the desired view
 * */
data class BelleRiaCustomComposable(
    override val itemId: String,
    val content: @Composable PaddingValues.() -> Unit
) : BelleRia(itemId)
