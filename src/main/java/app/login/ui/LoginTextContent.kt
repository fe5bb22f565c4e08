/*
 * Builds a composable that renders a title-styled text, padded by the theme's content padding and
 * marked as a heading for accessibility.
 */
package app.login.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import apex.components.text.ApexTextPlain
import app.theme.AppTheme

/**
 * The same text is passed as contentDescription, so screen readers announce the visible words; the
 * style is read from MaterialTheme inside the lambda, at composition time.
 */
private fun loginTextContent(
    theme: AppTheme,
    text: String,
): @Composable () -> Unit =
    {
        val titleStyle = MaterialTheme.typography.titleLarge
        ApexTextPlain(
            text = text,
            modifier =
                Modifier
                    .padding(theme.dimens.contentPadding)
                    .semantics { heading() },
            contentDescription = text,
            style = titleStyle,
        )
    }
