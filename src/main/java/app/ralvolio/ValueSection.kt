package app.ralvolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.core.LabelSublabelSlot
import ui.core.TextDetails

/**
 * Reusable value column for `RalvoLio` components.
 *
 * @param value The primary content to be displayed as text.
 * @param color The color of the value text when there is no subvalue, and of the subvalue text when enabled.
 * @param horizontalAlignment The horizontal alignment association of the value.
 * @param modifier The modifier applied to the maximum intrinsic size of the value.
 * @param subvalue The supplementary content to be displayed as text.
 * @param testTag The tag identifying this composable in the UI tree. The provided testTag is expanded
 * to generate unique test tags for internal composables using the section type value appended to the
 * original testTag.
 * @param onSublabelLayout A callback to indicate that the subvalue has been laid out.
 * @param enabled False applies the disabled colors to the value and the subvalue.
 */
@Composable
fun ValueSection(
  value: String,
  color: Color,
  horizontalAlignment: Alignment.Horizontal,
  modifier: Modifier = Modifier,
  subvalue: String? = null,
  testTag: LabelSectionTestTag = LabelSectionTestTag(),
  onSublabelLayout: () -> Unit = {},
  enabled: Boolean = true
) {
  val tokens = defaultRalvoLioTokens()
  LabelSublabelSlot(
    modifier = modifier,
    labelDetails =
      TextDetails(
        text = value,
        testTag = testTag.valueTag,
        textStyle = tokens.valueTextStyle,
        color =
          when {
            // Checked first so the disabled color wins even when the caller passes its own color.
            !enabled -> tokens.disabledValueColor
            // With a non-blank subvalue, the caller's color moves to the subvalue and the value
            // falls back to the token color. A blank subvalue such as "  " counts as absent, so
            // the value keeps the caller's color.
            !subvalue.isNullOrBlank() -> tokens.valueColor
            else -> color
          }
      ),
    sublabelDetails =
      TextDetails(
        text = subvalue ?: "",
        testTag = testTag.sublabelTag,
        textStyle = tokens.subValueTextStyle,
        color =
          when {
            // The caller's color is applied here even when subvalue is null or blank.
            enabled -> color
            else -> tokens.disabledSubValueColor
          }
      ),
    verticalSpace = tokens.verticalSpacing,
    onSublabelLayout = onSublabelLayout,
    horizontalAlignment = horizontalAlignment,
    sublabelTestTag = testTag.labelTag
  )
}
