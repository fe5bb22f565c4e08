/*
 * Builds status bar colors from the light and dark color strings in PreferenceStore. Each string
 * goes through Color.parseColor, which throws when it cannot parse the value.
 */
package app.webhost

import android.graphics.Color
import app.assistant.ComposeContainerComponent
import app.locale.PreferenceKey
import app.locale.PreferenceStore

class ThemeColorProvider {
    fun getStatusBarColors(): ComposeContainerComponent {
        val accessor = PreferenceStore
        return ComposeContainerComponent(
            statusBarcolorLight =
                Color.parseColor(accessor.getPreference(PreferenceKey.STATUSBAR_COLOR_LIGHT)),
            statusBarcolorDark =
                Color.parseColor(accessor.getPreference(PreferenceKey.STATUSBAR_COLOR_DARK)),
        )
    }
}
