package belleria

import androidx.compose.runtime.Composable
import q0.N0_2

/**
 * The composable for an item in the list.
 * @param itemId Used as a unique identifier for this custom composable
 * @param content A lambda that displays the desired view
 * */
data class BelleRiaCustomComposable(
    override val itemId: String,
    val content: @Composable N0_2.() -> Unit
) : BelleRia(itemId)
