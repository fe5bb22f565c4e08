/*
 * Declares the theme colors as top-level read-only properties, in alternating groups. Color
 * entries are built from ARGB literals through the Compose Color constructor. Shade entries each
 * read one named member of ColorPalette2. Nothing here computes or branches; callers pick a color
 * by naming its property. On the JVM, all these top-level vals are initialized together, in
 * declaration order, the first time any one of them is read, and that is when every Shade entry
 * reads ColorPalette2. A repeated value gets its own suffixed property, so editing one entry
 * leaves its same-valued siblings untouched.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

// Theme colors: fixed ARGB values and entries taken from ColorPalette2.

val Color368727 = Color(0xFF368727)
/**
 * Every literal is written as 0xAARRGGBB with AA set to FF. An eight-digit hex literal starting
 * with F is above the Int range, so Kotlin types it as Long, and Compose's Color(Long) reads it as
 * packed ARGB with full opacity. Removing the leading FF would leave a six-digit Int such as
 * 0xFFFFFF. Color(Int) also reads that as ARGB, so alpha would become 0 and the color would be
 * fully transparent. Here all four channels are 0xFF, or 255, which gives opaque white.
 */
val ColorFFFFFF = Color(0xFFFFFFFF)
val ColorEDFAEB = Color(0xFFEDFAEB)
val Color1E6F1D = Color(0xFF1E6F1D)
val Color8AD97C = Color(0xFF8AD97C)
/**
 * Each name is Color followed by the six RGB digits. The first entry with a value gets the bare
 * name, and every later entry with that value gets _2, _3 and so on, in file order. Color compares
 * by its packed value, so Color1E6F1D == Color1E6F1D_2 is true, yet they stay separate properties.
 * Changing the literal of one changes only the code that names that property.
 */
val Color1E6F1D_2 = Color(0xFF1E6F1D)
val ColorFFFFFF_2 = Color(0xFFFFFFFF)
val ColorD4F3CF = Color(0xFFD4F3CF)
val Color0F5319 = Color(0xFF0F5319)
/**
 * Here the duplicate sits right after its first entry. Suffixes count occurrences of a value, not
 * positions, so the next 0F5319 entry becomes _3 wherever it appears.
 */
val Color0F5319_2 = Color(0xFF0F5319)
val ColorFFFFFF_3 = Color(0xFFFFFFFF)
val ColorBBEBB2 = Color(0xFFBBEBB2)
val Color044014 = Color(0xFF044014)
/**
 * Worked channels for 0xFFF9F7F5: red F9 = 249, green F7 = 247, blue F5 = 245, and alpha FF = 255,
 * so the color is opaque.
 */
val ColorF9F7F5 = Color(0xFFF9F7F5)
/**
 * Each RGB channel is 0x0A = 10, so this is near black but not equal to Color000000, which has all
 * three channels at 0. The two never compare equal.
 */
val Color0A0A0A = Color(0xFF0A0A0A)
val ColorFFFFFF_4 = Color(0xFFFFFFFF)
val Color141414 = Color(0xFF141414)
val ColorFFFFFF_5 = Color(0xFFFFFFFF)
val Color525150 = Color(0xFF525150)
val Color368727_2 = Color(0xFF368727)
val Color141414_2 = Color(0xFF141414)
val ColorFFFFFF_6 = Color(0xFFFFFFFF)
/**
 * Worked channels: red C3 = 195, green 12 = 18, blue 12 = 18. This value recurs later as _2
 * through _6, each a separate property with the same packed value.
 */
val ColorC31212 = Color(0xFFC31212)
val ColorFFFFFF_7 = Color(0xFFFFFFFF)
val ColorFFF1F1 = Color(0xFFFFF1F1)
val ColorC31212_2 = Color(0xFFC31212)
val Color525150_2 = Color(0xFF525150)
val ColorABAAA8 = Color(0xFFABAAA8)
val Color141414_3 = Color(0xFF141414)
val ColorE6E4E1 = Color(0xFFE6E4E1)
val ColorFFFFFF_8 = Color(0xFFFFFFFF)
val ColorF5F3F0 = Color(0xFFF5F3F0)
val ColorF9F7F5_2 = Color(0xFFF9F7F5)
val ColorFFFFFF_9 = Color(0xFFFFFFFF)
val ColorFFFFFF_10 = Color(0xFFFFFFFF)
val ColorFFFFFF_11 = Color(0xFFFFFFFF)
/**
 * Worked channels: red 27 = 39, green 51 = 81, blue C2 = 194. The suffixed entries _2 to _5 that
 * follow in the file all hold this same value.
 */
