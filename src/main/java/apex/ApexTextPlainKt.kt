package apex

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * A plain text in the given style, colour and alignment, tagged with [testTagId].
 */
@Composable
fun ApexTextPlain(
    text: String,
    testTagId: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
) {
    Text(text = text, modifier = modifier.testTag(testTagId), style = textStyle, color = color, textAlign = textAlign)
}
