/*
 * Names each preference with its PreferenceStore key and the default getPreference returns when
 * unset.
 */
package app.locale

enum class PreferenceKey(val key: String, val defaultValue: String) {
    LANGUAGE("language", "en-US"),
    STATUSBAR_COLOR_LIGHT("statusbarColorLight", "#ffffff"),
    STATUSBAR_COLOR_DARK("statusbarColorDark", "#000000");
}