val Color2751C2 = Color(0xFF2751C2)
val ColorFFFFFF_12 = Color(0xFFFFFFFF)
val ColorF5FAFF = Color(0xFFF5FAFF)
val Color2751C2_2 = Color(0xFF2751C2)
val ColorDAEBFF = Color(0xFFDAEBFF)
val Color1D3986 = Color(0xFF1D3986)
/**
 * Worked channels: red 9D = 157, green 3B = 59, blue 0F = 15. Its one duplicate, Color9D3B0F_2,
 * follows three lines later.
 */
val Color9D3B0F = Color(0xFF9D3B0F)
val ColorFFFFFF_13 = Color(0xFFFFFFFF)
val ColorFFF8ED = Color(0xFFFFF8ED)
val Color9D3B0F_2 = Color(0xFF9D3B0F)
val Color7F330F = Color(0xFF7F330F)
val ColorFFF0D4 = Color(0xFFFFF0D4)
val Color1E6F1D_3 = Color(0xFF1E6F1D)
val ColorFFFFFF_14 = Color(0xFFFFFFFF)
val ColorEDFAEB_2 = Color(0xFFEDFAEB)
val Color1E6F1D_4 = Color(0xFF1E6F1D)
val Color0F5319_3 = Color(0xFF0F5319)
val ColorD4F3CF_2 = Color(0xFFD4F3CF)
val Color1D3986_2 = Color(0xFF1D3986)
val Color1E6F1D_5 = Color(0xFF1E6F1D)
val ColorC31212_3 = Color(0xFFC31212)
val Color525150_3 = Color(0xFF525150)
/**
 * ColorA11313 and ColorC31212 differ in every RGB channel, so they are never equal despite similar
 * names. The name carries the exact digits, not a family.
 */
val ColorA11313 = Color(0xFFA11313)
val ColorFFE0E0 = Color(0xFFFFE0E0)
val Color65C754 = Color(0xFF65C754)
val Color48AC36 = Color(0xFF48AC36)
val Color141414_4 = Color(0xFF141414)
val Color141414_5 = Color(0xFF141414)
val Color1E6F1D_6 = Color(0xFF1E6F1D)
val Color0F5319_4 = Color(0xFF0F5319)
val ColorFFFFFF_15 = Color(0xFFFFFFFF)
val ColorEDFAEB_3 = Color(0xFFEDFAEB)
val Color0F5319_5 = Color(0xFF0F5319)
val Color044014_2 = Color(0xFF044014)
val ColorFFFFFF_16 = Color(0xFFFFFFFF)
val ColorEDFAEB_4 = Color(0xFFEDFAEB)
val Color1E6F1D_7 = Color(0xFF1E6F1D)
val ColorC31212_4 = Color(0xFFC31212)
/**
 * This value has the highest suffix of the gray run after ColorFFFFFF, Color141414 and Color21..;
 * its last entry, Color757473_8, sits in the final Color group.
 */
val Color757473 = Color(0xFF757473)
val Color132454 = Color(0xFF132454)
val Color047CB8 = Color(0xFF047CB8)
val Color1E6F1D_8 = Color(0xFF1E6F1D)
val Color997E05 = Color(0xFF997E05)
val ColorC74B07 = Color(0xFFC74B07)
val Color7232BA = Color(0xFF7232BA)
val ColorC318A0 = Color(0xFFC318A0)
val Color2751C2_3 = Color(0xFF2751C2)
val Color1E6F1D_9 = Color(0xFF1E6F1D)
val Color7232BA_2 = Color(0xFF7232BA)
val Color997E05_2 = Color(0xFF997E05)
val ColorC318A0_2 = Color(0xFFC318A0)
val Color047CB8_2 = Color(0xFF047CB8)
val ColorC74B07_2 = Color(0xFFC74B07)
/**
 * Color058070 occurs only once in the file, so it has no suffixed sibling. Editing it affects only
 * callers of this one name.
 */
val Color058070 = Color(0xFF058070)
val Color757473_2 = Color(0xFF757473)
val ColorC31212_5 = Color(0xFFC31212)
val ColorD4F3CF_3 = Color(0xFFD4F3CF)
val Color8AD97C_2 = Color(0xFF8AD97C)
val Color48AC36_2 = Color(0xFF48AC36)
val Color1E6F1D_10 = Color(0xFF1E6F1D)
val Color044014_3 = Color(0xFF044014)
val ColorDAEBFF_2 = Color(0xFFDAEBFF)
val Color8CC1FD = Color(0xFF8CC1FD)
val Color3880F3 = Color(0xFF3880F3)
val Color2751C2_4 = Color(0xFF2751C2)
val Color132454_2 = Color(0xFF132454)
val ColorFFE0E0_2 = Color(0xFFFFE0E0)
val ColorFF9F9F = Color(0xFFFF9F9F)
val ColorFA3939 = Color(0xFFFA3939)
val ColorC31212_6 = Color(0xFFC31212)
val Color861616 = Color(0xFF861616)
val ColorF5F3F0_2 = Color(0xFFF5F3F0)
val ColorD9D8D5 = Color(0xFFD9D8D5)
val Color757473_3 = Color(0xFF757473)
val Color403F3E = Color(0xFF403F3E)
/**
 * Color141414 reaches _6 here. The next entry with this value, in the second Color group, is
 * Color141414_7. The counter runs across the whole file and never restarts per group, so every
 * suffix is unique.
 */
