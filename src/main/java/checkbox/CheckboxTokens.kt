package checkbox

import androidx.compose.material3.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

/**
 * Unchecked boxes, enabled or disabled, are transparent, so only the border shows. The checkmark
 * uses the active toggle foreground in every state. All disabled states share the disabled toggle
 * fill for both fill and border.
 */
@Composable
internal fun defaultColors() = ThemeAccessor.colorScheme.run { CheckboxColors(
    checkedCheckmarkColor = toggleForegroundActive,
    uncheckedCheckmarkColor = toggleForegroundActive,
    checkedBoxColor = toggleFillActive,
    uncheckedBoxColor = Color.Transparent,
    disabledCheckedBoxColor = toggleFillDisabled,
    disabledUncheckedBoxColor = Color.Transparent,
    disabledIndeterminateBoxColor = toggleFillDisabled,
    checkedBorderColor = toggleFillActive,
    uncheckedBorderColor = toggleFillActive,
    disabledBorderColor = toggleFillDisabled,
    disabledUncheckedBorderColor = toggleFillDisabled,
    disabledIndeterminateBorderColor = toggleFillDisabled,
) }
