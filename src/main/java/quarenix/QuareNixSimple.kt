package quarenix

import action.ui.MessageType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * A simple inline message: the status icon of its type (when shown) and the text.
 */
@Composable
fun QuareNixSimple(
    text: String,
    type: MessageType,
    showIcon: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth().testTag("QuareNixSimple").padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (showIcon) {
            val icon = when (type) {
                MessageType.INFORMATION -> Icons.Filled.Info
                MessageType.SUCCESS -> Icons.Filled.CheckCircle
                MessageType.WARNING -> Icons.Filled.Warning
                MessageType.ERROR -> Icons.Filled.Error
            }
            Icon(imageVector = icon, contentDescription = null)
        }
        Text(text = text)
    }
}