val Color141414_6 = Color(0xFF141414)

/**
 * Each Shade entry is set from a ColorPalette2 member once, when this file's top-level properties
 * are initialized. Entries with the same number, such as Shade19, Shade19_2 and Shade19_3, read
 * the same member, so they start out equal. The suffix follows the same naming rule as the Color
 * entries.
 */
val Shade19 = ColorPalette2.whiteAlpha0
val Shade19_2 = ColorPalette2.whiteAlpha0
/**
 * Shade names carry only the ColorPalette2 member number, not a color value. Two different numbers
 * can still resolve to the same color if ColorPalette2 defines them that way.
 */
val Shade22 = ColorPalette2.neutral50
/**
 * In every entry here, a Shade number reads the same ColorPalette2 member. For example, 21 is
 * neutral0, 22 is neutral50, 23 is neutral100, and so on up to 31 for neutral900. When adding an
 * entry, keep that pairing, or a new suffix would read a different member than its siblings.
 */
val Shade23 = ColorPalette2.neutral100
val Shade23_2 = ColorPalette2.neutral100
val Shade19_3 = ColorPalette2.whiteAlpha0
val Shade31 = ColorPalette2.neutral900
val Shade31_2 = ColorPalette2.neutral900
val Shade25 = ColorPalette2.neutral300
val Shade31_3 = ColorPalette2.neutral900
val Shade31_4 = ColorPalette2.neutral900
val Shade21 = ColorPalette2.neutral0
/**
 * The numbers fall into contiguous ranges: 1 to 8 read blue members, 9 to 18 green, 19 and 20
 * whiteAlpha, 21 to 31 neutral, 32 to 36 orange, and 37 to 43 red. Within each range, a higher
 * number reads a higher-numbered member. For example, 15 is green600 and 16 is green700.
 */
val Shade15 = ColorPalette2.green600
val Shade21_2 = ColorPalette2.neutral0
val Shade23_3 = ColorPalette2.neutral100
val Shade31_5 = ColorPalette2.neutral900
val Shade31_6 = ColorPalette2.neutral900
val Shade19_4 = ColorPalette2.whiteAlpha0
val Shade31_7 = ColorPalette2.neutral900
val Shade22_2 = ColorPalette2.neutral50
val Shade37 = ColorPalette2.red50
val Shade40 = ColorPalette2.red400
/**
 * Shade1 reads blue50, the lowest member of the blue range. Its only sibling, Shade1_2, appears in
 * the second Shade group.
 */
val Shade1 = ColorPalette2.blue50
val Shade5 = ColorPalette2.blue400
val Shade15_2 = ColorPalette2.green600
val Shade13 = ColorPalette2.green400
val Shade9 = ColorPalette2.green50
val Shade32 = ColorPalette2.orange50
val Shade34 = ColorPalette2.orange300
val Shade28 = ColorPalette2.neutral600
val Shade42 = ColorPalette2.red800
val Shade16 = ColorPalette2.green700
val Shade7 = ColorPalette2.blue800
val Shade41 = ColorPalette2.red700
val Shade28_2 = ColorPalette2.neutral600
val Shade15_3 = ColorPalette2.green600
val Shade17 = ColorPalette2.green800
val Shade36 = ColorPalette2.orange900
val Shade29 = ColorPalette2.neutral700
val Shade41_2 = ColorPalette2.red700
val Shade6 = ColorPalette2.blue700
val Shade16_2 = ColorPalette2.green700
val Shade35 = ColorPalette2.orange800
val Shade21_3 = ColorPalette2.neutral0
val Shade12 = ColorPalette2.green300
val Shade23_4 = ColorPalette2.neutral100
val Shade21_4 = ColorPalette2.neutral0
val Shade21_5 = ColorPalette2.neutral0
val Shade27 = ColorPalette2.neutral500
val Shade23_5 = ColorPalette2.neutral100
val Shade25_2 = ColorPalette2.neutral300
val Shade41_3 = ColorPalette2.red700
val Shade31_8 = ColorPalette2.neutral900
val Shade30 = ColorPalette2.neutral800
val Shade31_9 = ColorPalette2.neutral900
val Shade22_3 = ColorPalette2.neutral50
val Shade25_3 = ColorPalette2.neutral300
val Shade31_10 = ColorPalette2.neutral900
val Shade31_11 = ColorPalette2.neutral900
val Shade30_2 = ColorPalette2.neutral800
val Shade27_2 = ColorPalette2.neutral500
val Shade26 = ColorPalette2.neutral400
val Shade21_6 = ColorPalette2.neutral0
val Shade22_4 = ColorPalette2.neutral50
val Shade27_3 = ColorPalette2.neutral500
val Shade31_12 = ColorPalette2.neutral900
val Shade7_2 = ColorPalette2.blue800
/**
 * Shade8 reads blue900, the top of the blue range. It repeats as _2 and _3 on the next lines, then
 * as _4 in the second group.
 */
