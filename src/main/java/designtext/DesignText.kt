package designtext

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle

/**
 * A text in the given style and colour, tagged with [testTag].
 */
@Composable
fun DesignText(
    text: String,
    modifier: Modifier = Modifier,
    testTag: String = "",
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
) {
    Text(text = text, modifier = modifier.testTag(testTag), style = style, color = color)
}
