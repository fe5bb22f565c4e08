/*
 * Renders two parts of a search result view: a response block that turns HTML into plain text and
 * ends in a spaced divider, and a header that falls back to a string resource when its text is
 * blank. Both take their spacing, stroke width, colors and text styles from ThemeAccessor tokens,
 * and both make their text focusable.
 */
package app.assistant.ui

import app.chat2.htmlToText
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.solberia.fidelityassistant.R
import fds.components.text.FDSText
import app.theme.ThemeAccessor

/**
 * Stacks the converted text, medium spacing, a full-width divider and medium spacing again, so
 * each response block ends with its own separator below the text.
 */
@Composable
internal fun ResultResponseUi(
    displayText: String,
) {
    Column(
        modifier = Modifier,
    ) {
        // focusable() lets this text take focus even though it has no click action.
        FDSText(
            text = htmlToText(displayText),
            modifier = Modifier
                .focusable(),
            style = ThemeAccessor.typography.bodyMedium,
            color = ThemeAccessor.colorScheme.onSurface,
        )
        Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
        // The divider uses the theme's medium stroke width and outline color rather than fixed
        // values.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = ThemeAccessor.measuringTokens.strokeWidth.medium,
            color = ThemeAccessor.colorScheme.outline,
        )
        Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
    }
}

@Composable
internal fun SearchResultsHeader(text: String) {
    // isBlank treats empty and whitespace-only text the same, so both show the resource string,
    // e.g. "  " gives the fallback.
    val finalText = if (text.isBlank()) {
        stringResource(id = R.string.ffaa_explore_more_text_field_text)
    } else {
        text
    }
    Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
    // The test tag lets UI tests locate the header, and the header is drawn bold in the primary
    // color.
    FDSText(
        text = finalText,
        modifier = Modifier
            .testTag(
                "searchResultsHeaderText",
            )
            .focusable(enabled = true),
        style = ThemeAccessor.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        color = ThemeAccessor.colorScheme.primary,
    )
    Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
}