val Shade8 = ColorPalette2.blue900
val Shade25_4 = ColorPalette2.neutral300
val Shade8_2 = ColorPalette2.blue900
val Shade8_3 = ColorPalette2.blue900
val Shade21_7 = ColorPalette2.neutral0
val Shade26_2 = ColorPalette2.neutral400
val Shade13_2 = ColorPalette2.green400
val Shade23_6 = ColorPalette2.neutral100
val Shade25_5 = ColorPalette2.neutral300
val Shade19_5 = ColorPalette2.whiteAlpha0
val Shade19_6 = ColorPalette2.whiteAlpha0
val Shade19_7 = ColorPalette2.whiteAlpha0
val Shade22_5 = ColorPalette2.neutral50
val Shade19_8 = ColorPalette2.whiteAlpha0
val Shade15_4 = ColorPalette2.green600
val Shade31_13 = ColorPalette2.neutral900
val Shade31_14 = ColorPalette2.neutral900
val Shade31_15 = ColorPalette2.neutral900
val Shade31_16 = ColorPalette2.neutral900
val Shade31_17 = ColorPalette2.neutral900
val Shade31_18 = ColorPalette2.neutral900
val Shade19_9 = ColorPalette2.whiteAlpha0
val Shade19_10 = ColorPalette2.whiteAlpha0
val Shade22_6 = ColorPalette2.neutral50
val Shade23_7 = ColorPalette2.neutral100
val Shade23_8 = ColorPalette2.neutral100
val Shade28_3 = ColorPalette2.neutral600
val Shade31_19 = ColorPalette2.neutral900
val Shade31_20 = ColorPalette2.neutral900
val Shade25_6 = ColorPalette2.neutral300
val Shade31_21 = ColorPalette2.neutral900
val Shade31_22 = ColorPalette2.neutral900
val Shade31_23 = ColorPalette2.neutral900
val Shade28_4 = ColorPalette2.neutral600
val Shade15_5 = ColorPalette2.green600
val Shade16_3 = ColorPalette2.green700
val Shade22_7 = ColorPalette2.neutral50
val Shade16_4 = ColorPalette2.green700
val Shade16_5 = ColorPalette2.green700
val Shade15_6 = ColorPalette2.green600
val Shade21_8 = ColorPalette2.neutral0
val Shade21_9 = ColorPalette2.neutral0
val Shade25_7 = ColorPalette2.neutral300
val Shade21_10 = ColorPalette2.neutral0
val Shade21_11 = ColorPalette2.neutral0
val Shade28_5 = ColorPalette2.neutral600
val Shade31_24 = ColorPalette2.neutral900
val Shade21_12 = ColorPalette2.neutral0
val Shade15_7 = ColorPalette2.green600
val Shade23_9 = ColorPalette2.neutral100
val Shade23_10 = ColorPalette2.neutral100
val Shade27_4 = ColorPalette2.neutral500
val Shade16_6 = ColorPalette2.green700
val Shade25_8 = ColorPalette2.neutral300
val Shade41_4 = ColorPalette2.red700
val Shade21_13 = ColorPalette2.neutral0
val Shade21_14 = ColorPalette2.neutral0
val Shade25_9 = ColorPalette2.neutral300
val Shade21_15 = ColorPalette2.neutral0
/**
 * Numbers appear in no sorted order. Shade24 first shows up at the end of this group, while lower
 * and higher numbers occur earlier. Its suffix count still follows file order.
 */
val Shade24 = ColorPalette2.neutral200

/**
 * This continues the FA3939 counter from the first Color group, where the bare ColorFA3939
 * appears, so its suffix is _2 even though it opens a new group.
 */
