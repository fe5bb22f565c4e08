/*
 * Exposes BaseSwitch with this component's defaults and default test tag, passing every argument
 * through unchanged in the same order.
 */
package switches

import app.switches.BaseSwitch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

@Composable
public fun FDSSwitch(
    label: String,
    checked: Boolean,
    onChecked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    isError: Boolean = false,
    isLoading: Boolean = false,
    tag: String = "FDSSwitch",
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    BaseSwitch(label, checked, onChecked, modifier, supportingText, isError, isLoading, tag, isEnabled, interactionSource)
}
