/*
 * Builds two keyed sets of Compose TextStyles, a large scale and a compact scale, and wraps each
 * in an app Typography exposed as a public val. Both maps hold the same 48 keys: 15 Material-named
 * styles with literal sp sizes and negative letter spacing, and 33 custom styles whose sizes and
 * weights are read from shared FontSizes and FontWeights instances. Every style draws its faces
 * from the private font families below and shares one PlatformTextStyle. The top-level vals in
 * this file are initialized in the order they are written, so the families and helper instances
 * must stay above the maps that read them.
 */
package app.theme2

import app.theme.Typography
import com.solberia.apex.android.tokens.R
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

// @formatter:off
// shared by every style below: no legacy font padding
private val platformTextStyle = PlatformTextStyle(includeFontPadding = false)

// region F O N T   F A M I L I E S
// font families from resources
private val sansFontFamily = FontFamily(
	Font(R.font.fidelity_sans_regular, weight = FontWeight.Normal),
	Font(R.font.fidelity_sans_bold, weight = FontWeight.Bold),
	Font(R.font.fidelity_sans_extra_bold, weight = FontWeight.ExtraBold),
	Font(R.font.fidelitysans_demibold, weight = FontWeight.SemiBold),
	Font(R.font.fidelity_sans_light, weight = FontWeight.Light),
)

/**
 * Registers a Light face only. The three display* Material-named styles in each scale, six entries
 * in all, are the only styles that use this family, and each asks for FontWeight.Light, so each
 * gets an exact match. Giving one of them another weight would request a face this family does not
 * have.
 */
private val slabFontFamily = FontFamily(
	Font(R.font.fidelity_slab_light, weight = FontWeight.Light),
)

/**
 * Only a Normal face is registered here. data500 and contentDat take fontWeights.W400, so
 * they get this face exactly only while W400 resolves to Normal.
 */
private val monoFontFamily = FontFamily(
	Font(R.font.roboto_mono, weight = FontWeight.Normal),
)

/**
 * Like monoFontFamily, this family has a single Normal face. Only a Normal request finds an exact
 * face here.
 */
private val serifFontFamily = FontFamily(
	Font(R.font.roboto_serif, weight = FontWeight.Normal),
)

/**
 * Supplies the fontSize of every custom style in both maps through its numbered members; the
 * Material-named styles use sp literals instead. Both scales share this one instance, so they
 * differ only in which member each style picks. For example, display300 takes `600` in the large
 * scale and `500` in the compact one. The custom styles' line heights are fixed sp literals and
 * do not follow a changed size. Those styles also set no letterSpacing, unlike the Material-named
 * ones.
 */
private val fontSizes : FontSizes = FontSizes()
/**
 * Supplies W400 and W700 for the custom styles only. The Material-named styles pass
 * FontWeight constants directly, so editing these members leaves them unchanged.
 */
private val fontWeights : FontWeights = FontWeights()
/**
 * This sits with fontSizes and fontWeights in the region above both style maps. The maps read
 * fontSizes and fontWeights while they are being built, and top-level vals initialize in written
 * order, so this region has to come first.
 */
private val lineHeightMultipliers : LineHeightMultipliers = LineHeightMultipliers()
// endregion