val ColorFA3939_2 = Color(0xFFFA3939)
/**
 * All RGB channels are 0 and alpha is FF, so this is opaque black. It is the first 000000 entry,
 * and Color000000_2 and _3 follow later.
 */
val Color000000 = Color(0xFF000000)
val Color047CB8_3 = Color(0xFF047CB8)
val Color2751C2_5 = Color(0xFF2751C2)
val ColorFFFFFF_17 = Color(0xFFFFFFFF)
val ColorFFFFFF_18 = Color(0xFFFFFFFF)
val Color000000_2 = Color(0xFF000000)
val ColorF5F3F0_3 = Color(0xFFF5F3F0)
val ColorE6E4E1_2 = Color(0xFFE6E4E1)
val ColorD9D8D5_2 = Color(0xFFD9D8D5)
val ColorABAAA8_2 = Color(0xFFABAAA8)
val Color757473_4 = Color(0xFF757473)
val Color525150_4 = Color(0xFF525150)
val Color403F3E_2 = Color(0xFF403F3E)
/**
 * Worked channels: red 29 = 41, green 29 = 41, blue 28 = 40. Because blue is 40, this is not a
 * pure gray, and it sorts between Color141414 and Color403F3E in brightness.
 */
val Color292928 = Color(0xFF292928)
val Color141414_7 = Color(0xFF141414)
val Color8AD97C_3 = Color(0xFF8AD97C)
val Color141414_8 = Color(0xFF141414)
val Color044014_4 = Color(0xFF044014)
val Color65C754_2 = Color(0xFF65C754)
val Color368727_3 = Color(0xFF368727)
val ColorBBEBB2_2 = Color(0xFFBBEBB2)
val Color141414_9 = Color(0xFF141414)
val Color1E6F1D_11 = Color(0xFF1E6F1D)
val ColorFFFFFF_19 = Color(0xFFFFFFFF)
val ColorD4F3CF_4 = Color(0xFFD4F3CF)
val Color141414_10 = Color(0xFF141414)
val Color368727_4 = Color(0xFF368727)
val ColorFFFFFF_20 = Color(0xFFFFFFFF)
val Color141414_11 = Color(0xFF141414)
val ColorFFFFFF_21 = Color(0xFFFFFFFF)
val Color141414_12 = Color(0xFF141414)
val ColorFFFFFF_22 = Color(0xFFFFFFFF)
val Color0A0A0A_2 = Color(0xFF0A0A0A)
val ColorD9D8D5_3 = Color(0xFFD9D8D5)
val Color8AD97C_4 = Color(0xFF8AD97C)
val ColorFFFFFF_23 = Color(0xFFFFFFFF)
val Color141414_13 = Color(0xFF141414)
/**
 * Worked channels: red FF = 255, green 68 = 104, blue 68 = 104. Its siblings run up to
 * ColorFF6868_5 in the last group.
 */
val ColorFF6868 = Color(0xFFFF6868)
val Color141414_14 = Color(0xFF141414)
val Color861616_2 = Color(0xFF861616)
val ColorFF9F9F_2 = Color(0xFFFF9F9F)
val ColorABAAA8_3 = Color(0xFFABAAA8)
val Color757473_5 = Color(0xFF757473)
val Color141414_15 = Color(0xFF141414)
val Color757473_6 = Color(0xFF757473)
val Color292928_2 = Color(0xFF292928)
val Color292928_3 = Color(0xFF292928)
val Color141414_16 = Color(0xFF141414)
val Color292928_4 = Color(0xFF292928)
val Color292928_5 = Color(0xFF292928)
val Color403F3E_3 = Color(0xFF403F3E)
/**
 * Worked channels: red 60 = 96, green A5 = 165, blue FA = 250. This value is first declared here,
 * so entries before this line cannot be suffixed versions of it.
 */
