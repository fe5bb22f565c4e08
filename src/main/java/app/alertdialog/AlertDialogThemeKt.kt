package app.alertdialog

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.solberia.shared.android.ui.R

/** Theme wrapper for the alert dialog that uses custom colors and typography */
@Composable
fun AlertDialogFdsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // Get custom color palette based on theme
    val customColorsPalette = if (darkTheme) {
        // The palette is chosen from darkTheme, which defaults to the system setting. Roles it
        // does not map, such as secondary, keep the enclosing theme's values. backgroundColor
        // fills both surface and surfaceContainerHigh.
        DarkCustomColorsPalette
    } else {
        // In the typography, only headlineMedium, bodyLarge and labelLarge get the custom font.
        // The other styles take Typography defaults, not the enclosing theme's styles.
        lightCustomColorsPalette
    }
    // Apply the custom palette to the current Material 3 color scheme
    val fdsColorScheme = MaterialTheme.colorScheme.copy(
        primary = customColorsPalette.buttonColor,
        surface = customColorsPalette.backgroundColor,
        onSurface = customColorsPalette.titleColor,
        onSurfaceVariant = customColorsPalette.messageColor,
        surfaceContainerHigh = customColorsPalette.backgroundColor)

    // Font family built from the shared UI font resources
    val fontFamilyResolver = FontFamily(
        Font(R.font.fidelity_sans_regular, FontWeight.Normal),
        Font(R.font.fidelity_sans_bold, FontWeight.Bold)
    )
    // Current Material 3 text styles with the custom font family
    val customTypography = Typography(
        headlineMedium = MaterialTheme.typography.headlineMedium.copy(
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamilyResolver
        ),
        bodyLarge = MaterialTheme.typography.bodyLarge.copy(
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamilyResolver
        ),
        labelLarge = MaterialTheme.typography.labelLarge.copy(
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamilyResolver
        ))
    // Use the Material 3 theme with custom colors and typography
    MaterialTheme(
        colorScheme = fdsColorScheme,
        typography = customTypography,
        content = content
    )
}


/**
 * Custom color palette for the light theme.
 */
val lightCustomColorsPalette: CustomColorsPalette
    /**
     * This is a composable getter because colorResource reads the current resources. A new palette
     * is built on every read, and it can only be read during composition.
     */
    @Composable
    get() = CustomColorsPalette(
        titleColor = colorResource(R.color.alertdialog_title),
        messageColor = colorResource(R.color.alertdialog_message),
        buttonColor = colorResource(R.color.alertdialog_button),
        backgroundColor = colorResource(R.color.alertdialog_background))

/**
 * Custom color palette for the dark theme.
 */
val DarkCustomColorsPalette: CustomColorsPalette
    /**
     * The dark palette uses the same fields with the _dark resources, so switching themes only
     * swaps the colors.
     */
    @Composable
    get() = CustomColorsPalette(
        titleColor = colorResource(R.color.alertdialog_title_dark),
        messageColor = colorResource(R.color.alertdialog_message_dark),
        buttonColor = colorResource(R.color.alertdialog_button_dark),
        backgroundColor = colorResource(R.color.alertdialog_background_dark))
