/*
 * Exposes a fixed set of named Color tokens as read-only properties, all backed by one
 * String-to-Color map supplied at construction. Each property uses Kotlin map delegation, so
 * reading it looks up the map with the property's own name as the key and returns that entry's
 * value. Nothing is checked or copied when an instance is built. A missing key only shows up when
 * that property is read, as a NoSuchElementException, and map keys that match no property are
 * ignored.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The constructor only keeps a reference to the given map and performs no lookups, so an instance
 * can be created from an incomplete map and fail later on access. Delegation reads the map on
 * every property access, so if the caller passes a map it later mutates, later reads return the
 * new values.
 */
class ColorSchemeTokens(private val map: Map<String, Color>) {

    /**
     * Key matching is exact and case-sensitive. Reading primary calls getValue with the string
     * "primary", so an entry stored as "Primary" would not be found and the read throws. Renaming
     * any property here changes the key it reads, so whatever builds the map must use the new name
     * too.
     */
    val primary: Color by map
    val onPrimary: Color by map
    val primaryContainer: Color by map
    val onPrimaryContainer: Color by map
    val inversePrimary: Color by map
    val secondary: Color by map
    val onSecondary: Color by map
    val secondaryContainer: Color by map
    val onSecondaryContainer: Color by map
    val tertiary: Color by map
    val onTertiary: Color by map
    val tertiaryContainer: Color by map
    val onTertiaryContainer: Color by map
    val background: Color by map
    val onBackground: Color by map
    val surface: Color by map
    val onSurface: Color by map
    val surfaceVariant: Color by map
    val onSurfaceVariant: Color by map
    val surfaceTint: Color by map
    val inverseSurface: Color by map
    val inverseOnSurface: Color by map
    val error: Color by map
    val onError: Color by map
    val errorContainer: Color by map
    val onErrorContainer: Color by map
    val outline: Color by map
    val outlineVariant: Color by map
    val scrim: Color by map
    val surfaceDim: Color by map
    val surfaceBright: Color by map
    val surfaceContainerLowest: Color by map
    val surfaceContainerLow: Color by map
    val surfaceContainer: Color by map
    val surfaceContainerHigh: Color by map
    val surfaceContainerHighest: Color by map

    /**
     * These entries follow the same delegation rule as the roles above. The supplied map needs a
     * key for each of these names as well, otherwise only the code paths that read a missing one
     * will throw.
     */
    val dataPerformanceGain: Color by map
    val dataPerformanceLoss: Color by map
    val dataPerformanceNeutral: Color by map
    val dataAssetDomesticStock: Color by map
    val dataAssetForeignStock: Color by map
    val dataAssetBonds: Color by map
    val dataAssetShortTerm: Color by map
    val dataAssetOther: Color by map
    val dataAssetUnknown: Color by map
    val dataAssetAlternatives: Color by map
    val dataCategorical1: Color by map
    val dataCategorical2: Color by map
    val dataCategorical3: Color by map
    val dataCategorical4: Color by map
    val dataCategorical5: Color by map
    val dataCategorical6: Color by map
    val dataCategorical7: Color by map
    val dataCategorical8: Color by map
    val dataCategorical9: Color by map
    val dataCategorical10: Color by map
    val dataMonoGreen1: Color by map
    val dataMonoGreen2: Color by map
    val dataMonoGreen3: Color by map
    val dataMonoGreen4: Color by map
    val dataMonoGreen5: Color by map
    val dataMonoBlue1: Color by map
    val dataMonoBlue2: Color by map
    val dataMonoBlue3: Color by map
    val dataMonoBlue4: Color by map
    val dataMonoBlue5: Color by map
    val dataMonoRed1: Color by map
    val dataMonoRed2: Color by map
    val dataMonoRed3: Color by map
    val dataMonoRed4: Color by map
    val dataMonoRed5: Color by map
    val dataMonoNeutral1: Color by map
    val dataMonoNeutral2: Color by map
    val dataMonoNeutral3: Color by map
    val dataMonoNeutral4: Color by map
    val dataMonoNeutral5: Color by map

    /**
     * The info, warning and success groups each use the base, on, container and on-container
     * pattern, plus an outline and a dim container. Every name is still an independent map key
     * with no fallback between related names.
     */
    val info: Color by map
    val onInfo: Color by map
    val infoContainer: Color by map
    val onInfoContainer: Color by map
    val infoOutline: Color by map
    val infoContainerDim: Color by map