val Color60A5FA = Color(0xFF60A5FA)
val ColorFFFFFF_24 = Color(0xFFFFFFFF)
val Color132454_3 = Color(0xFF132454)
val Color60A5FA_2 = Color(0xFF60A5FA)
val ColorDAEBFF_3 = Color(0xFFDAEBFF)
val Color8CC1FD_2 = Color(0xFF8CC1FD)
val ColorFFC371 = Color(0xFFFFC371)
val Color141414_17 = Color(0xFF141414)
val Color7F330F_2 = Color(0xFF7F330F)
val ColorFFC371_2 = Color(0xFFFFC371)
val ColorFFF8ED_2 = Color(0xFFFFF8ED)
val ColorFFC371_3 = Color(0xFFFFC371)
val Color65C754_3 = Color(0xFF65C754)
val Color141414_18 = Color(0xFF141414)
val Color044014_5 = Color(0xFF044014)
val Color65C754_4 = Color(0xFF65C754)
val ColorD4F3CF_5 = Color(0xFFD4F3CF)
val Color8AD97C_5 = Color(0xFF8AD97C)
val Color8CC1FD_3 = Color(0xFF8CC1FD)
val Color65C754_5 = Color(0xFF65C754)
val ColorFF6868_2 = Color(0xFFFF6868)
val ColorD9D8D5_4 = Color(0xFFD9D8D5)
val ColorFFF1F1_2 = Color(0xFFFFF1F1)
val ColorFF9F9F_3 = Color(0xFFFF9F9F)
val Color65C754_6 = Color(0xFF65C754)
val Color48AC36_3 = Color(0xFF48AC36)
val Color141414_19 = Color(0xFF141414)
val Color141414_20 = Color(0xFF141414)
val Color1E6F1D_12 = Color(0xFF1E6F1D)
val Color0F5319_6 = Color(0xFF0F5319)
val ColorFFFFFF_25 = Color(0xFFFFFFFF)
val ColorEDFAEB_5 = Color(0xFFEDFAEB)
val Color0F5319_7 = Color(0xFF0F5319)
val Color044014_6 = Color(0xFF044014)
val ColorFFFFFF_26 = Color(0xFFFFFFFF)
val ColorEDFAEB_6 = Color(0xFFEDFAEB)
val Color65C754_7 = Color(0xFF65C754)
val ColorFF6868_3 = Color(0xFFFF6868)
val ColorABAAA8_4 = Color(0xFFABAAA8)
val Color3880F3_2 = Color(0xFF3880F3)
/**
 * ColorA3E2FF and Color74D5FC near the end are different values. Each name's six digits are its
 * whole identity, so similar-looking names must not be swapped.
 */
val ColorA3E2FF = Color(0xFFA3E2FF)
val Color8AD97C_6 = Color(0xFF8AD97C)
val ColorE2D698 = Color(0xFFE2D698)
val ColorFFC371_4 = Color(0xFFFFC371)
val ColorD4B3FB = Color(0xFFD4B3FB)
val ColorFE98F5 = Color(0xFFFE98F5)
val Color8CC1FD_4 = Color(0xFF8CC1FD)
val Color8AD97C_7 = Color(0xFF8AD97C)
val ColorD4B3FB_2 = Color(0xFFD4B3FB)
val ColorE2D698_2 = Color(0xFFE2D698)
val ColorFE98F5_2 = Color(0xFFFE98F5)
val ColorA3E2FF_2 = Color(0xFFA3E2FF)
val ColorFFC371_5 = Color(0xFFFFC371)
/**
 * Color51F7D5 occurs only once in the file. Like every entry, it is fully opaque because of the FF
 * alpha byte.
 */
val Color51F7D5 = Color(0xFF51F7D5)
val ColorABAAA8_5 = Color(0xFFABAAA8)
val ColorFF9F9F_4 = Color(0xFFFF9F9F)
val ColorD4F3CF_6 = Color(0xFFD4F3CF)
val ColorBBEBB2_3 = Color(0xFFBBEBB2)
val Color8AD97C_8 = Color(0xFF8AD97C)
val Color65C754_8 = Color(0xFF65C754)
val Color48AC36_4 = Color(0xFF48AC36)
val ColorDAEBFF_4 = Color(0xFFDAEBFF)
val ColorB8D9FF = Color(0xFFB8D9FF)
val Color8CC1FD_5 = Color(0xFF8CC1FD)
val Color60A5FA_3 = Color(0xFF60A5FA)
val Color3880F3_3 = Color(0xFF3880F3)
val ColorFFE0E0_3 = Color(0xFFFFE0E0)
val ColorFFC7C7 = Color(0xFFFFC7C7)
val ColorFF9F9F_5 = Color(0xFFFF9F9F)
val ColorFF6868_4 = Color(0xFFFF6868)
val ColorFA3939_3 = Color(0xFFFA3939)
val ColorF5F3F0_4 = Color(0xFFF5F3F0)
val ColorE6E4E1_3 = Color(0xFFE6E4E1)
val ColorD9D8D5_5 = Color(0xFFD9D8D5)
val ColorABAAA8_6 = Color(0xFFABAAA8)
/**
 * Color757473_7 closes the third Color group. The value appears once more, as _8, in the final
 * group.
 */
val Color757473_7 = Color(0xFF757473)

/**
 * Like the first Shade group, every entry here copies one ColorPalette2 member at initialization. A
 * member number missing from ColorPalette2 fails at compile time, not at runtime.
 */
