/*
 * Exposes named text styles as properties, each resolved on every read by looking up its own
 * property name in the backing map.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

/**
 * Text styles resolved from [map] by property name.
 */
public class Typography internal constructor(
    private val map: Map<String, TextStyle>,
) {
    /**
     * Reads map["displayLarge"]. If the key is missing and the map has no default, the read throws
     * NoSuchElementException. Renaming a property therefore changes the key it needs.
     */
    public val displayLarge: TextStyle by map

    public val displayMedium: TextStyle by map

    public val displaySmall: TextStyle by map

    public val headlineLarge: TextStyle by map

    public val headlineMedium: TextStyle by map

    public val headlineSmall: TextStyle by map

    public val titleLarge: TextStyle by map

    public val titleMedium: TextStyle by map

    public val titleSmall: TextStyle by map

    public val bodyLarge: TextStyle by map

    public val bodyMedium: TextStyle by map

    public val bodySmall: TextStyle by map

    public val labelLarge: TextStyle by map

    public val labelMedium: TextStyle by map

    public val labelSmall: TextStyle by map

    /**
     * From here down, styles have no Material3 counterpart; toMaterialTypography never reads them,
     * so they reach the screen only through this class.
     */
    public val display300: TextStyle by map

    public val display500: TextStyle by map

    public val display700: TextStyle by map

    public val heading100: TextStyle by map

    public val heading300: TextStyle by map

    public val heading500: TextStyle by map

    public val heading700: TextStyle by map

    public val heading900: TextStyle by map

    public val body100: TextStyle by map

    public val body300: TextStyle by map

    public val body400: TextStyle by map

    public val body500: TextStyle by map

    public val body700: TextStyle by map

    public val form300: TextStyle by map

    public val form500: TextStyle by map

    public val form700: TextStyle by map

    public val data500: TextStyle by map

    /**
     * Content, form and navigation roles are plain map keys like the rest, so whoever fills the
     * map must supply these exact spellings.
     */
    public val contentLede: TextStyle by map

    public val contentBody: TextStyle by map

    public val contentNote: TextStyle by map

    public val contentData: TextStyle by map

    public val contentLinkDefault: TextStyle by map

    public val contentLinkCurrent: TextStyle by map

    public val contentLinkBasic: TextStyle by map

    public val formLabel: TextStyle by map

    public val formSublabel: TextStyle by map

    public val formInput: TextStyle by map

    public val formToggleDefault: TextStyle by map

    public val formToggleSelected: TextStyle by map

    public val navigationTabDefault: TextStyle by map

    public val navigationTabSelected: TextStyle by map

    public val navigationBreadcrumbDefault: TextStyle by map

    public val navigationBreadcrumbCurrent: TextStyle by map

    /**
     * Two instances are equal when their maps hold equal entries, even if they are separate map
     * objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Typography) return false
        if (map != other.map) return false
        return true
    }

    /**
     * Hashes only the map, consistent with equals.
     */
    override fun hashCode(): Int = map.hashCode()

    /**
     * Prints every entry, so output grows with the number of styles supplied.
     */
    override fun toString(): String = "FMRTypography(map=$map)"
}