    val warning: Color by map
    val onWarning: Color by map
    val warningContainer: Color by map
    val onWarningContainer: Color by map
    val warningOutline: Color by map
    val warningContainerDim: Color by map

    val success: Color by map
    val onSuccess: Color by map
    val successContainer: Color by map
    val onSuccessContainer: Color by map
    val successOutline: Color by map
    val successContainerDim: Color by map

    /**
     * errorOutline and errorContainerDim sit apart from error and errorContainer but read the map
     * the same way. Nothing derives them from the base error color, so the map must supply them
     * separately.
     */
    val errorOutline: Color by map
    val errorContainerDim: Color by map
    val link: Color by map
    /**
     * gain, loss and neutral are keys distinct from dataPerformanceGain, dataPerformanceLoss and
     * dataPerformanceNeutral. The two sets can hold different colors, and changing one entry does
     * not affect the other.
     */
    val gain: Color by map
    val loss: Color by map
    val neutral: Color by map

    /**
     * The fixed variants are separate keys too, and nothing in this class computes them from
     * primary, secondary or tertiary.
     */
    val primaryFixed: Color by map
    val primaryFixedDim: Color by map
    val onPrimaryFixed: Color by map
    val onPrimaryFixedVariant: Color by map
    val secondaryFixed: Color by map
    val secondaryFixedDim: Color by map
    val onSecondaryFixed: Color by map
    val onSecondaryFixedVariant: Color by map
    val tertiaryFixed: Color by map
    val tertiaryFixedDim: Color by map
    val onTertiaryFixed: Color by map
    val onTertiaryFixedVariant: Color by map

    //Action
    val actionBackground: Color by map
    /**
     * State variants such as Active, Disabled, Focus and Hover are plain extra keys. When a map
     * omits one, reading it throws rather than falling back to actionBackground.
     */
    val actionBackgroundActive: Color by map
    val actionBackgroundDisabled: Color by map
    val actionBackgroundFocus: Color by map
    val actionBackgroundHover: Color by map
    val actionFill: Color by map
    val actionForeground: Color by map
    val actionForegroundActive: Color by map
    val actionForegroundDisabled: Color by map
    val actionForegroundFocus: Color by map
    val actionForegroundHover: Color by map

    //Avatar
    val avatarBackground: Color by map
    val avatarForeground: Color by map

    // Box
    val boxBackground: Color by map
    val boxFill: Color by map
    val boxFillFocus: Color by map
    val boxForeground: Color by map

    //Icon
    val iconData: Color by map
    val iconForeground: Color by map

    // Indicator
    val indicatorBackground: Color by map
    /**
     * Here the Hover key is declared before its base key for critical, info and warning, but after
     * it for success. Declaration order has no effect, since each property resolves only by its
     * name.
     */
    val indicatorBackgroundCriticalHover: Color by map
    val indicatorBackgroundCritical: Color by map
    val indicatorBackgroundInfoHover: Color by map
    val indicatorBackgroundInfo: Color by map
    val indicatorBackgroundStatus: Color by map
    val indicatorBackgroundSuccess: Color by map
    val indicatorBackgroundSuccessHover: Color by map
    val indicatorBackgroundWarningHover: Color by map
    val indicatorBackgroundWarning: Color by map
    val indicatorFill: Color by map
    val indicatorFillCritical: Color by map
    val indicatorFillGain: Color by map
    val indicatorFillInfo: Color by map
    val indicatorFillLoss: Color by map
    val indicatorFillNeutral: Color by map
    val indicatorFillStatus: Color by map
    val indicatorFillSuccess: Color by map
    val indicatorFillWarning: Color by map
    val indicatorForeground: Color by map
    val indicatorForegroundCritical: Color by map
    val indicatorForegroundInfo: Color by map
    val indicatorForegroundSuccess: Color by map
    val indicatorForegroundWarning: Color by map