val Shade19_11 = ColorPalette2.whiteAlpha0
/**
 * Shade20 reads whiteAlpha92, a member that only the second Shade group uses. Number 19 always
 * reads whiteAlpha0, so the two must not be interchanged.
 */
val Shade20 = ColorPalette2.whiteAlpha92
val Shade30_3 = ColorPalette2.neutral800
val Shade27_5 = ColorPalette2.neutral500
val Shade27_6 = ColorPalette2.neutral500
val Shade20_2 = ColorPalette2.whiteAlpha92
val Shade21_16 = ColorPalette2.neutral0
val Shade21_17 = ColorPalette2.neutral0
val Shade28_6 = ColorPalette2.neutral600
val Shade21_18 = ColorPalette2.neutral0
val Shade21_19 = ColorPalette2.neutral0
val Shade31_25 = ColorPalette2.neutral900
val Shade11 = ColorPalette2.green200
val Shade31_26 = ColorPalette2.neutral900
val Shade27_7 = ColorPalette2.neutral500
val Shade31_27 = ColorPalette2.neutral900
val Shade31_28 = ColorPalette2.neutral900
val Shade19_12 = ColorPalette2.whiteAlpha0
val Shade21_20 = ColorPalette2.neutral0
val Shade31_29 = ColorPalette2.neutral900
/**
 * Shade38 reads red100. The red range holds 37 red50, 38 red100, 39 red300, 40 red400, 41 red700,
 * 42 red800 and 43 red900, with no numbers for the members in between.
 */
val Shade38 = ColorPalette2.red100
val Shade43 = ColorPalette2.red900
val Shade3 = ColorPalette2.blue200
val Shade8_4 = ColorPalette2.blue900
val Shade11_2 = ColorPalette2.green200
val Shade11_3 = ColorPalette2.green200
val Shade18 = ColorPalette2.green900
val Shade33 = ColorPalette2.orange100
val Shade36_2 = ColorPalette2.orange900
val Shade24_2 = ColorPalette2.neutral200
val Shade40_2 = ColorPalette2.red400
val Shade12_2 = ColorPalette2.green300
val Shade1_2 = ColorPalette2.blue50
val Shade39 = ColorPalette2.red300
val Shade24_3 = ColorPalette2.neutral200
val Shade11_4 = ColorPalette2.green200
val Shade9_2 = ColorPalette2.green50
val Shade34_2 = ColorPalette2.orange300
val Shade29_2 = ColorPalette2.neutral700
val Shade38_2 = ColorPalette2.red100
val Shade4 = ColorPalette2.blue300
val Shade12_3 = ColorPalette2.green300
val Shade33_2 = ColorPalette2.orange100
val Shade31_30 = ColorPalette2.neutral900
/**
 * Shade14 reads green500 and occurs only here. It fills the one gap left in the green range of 9
 * to 18 by the first group.
 */
val Shade14 = ColorPalette2.green500
val Shade30_4 = ColorPalette2.neutral800
val Shade31_31 = ColorPalette2.neutral900
val Shade31_32 = ColorPalette2.neutral900
val Shade25_10 = ColorPalette2.neutral300
val Shade27_8 = ColorPalette2.neutral500
val Shade28_7 = ColorPalette2.neutral600
val Shade39_2 = ColorPalette2.red300
val Shade21_21 = ColorPalette2.neutral0
val Shade26_3 = ColorPalette2.neutral400
val Shade21_22 = ColorPalette2.neutral0
val Shade21_23 = ColorPalette2.neutral0
val Shade28_8 = ColorPalette2.neutral600
val Shade21_24 = ColorPalette2.neutral0
val Shade21_25 = ColorPalette2.neutral0
val Shade26_4 = ColorPalette2.neutral400
val Shade25_11 = ColorPalette2.neutral300
val Shade31_33 = ColorPalette2.neutral900
val Shade30_5 = ColorPalette2.neutral800
val Shade22_8 = ColorPalette2.neutral50
val Shade27_9 = ColorPalette2.neutral500
val Shade31_34 = ColorPalette2.neutral900
val Shade3_2 = ColorPalette2.blue200
val Shade2 = ColorPalette2.blue100
val Shade28_9 = ColorPalette2.neutral600
val Shade2_2 = ColorPalette2.blue100
val Shade2_3 = ColorPalette2.blue100
val Shade31_35 = ColorPalette2.neutral900
val Shade31_36 = ColorPalette2.neutral900
val Shade18_2 = ColorPalette2.green900
val Shade30_6 = ColorPalette2.neutral800
val Shade27_10 = ColorPalette2.neutral500
val Shade20_3 = ColorPalette2.whiteAlpha92
val Shade20_4 = ColorPalette2.whiteAlpha92
val Shade20_5 = ColorPalette2.whiteAlpha92
val Shade30_7 = ColorPalette2.neutral800
val Shade20_6 = ColorPalette2.whiteAlpha92
val Shade11_5 = ColorPalette2.green200
val Shade21_26 = ColorPalette2.neutral0
val Shade21_27 = ColorPalette2.neutral0
val Shade21_28 = ColorPalette2.neutral0
val Shade21_29 = ColorPalette2.neutral0
val Shade21_30 = ColorPalette2.neutral0
val Shade21_31 = ColorPalette2.neutral0
val Shade19_13 = ColorPalette2.whiteAlpha0
val Shade20_7 = ColorPalette2.whiteAlpha92
val Shade30_8 = ColorPalette2.neutral800
val Shade27_11 = ColorPalette2.neutral500
val Shade27_12 = ColorPalette2.neutral500
val Shade25_12 = ColorPalette2.neutral300
val Shade21_32 = ColorPalette2.neutral0
val Shade21_33 = ColorPalette2.neutral0
val Shade28_10 = ColorPalette2.neutral600
val Shade21_34 = ColorPalette2.neutral0
val Shade21_35 = ColorPalette2.neutral0
val Shade21_36 = ColorPalette2.neutral0
val Shade25_13 = ColorPalette2.neutral300
val Shade11_6 = ColorPalette2.green200
/**
 * Shade10 reads green100. The first group has no green100 entry, so the green range reaches 9 to
 * 18 without gaps only once this group is included.
 */
