@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package ui.core

import androidx.compose.material.icons.filled.Error
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.text.BaseText
import app.theme.ThemeAccessor

/**
 * InlineErrorMessage is a composable function that displays an error message, optionally preceded by an icon
 *
 * @param errorMessage The error message to display
 * @param showError Flag to indicate if the error message should be displayed
 * @param testTag Test tag applied to the error text
 * @param modifier Modifier to apply to the composable
 * @param iconVisible Flag to indicate if the icon should be displayed
 * @param errorVisible Flag to indicate if the error text gets the same semantics property as the icon
 * @param iconColor Color of the icon and text
 * @param typeScale Text style for the error message
 */
@Composable
fun InlineErrorMessage(
    errorMessage: String,
    showError: Boolean, testTag: String, modifier: Modifier = Modifier,
    iconVisible: Boolean = false, errorVisible: Boolean = true,
    iconColor: Color = MaterialTheme.colorScheme.error,
    typeScale: TextStyle = MaterialTheme.typography.bodySmall
) {
    // Nothing is composed when showError is false or the message is empty, so an empty row never
    // takes up space.
    if (showError && errorMessage.isNotEmpty()) {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, with a null content description, and appears only when
            // iconVisible is true; the text shows either way.
            if (iconVisible)
                // The -2dp offset shifts the drawn icon left after padding without changing its
                // measured size or the row's width.
                Icon(
                    imageVector = Icons.Filled.Error,
                    contentDescription = null,
                    modifier = Modifier
                        .semantics { invisibleToUser() }
                        .padding(end = ThemeAccessor.measuringTokens.spacing.small)
                        .offset(x = (-2).dp),
                    tint = iconColor
                )

            // iconColor also colors the text, so icon and text always match. The text gets the
            // icon's semantics only when errorVisible is true.
            BaseText(
                modifier = if (errorVisible) Modifier.semantics {
                    invisibleToUser()
                } else Modifier,
                text = errorMessage,
                style = typeScale,
                color = iconColor,
                testTag = testTag
            ); }
    }

}