    //Input
    val inputBackground: Color by map
    val inputBackgroundActive: Color by map
    val inputBackgroundDisabled: Color by map
    val inputBackgroundFocus: Color by map
    val inputBackgroundHover: Color by map
    val inputFill: Color by map
    val inputFillActive: Color by map
    val inputFillDisabled: Color by map
    val inputFillError: Color by map
    val inputFillFocus: Color by map
    val inputFillHover: Color by map
    val inputForeground: Color by map
    val inputForegroundActive: Color by map
    val inputForegroundDisabled: Color by map
    val inputForegroundFocus: Color by map
    val inputForegroundHover: Color by map
    val inputPlaceholder: Color by map

    //Label
    val labelFill: Color by map

    //Layer
    val layerBackground: Color by map
    val layerBackgroundContent: Color by map
    val layerBackgroundMeta: Color by map
    val layerFill: Color by map
    val layerForeground: Color by map

    //Link
    val linkForeground: Color by map
    val linkForegroundActive: Color by map
    val linkForegroundDisabled: Color by map
    val linkForegroundFocus: Color by map
    val linkForegroundHover: Color by map

    //List
    val listBackground: Color by map
    val listBackgroundActive: Color by map
    val listBackgroundFocus: Color by map
    val listBackgroundHeader: Color by map
    val listFill: Color by map

    //Nav
    val navBackground: Color by map
    val navBackgroundActive: Color by map
    val navBackgroundFocus: Color by map
    val navBackgroundHover: Color by map
    val navFill: Color by map
    val navFillActive: Color by map
    val navFillFocus: Color by map
    val navFillHover: Color by map
    val navForeground: Color by map
    val navForegroundActive: Color by map
    val navForegroundFocus: Color by map
    val navForegroundHover: Color by map

    //Navigate
    val navigateBackground: Color by map
    /**
     * The navigate and nav groups are unrelated keys despite the shared prefix. A lookup for
     * navigateFill never matches an entry named navFill.
     */
    val navigateBackgroundActive: Color by map
    val navigateBackgroundDisabled: Color by map
    val navigateBackgroundFocus: Color by map
    val navigateBackgroundHover: Color by map
    val navigateFill: Color by map
    val navigateForeground: Color by map
    val navigateForegroundActive: Color by map
    val navigateForegroundDisabled: Color by map
    val navigateForegroundFocus: Color by map
    val navigateForegroundHover: Color by map

    //Outline
    val outlineFill: Color by map

    //Separator
    val separatorFill: Color by map

    //Submit
    val submitBackground: Color by map
    val submitBackgroundActive: Color by map
    val submitBackgroundDisabled: Color by map
    val submitBackgroundFocus: Color by map
    val submitBackgroundHover: Color by map
    val submitFill: Color by map
    val submitForeground: Color by map
    val submitForegroundActive: Color by map
    val submitForegroundDisabled: Color by map
    val submitForegroundFocus: Color by map
    val submitForegroundHover: Color by map

    //Text
    val textFillSecondary: Color by map
    /**
     * textFillSecondary is declared before textFill, which makes no difference because each lookup
     * uses the name alone.
     */
    val textFill: Color by map

    //Toggle
    val toggleBackground: Color by map
    val toggleBackgroundActive: Color by map
    val toggleBackgroundDisabled: Color by map
    val toggleBackgroundHover: Color by map
    val toggleFill: Color by map
    val toggleFillActive: Color by map
    val toggleFillDisabled: Color by map
    val toggleFillError: Color by map
    val toggleForeground: Color by map
    val toggleForegroundActive: Color by map
    val toggleForegroundDisabled: Color by map
    val toggleForegroundHover: Color by map
    val toggleSegment: Color by map

    /**
     * These remaining tokens carry no group prefix. Like the rest, each is read by its exact name
     * at the moment of access.
     */
    val failure: Color by map
    val clear: Color by map
    val complementary: Color by map
    val informational: Color by map
    /**
     * contrast000, contrast100 and neutral100 through neutral900 are literal key strings that
     * include their digits. No numeric scale is interpreted, so for example neutral500 is its own
     * map entry and is never computed from neutral400 or neutral600.
     */
    val contrast000: Color by map
    val fullScreenBackground: Color by map
    val contrast100: Color by map
    val neutral100: Color by map
    val neutral200: Color by map
    val neutral300: Color by map
    val neutral400: Color by map
    val neutral500: Color by map
    val neutral600: Color by map
    val neutral700: Color by map
    val neutral800: Color by map
    val neutral900: Color by map
}
