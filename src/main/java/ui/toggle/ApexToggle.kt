package ui.toggle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import toggle.LabeledSwitch

/**
 * The design system's labelled toggle.
 */
@Composable
fun ApexToggle(
    label: String,
    testTag: String,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isChecked: Boolean,
) {
    LabeledSwitch(label, testTag, isChecked, onCheckedChange, modifier, enabled)
}
