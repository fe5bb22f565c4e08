package checkbox

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Unchecked boxes, enabled or disabled, are transparent, so only the border shows. The checkmark
 * uses b0 in every state. All disabled states share R for both fill and border.
 */
@Composable
internal fun defaultColors() = CheckboxColors(
    checkedCheckmarkColor = MaterialTheme.colorScheme.b0(),
    uncheckedCheckmarkColor = MaterialTheme.colorScheme.b0(),
    checkedBoxColor = MaterialTheme.colorScheme.S(),
    uncheckedBoxColor = Color.Transparent,
    disabledCheckedBoxColor = MaterialTheme.colorScheme.R(),
    disabledUncheckedBoxColor = Color.Transparent,
    disabledIndeterminateBoxColor = MaterialTheme.colorScheme.R(),
    checkedBorderColor = MaterialTheme.colorScheme.S(),
    uncheckedBorderColor = MaterialTheme.colorScheme.S(),
    disabledBorderColor = MaterialTheme.colorScheme.R(),
    disabledUncheckedBorderColor = MaterialTheme.colorScheme.R(),
    disabledIndeterminateBorderColor = MaterialTheme.colorScheme.R(),
)
