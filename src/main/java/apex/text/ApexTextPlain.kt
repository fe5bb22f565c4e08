package apex.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Plain text in the given style and colour; [annotatedString], when not empty, is shown instead of [text].
 */
@Composable
fun ApexTextPlain(
    text: String,
    modifier: Modifier = Modifier,
    annotatedString: String = "",
    textStyle: TextStyle,
    textColor: Color,
    overflow: TextOverflow,
    softWrap: Boolean,
    maxLines: Int,
) {
    Text(
        text = annotatedString.ifEmpty { text },
        modifier = modifier,
        style = textStyle,
        color = textColor,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
    )
}
