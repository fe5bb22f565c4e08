package design.tokens

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.theme.MeasuringTokens
import app.theme.ThemeAccessor

/**
 * Resolves the dimensions for the current device. In landscape the checklist
 * image gets a horizontal padding of 18% of the screen width.
 */
@Composable
fun resolveDimensions(measuringTokens: MeasuringTokens? = ThemeAccessor.measuringTokens): SCDimensions {
    val configuration = LocalConfiguration.current
    // This is keyed on orientation, screen width and tokens, so any of them changing
    // recomputes the value.
    return remember(configuration.orientation, configuration.screenWidthDp, measuringTokens) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, an 800 dp wide landscape screen gives 144 dp.
            val horizontalMargin = configuration.screenWidthDp * 0.18f
            SCDimensions(
                measuringTokens = measuringTokens,
                internalValues = SCInternalValues().copy(
                    checklistImageHorizontalPadding = horizontalMargin.dp
                )
            )
        } else {
            SCDimensions(measuringTokens = measuringTokens)
        }
    }
}
