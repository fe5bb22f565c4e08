package app.webhost

import android.graphics.Color
import app.assistant.FAConfig
import app.locale.PreferenceKey
import app.locale.PreferenceStore

class ThemeColorProvider {
    fun getStatusBarColors(): FAConfig {
        val accessor = PreferenceStore
        // Color.parseColor throws when a stored value is not a color string such as "#1A2B3C".
        return FAConfig(
            statusBarcolorLight =
                Color.parseColor(accessor.getPreference(PreferenceKey.STATUSBAR_COLOR_LIGHT)),
            statusBarcolorDark =
                Color.parseColor(accessor.getPreference(PreferenceKey.STATUSBAR_COLOR_DARK)),
        )
    }
}
