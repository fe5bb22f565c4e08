package app.security.timeout

import androidx.compose.runtime.Composable
import security.center.ui.LocalSecurityCenterContent
import switches.FDSSwitch
import ui.core2.SCCard

/**
 * Composable for session timeout notification toggle.
 * Emits the toggle state whenever it changes.
 */
@Composable
fun SessionTimeoutNotificationToggle(
    checked: Boolean,
    onCheckChanged: (Boolean) -> Unit
) {
    val scContent = LocalSecurityCenterContent.current.sessionTimeoutContent
    SCCard {
        // The description is always empty, so the switch shows only the stPushTitle2 title.
        FDSSwitch(
            label = scContent.stPushTitle,
            checked = checked,
            onChecked = onCheckChanged,
            supportingText = ""
        )
    }
}
