/*
 * Builds the default simple-row tokens. Colors and text styles come from the current
 * MaterialTheme, and sizes come from the app's measuring tokens. Because it is composable, it can
 * only be called during composition.
 */
package base.row.simple

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

@Composable
/** Provides default values for the [BaseRowSimpleTokens] instance */
fun defaultBaseRowSimpleTokens(): BaseRowSimpleTokens {
    val measuring = ThemeAccessor.getMeasuringTokens()
    // Top and bottom padding share the same vertical spacing for each sublabel case, and start and
    // end padding share the horizontal edge spacing, so the default padding is symmetric.
    return BaseRowSimpleTokens(
        backgroundColor = Color.g(),
        focusColor = MaterialTheme.colorScheme.T(),
        primaryColor = MaterialTheme.colorScheme.K(),

        labelTextStyle = MaterialTheme.typography.d(),
        secondaryColor = MaterialTheme.colorScheme.L(),
        subLabelTextStyle = MaterialTheme.typography.f(),
        disabledColor = MaterialTheme.colorScheme.R(),

        topPaddingWithSublabel = measuring.spacings.vertical.withSublabel,
        bottomPaddingWithSublabel = measuring.spacings.vertical.withSublabel,
        topPaddingWithoutSublabel = measuring.spacings.vertical.withoutSublabel,
        bottomPaddingWithoutSublabel = measuring.spacings.vertical.withoutSublabel,
        startPadding = measuring.spacings.horizontal.edge,
        endPadding = measuring.spacings.horizontal.edge,
        iconSpacePadding = measuring.elevations.iconSpace,
        iconSize = measuring.borders.icon.size,
)
}
