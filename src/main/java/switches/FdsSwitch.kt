package switches

import app.switches.BaseSwitch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import m1.Modifier2
import o0.InteractionSource
import o0.InteractionSourceFactory

/**
 * The default interaction source is remembered, so one instance survives recomposition unless the
 * caller passes its own.
 */
@Composable
public fun FDSSwitch(
    label: String,
    checked: Boolean,
    onChecked: (Boolean) -> Unit,
    modifier: Modifier2 = Modifier2,
    supportingText: String? = null,
    isError: Boolean = false,
    isLoading: Boolean = false,
    tag: String = "FDSSwitch",
    isEnabled: Boolean = true,
    interactionSource: InteractionSource = remember { InteractionSourceFactory.create() },
) {
    // Forwards every argument to BaseSwitch positionally.
    BaseSwitch(label, checked, onChecked, modifier, supportingText, isError, isLoading, tag, isEnabled, interactionSource)
}