val Shade10 = ColorPalette2.green100
val Shade30_9 = ColorPalette2.neutral800
val Shade10_2 = ColorPalette2.green100
val Shade10_3 = ColorPalette2.green100
val Shade11_7 = ColorPalette2.green200
val Shade31_37 = ColorPalette2.neutral900
val Shade31_38 = ColorPalette2.neutral900
val Shade25_14 = ColorPalette2.neutral300
val Shade31_39 = ColorPalette2.neutral900
val Shade31_40 = ColorPalette2.neutral900
val Shade24_4 = ColorPalette2.neutral200
val Shade21_37 = ColorPalette2.neutral0
val Shade31_41 = ColorPalette2.neutral900
val Shade11_8 = ColorPalette2.green200
val Shade27_13 = ColorPalette2.neutral500
val Shade27_14 = ColorPalette2.neutral500
val Shade25_15 = ColorPalette2.neutral300
val Shade10_4 = ColorPalette2.green100
val Shade28_11 = ColorPalette2.neutral600
val Shade39_3 = ColorPalette2.red300
val Shade21_38 = ColorPalette2.neutral0
val Shade21_39 = ColorPalette2.neutral0
val Shade28_12 = ColorPalette2.neutral600
val Shade21_40 = ColorPalette2.neutral0
/**
 * This is the last Shade entry. Because every Shade property is initialized in file order, it
 * reads ColorPalette2.neutral600 after all the entries above it.
 */
val Shade28_13 = ColorPalette2.neutral600

/**
 * This continues the FF6868 counter from the earlier groups, so the final group still obeys the
 * file-wide suffix rule.
 */
val ColorFF6868_5 = Color(0xFFFF6868)
val Color000000_3 = Color(0xFF000000)
/**
 * Worked channels: red 74 = 116, green D5 = 213, blue FC = 252. This value is declared only once.
 */
val Color74D5FC = Color(0xFF74D5FC)
val Color60A5FA_4 = Color(0xFF60A5FA)
val ColorFFFFFF_27 = Color(0xFFFFFFFF)
val ColorFFFFFF_28 = Color(0xFFFFFFFF)
/**
 * Color0A0A0A_3 repeats the near-black value from the first group (each channel 10). It is still
 * distinct from Color000000_3 two lines above.
 */
val Color0A0A0A_3 = Color(0xFF0A0A0A)
val Color292928_6 = Color(0xFF292928)
val Color403F3E_4 = Color(0xFF403F3E)
val Color525150_5 = Color(0xFF525150)
val Color757473_8 = Color(0xFF757473)
val ColorABAAA8_7 = Color(0xFFABAAA8)
val ColorD9D8D5_6 = Color(0xFFD9D8D5)
val ColorE6E4E1_4 = Color(0xFFE6E4E1)
val ColorF5F3F0_5 = Color(0xFFF5F3F0)
/**
 * Worked channels: red F9 = 249, green F7 = 247, blue F5 = 245. This is the third entry with this
 * value and the last declaration in the file.
 */
val ColorF9F7F5_3 = Color(0xFFF9F7F5)
