/*
 * Shows a search-topic button by handing IconWithText a vector icon, its content description and a
 * label, all loaded from resources, together with the caller's click callback unchanged.
 */
package app.assistant.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.solberia.fidelityassistant.R

@Composable
internal fun SearchTopicUI(
    onClick: () -> Unit,
) {
    IconWithText(
        icon = ImageVector.vectorResource(id = R.drawable.ffaa_search_topic_icon),
        iconDescription = stringResource(id = R.string.ffaa_search_topic_content_description),
        text = stringResource(id = R.string.ffaa_search_topic_button_text),
        onClick = onClick
    )
}
