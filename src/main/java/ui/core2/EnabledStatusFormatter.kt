/*
 * Turns a Boolean into the on or off label taken from the security center content provided to the
 * current composition.
 */
package ui.core2

import androidx.compose.runtime.Composable
import security.center.ui.LocalSecurityCenterContent

class EnabledStatusFormatter(val value: Boolean) : StringProvider<Boolean> {

    @Composable
    override fun format(): String {
        return if (value) {
            LocalSecurityCenterContent.current.scOn
        } else {
            LocalSecurityCenterContent.current.scOff
        }
    }
}