//region LARGE SCALE TYPOGRAPHY
private val largeStyles: Map<String, TextStyle> = mapOf(
	"headlineLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Bold,
		fontSize = 32.sp,
		lineHeight = 36.sp,
		letterSpacing = (-0.75).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),

	"headlineMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Bold,
		fontSize = 24.sp,
		lineHeight = 28.sp,
		letterSpacing = (-0.5).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"headlineSmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Bold,
		fontSize = 18.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"displayLarge" to TextStyle(
		fontFamily = slabFontFamily,
		fontWeight = FontWeight.Light,
		fontSize = 40.sp,
		lineHeight = 44.sp,
		letterSpacing = (-1).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"displayMedium" to TextStyle(
		fontFamily = slabFontFamily,
		fontWeight = FontWeight.Light,
		fontSize = 32.sp,
		lineHeight = 36.sp,
		letterSpacing = (-0.75).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"displaySmall" to TextStyle(
		fontFamily = slabFontFamily,
		fontWeight = FontWeight.Light,
		fontSize = 24.sp,
		lineHeight = 28.sp,
		letterSpacing = (-0.5).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),

	"titleLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 18.sp,
		lineHeight = 28.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"titleMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 16.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"labelLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 16.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"titleSmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"labelMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"labelSmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 12.sp,
		lineHeight = 16.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"bodyLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Normal,
		fontSize = 16.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"bodyMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Normal,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"bodySmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Normal,
		fontSize = 12.sp,
		lineHeight = 16.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),

// custom styles

	"display300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`600`,
		lineHeight = 60.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"display500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`750`,
		lineHeight = 75.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"display700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`900`,
		lineHeight = 90.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading100" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`150`,
		lineHeight = 23.94.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`200`,
		lineHeight = 26.6.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`300`,
		lineHeight = 31.92.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading900" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`450`,
		lineHeight = 47.88.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body100" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`50`,
		lineHeight = 19.919999999999998.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 21.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body400" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`150`,
		lineHeight = 23.94.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"form300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`50`,
		lineHeight = 19.919999999999998.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"form500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 21.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"form700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"data500" to TextStyle(
		fontFamily = monoFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentLede" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`150`,
		lineHeight = 23.94.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentBody" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentNote" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 21.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentDat" to TextStyle(
		fontFamily = monoFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentLinkDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"contentLinkCurrent" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"contentLinkBasic" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"formLabel" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formSublabel" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formInput" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formToggleDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formToggleSelected" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"navigationTabDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"navigationTabSelected" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"navigationBreadcrumbDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"navigationBreadcrumbCurrent" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
).withDefault { TextStyle.Default }

/**
 * The large map holds 48 entries. Because of withDefault, getValue and delegated reads on it
 * return TextStyle.Default for an absent key, such as a misspelled name. A plain get or [] still
 * returns null. mapOf keeps the last value when a key repeats, so a duplicated entry silently
 * replaces the earlier one. In this scale, formToggleDefault/Selected,
 * navigationTabDefault/Selected, navigationBreadcrumbDefault/Current and
 * contentLinkDefault/Current differ only in W400 versus W700. contentLinkBasic matches
 * contentLinkDefault field for field.
 */
val largeTypography = Typography(largeStyles)
// endregion

// region COMPACT SCALE TYPOGRAPHY
private val compactStyles: Map<String, TextStyle> = mapOf(
	"headlineLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Bold,
		fontSize = 24.sp,
		lineHeight = 28.sp,
		letterSpacing = (-0.50).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),

	"headlineMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Bold,
		fontSize = 18.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"headlineSmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Bold,
		fontSize = 16.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"displayLarge" to TextStyle(
		fontFamily = slabFontFamily,
		fontWeight = FontWeight.Light,
		fontSize = 32.sp,
		lineHeight = 36.sp,
		letterSpacing = (-0.75).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"displayMedium" to TextStyle(
		fontFamily = slabFontFamily,
		fontWeight = FontWeight.Light,
		fontSize = 24.sp,
		lineHeight = 28.sp,
		letterSpacing = (-0.50).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"displaySmall" to TextStyle(
		fontFamily = slabFontFamily,
		fontWeight = FontWeight.Light,
		fontSize = 18.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),

	"titleLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 16.sp,
		lineHeight = 24.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"titleMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"titleSmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"labelLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"labelMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"labelSmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.SemiBold,
		fontSize = 12.sp,
		lineHeight = 16.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"bodyLarge" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Normal,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"bodyMedium" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Normal,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"bodySmall" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = FontWeight.Normal,
		fontSize = 12.sp,
		lineHeight = 16.sp,
		letterSpacing = (-0.25).sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),

// custom styles

	"display300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`500`,
		lineHeight = 48.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"display500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`600`,
		lineHeight = 56.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"display700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`700`,
		lineHeight = 64.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading100" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`100`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`150`,
		lineHeight = 24.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`200`,
		lineHeight = 24.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"heading900" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`300`,
		lineHeight = 32.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body100" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`50`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body400" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"body700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"form300" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`50`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"form500" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"form700" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"data500" to TextStyle(
		fontFamily = monoFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentLede" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`100`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentBody" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentNote" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 20.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentDat" to TextStyle(
		fontFamily = monoFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"contentLinkDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"contentLinkCurrent" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"contentLinkBasic" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"formLabel" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formSublabel" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formInput" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formToggleDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"formToggleSelected" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"navigationTabDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"navigationTabSelected" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.None,
		platformStyle = platformTextStyle,
	),
	"navigationBreadcrumbDefault" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W400,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
	"navigationBreadcrumbCurrent" to TextStyle(
		fontFamily = sansFontFamily,
		fontWeight = fontWeights.W700,
		fontSize = fontSizes.`75`,
		lineHeight = 16.0.sp,
		textDecoration = TextDecoration.Underline,
		platformStyle = platformTextStyle,
	),
).withDefault { TextStyle.Default }
/**
 * This map uses the same 48 keys as the large map, so a name that resolves in one also resolves in
 * the other. Most custom styles shrink to fontSizes.`75`, usually with 16 sp lines. For example,
 * heading700 goes from `300` with 31.92 sp lines in the large map to `200` with 24 sp here.
 * Several Material-named entries also collapse: bodyLarge and bodyMedium are both 14/20.
 * titleMedium, titleSmall, labelLarge and labelMedium all share 14/20 SemiBold. The withDefault
 * fallback and the last-key-wins rule behave as they do for the large map.
 */
val compactTypography = Typography(compactStyles)
// endregion
// @formatter:off
