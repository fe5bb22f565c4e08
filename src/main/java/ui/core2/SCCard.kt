/*
 * Draws a rounded Material 3 card with a thin outline and a surface background, and stacks its
 * content in a column aligned to the top start. The overload without padding takes its inset from
 * the resolved dimension tokens and passes it to the overload that takes explicit padding, so all
 * styling lives in one place.
 */
package ui.core2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import design.tokens.resolveDimensions

@Composable
fun SCCard(
    modifier: Modifier = Modifier,
    elevation: CardElevation = CardDefaults.cardElevation(),
    content: @Composable ColumnScope.() -> Unit
) {
    // Horizontal inset comes from the secondary padding scale and vertical inset from the primary
    // scale, so the two can differ.
    val dimensions = resolveDimensions()
    val verticalPadding = dimensions.paddingPrimary.medium
    val padding = dimensions.paddingSecondary.medium
    val contentPadding = PaddingValues(horizontal = padding, vertical = verticalPadding)
    SCCard(modifier, contentPadding, elevation, content)
}

/**
 * contentPadding has no default and comes after the defaulted modifier, so callers that leave out
 * modifier must pass it by name.
 */
@Composable
fun SCCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    elevation: CardElevation = CardDefaults.cardElevation(),
    content: @Composable ColumnScope.() -> Unit
) {
    val dimensions = resolveDimensions()
    val strokeWidth = dimensions.strokeWidths.small
    val theme = MaterialTheme
    // The outline uses the outlineVariant color, so the card edge stays visible even when
    // elevation is zero.
    val border = BorderStroke(strokeWidth, theme.colorScheme.outlineVariant)
    val colors = CardDefaults.cardColors(
        containerColor = theme.colorScheme.surface
    )
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(dimensions.cornerRadius.medium),
        colors = colors,
        elevation = elevation,
        border = border
    ) {
        // Padding is applied inside the card, so the border and shape enclose the whole inset
        // area.
        Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}
