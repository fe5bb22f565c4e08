package app.theme2

import androidx.compose.ui.graphics.Color

// Theme colors: fixed ARGB values and entries taken from BasePalette.

val Color368727 = Color(0xFF368727)
/**
 * Each literal is a packed ARGB value, alpha in the top byte, then red, green and blue. Every
 * literal in this file starts with 0xFF, so every fixed color here is fully opaque. For example,
 * 0xFF1E6F1D is alpha 255, red 30, green 111 and blue 29. A leading 0x00 would make the color
 * fully transparent whatever the other bytes hold.
 */
val ColorFFFFFF = Color(0xFFFFFFFF)
val ColorEDFAEB = Color(0xFFEDFAEB)
val Color1E6F1D = Color(0xFF1E6F1D)
val Color8AD97C = Color(0xFF8AD97C)
/**
 * A numeric suffix only keeps the name unique when the same value appears more than once, as with
 * Color1E6F1D and Color1E6F1D_2. The two compare equal under ==, but each is a separate
 * declaration. Editing one literal leaves every other entry with that value unchanged.
 */
val Color1E6F1D_2 = Color(0xFF1E6F1D)
/**
 * The part of the name before any suffix spells out the literal. If a value is edited without
 * renaming the entry, the name no longer matches the color it holds.
 */
val ColorFFFFFF_2 = Color(0xFFFFFFFF)
val ColorD4F3CF = Color(0xFFD4F3CF)
val Color0F5319 = Color(0xFF0F5319)
val Color0F5319_2 = Color(0xFF0F5319)
val ColorFFFFFF_3 = Color(0xFFFFFFFF)
val ColorBBEBB2 = Color(0xFFBBEBB2)
val Color044014 = Color(0xFF044014)
val ColorF9F7F5 = Color(0xFFF9F7F5)
val Color0A0A0A = Color(0xFF0A0A0A)
val ColorFFFFFF_4 = Color(0xFFFFFFFF)
val Color141414 = Color(0xFF141414)
val ColorFFFFFF_5 = Color(0xFFFFFFFF)
val Color525150 = Color(0xFF525150)
val Color368727_2 = Color(0xFF368727)
val Color141414_2 = Color(0xFF141414)
val ColorFFFFFF_6 = Color(0xFFFFFFFF)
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
val Color2751C2 = Color(0xFF2751C2)
val ColorFFFFFF_12 = Color(0xFFFFFFFF)
val ColorF5FAFF = Color(0xFFF5FAFF)
val Color2751C2_2 = Color(0xFF2751C2)
val ColorDAEBFF = Color(0xFFDAEBFF)
val Color1D3986 = Color(0xFF1D3986)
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
val Color141414_6 = Color(0xFF141414)

/**
 * Each Shade entry is set from a BasePalette member once, when this file's top-level properties
 * are initialized. Entries with the same number, such as Shade19, Shade19_2 and Shade19_3, read
 * the same member, so they start out equal. The suffix follows the same naming rule as the Color
 * entries.
 */
val Shade19 = BasePalette.shade19
val Shade19_2 = BasePalette.shade19
/**
 * Shade names carry only the BasePalette member number, not a color value. Two different numbers
 * can still resolve to the same color if BasePalette defines them that way.
 */
val Shade22 = BasePalette.shade22
val Shade23 = BasePalette.shade23
val Shade23_2 = BasePalette.shade23
val Shade19_3 = BasePalette.shade19
val Shade31 = BasePalette.shade31
val Shade31_2 = BasePalette.shade31
val Shade25 = BasePalette.shade25
val Shade31_3 = BasePalette.shade31
val Shade31_4 = BasePalette.shade31
val Shade21 = BasePalette.shade21
val Shade15 = BasePalette.shade15
val Shade21_2 = BasePalette.shade21
val Shade23_3 = BasePalette.shade23
val Shade31_5 = BasePalette.shade31
val Shade31_6 = BasePalette.shade31
val Shade19_4 = BasePalette.shade19
val Shade31_7 = BasePalette.shade31
val Shade22_2 = BasePalette.shade22
val Shade37 = BasePalette.shade37
val Shade40 = BasePalette.shade40
val Shade1 = BasePalette.shade1
val Shade5 = BasePalette.shade5
val Shade15_2 = BasePalette.shade15
val Shade13 = BasePalette.shade13
val Shade9 = BasePalette.shade9
val Shade32 = BasePalette.shade32
val Shade34 = BasePalette.shade34
val Shade28 = BasePalette.shade28
val Shade42 = BasePalette.shade42
val Shade16 = BasePalette.shade16
val Shade7 = BasePalette.shade7
val Shade41 = BasePalette.shade41
val Shade28_2 = BasePalette.shade28
val Shade15_3 = BasePalette.shade15
val Shade17 = BasePalette.shade17
val Shade36 = BasePalette.shade36
val Shade29 = BasePalette.shade29
val Shade41_2 = BasePalette.shade41
val Shade6 = BasePalette.shade6
val Shade16_2 = BasePalette.shade16
val Shade35 = BasePalette.shade35
val Shade21_3 = BasePalette.shade21
val Shade12 = BasePalette.shade12
val Shade23_4 = BasePalette.shade23
val Shade21_4 = BasePalette.shade21
val Shade21_5 = BasePalette.shade21
val Shade27 = BasePalette.shade27
val Shade23_5 = BasePalette.shade23
val Shade25_2 = BasePalette.shade25
val Shade41_3 = BasePalette.shade41
val Shade31_8 = BasePalette.shade31
val Shade30 = BasePalette.shade30
val Shade31_9 = BasePalette.shade31
val Shade22_3 = BasePalette.shade22
val Shade25_3 = BasePalette.shade25
val Shade31_10 = BasePalette.shade31
val Shade31_11 = BasePalette.shade31
val Shade30_2 = BasePalette.shade30
val Shade27_2 = BasePalette.shade27
val Shade26 = BasePalette.shade26
val Shade21_6 = BasePalette.shade21
val Shade22_4 = BasePalette.shade22
val Shade27_3 = BasePalette.shade27
val Shade31_12 = BasePalette.shade31
val Shade7_2 = BasePalette.shade7
val Shade8 = BasePalette.shade8
val Shade25_4 = BasePalette.shade25
val Shade8_2 = BasePalette.shade8
val Shade8_3 = BasePalette.shade8
val Shade21_7 = BasePalette.shade21
val Shade26_2 = BasePalette.shade26
val Shade13_2 = BasePalette.shade13
val Shade23_6 = BasePalette.shade23
val Shade25_5 = BasePalette.shade25
val Shade19_5 = BasePalette.shade19
val Shade19_6 = BasePalette.shade19
val Shade19_7 = BasePalette.shade19
val Shade22_5 = BasePalette.shade22
val Shade19_8 = BasePalette.shade19
val Shade15_4 = BasePalette.shade15
val Shade31_13 = BasePalette.shade31
val Shade31_14 = BasePalette.shade31
val Shade31_15 = BasePalette.shade31
val Shade31_16 = BasePalette.shade31
val Shade31_17 = BasePalette.shade31
val Shade31_18 = BasePalette.shade31
val Shade19_9 = BasePalette.shade19
val Shade19_10 = BasePalette.shade19
val Shade22_6 = BasePalette.shade22
val Shade23_7 = BasePalette.shade23
val Shade23_8 = BasePalette.shade23
val Shade28_3 = BasePalette.shade28
val Shade31_19 = BasePalette.shade31
val Shade31_20 = BasePalette.shade31
val Shade25_6 = BasePalette.shade25
val Shade31_21 = BasePalette.shade31
val Shade31_22 = BasePalette.shade31
val Shade31_23 = BasePalette.shade31
val Shade28_4 = BasePalette.shade28
val Shade15_5 = BasePalette.shade15
val Shade16_3 = BasePalette.shade16
val Shade22_7 = BasePalette.shade22
val Shade16_4 = BasePalette.shade16
val Shade16_5 = BasePalette.shade16
val Shade15_6 = BasePalette.shade15
val Shade21_8 = BasePalette.shade21
val Shade21_9 = BasePalette.shade21
val Shade25_7 = BasePalette.shade25
val Shade21_10 = BasePalette.shade21
val Shade21_11 = BasePalette.shade21
val Shade28_5 = BasePalette.shade28
val Shade31_24 = BasePalette.shade31
val Shade21_12 = BasePalette.shade21
val Shade15_7 = BasePalette.shade15
val Shade23_9 = BasePalette.shade23
val Shade23_10 = BasePalette.shade23
val Shade27_4 = BasePalette.shade27
val Shade16_6 = BasePalette.shade16
val Shade25_8 = BasePalette.shade25
val Shade41_4 = BasePalette.shade41
val Shade21_13 = BasePalette.shade21
val Shade21_14 = BasePalette.shade21
val Shade25_9 = BasePalette.shade25
val Shade21_15 = BasePalette.shade21
val Shade24 = BasePalette.shade24

/**
 * This group repeats many values from the first group under new suffixes, for example
 * ColorFA3939_2 and Color141414_7. Matching values across groups is a rule kept by hand, since
 * none of these entries refers to another.
 */
val ColorFA3939_2 = Color(0xFFFA3939)
/**
 * With alpha 0xFF this is opaque black, not a transparent color.
 */
val Color000000 = Color(0xFF000000)
val Color047CB8_3 = Color(0xFF047CB8)
val Color2751C2_5 = Color(0xFF2751C2)
val ColorFFFFFF_17 = Color(0xFFFFFFFF)
val ColorFFFFFF_18 = Color(0xFFFFFFFF)
val Color000000_2 = Color(0xFF000000)
/**
 * These gray values step from light to dark in order: F5F3F0, E6E4E1, D9D8D5, ABAAA8, 757473,
 * 525150, 403F3E, 292928, 141414. Inserting an entry between two of them breaks that ordering.
 */
val ColorF5F3F0_3 = Color(0xFFF5F3F0)
val ColorE6E4E1_2 = Color(0xFFE6E4E1)
val ColorD9D8D5_2 = Color(0xFFD9D8D5)
val ColorABAAA8_2 = Color(0xFFABAAA8)
val Color757473_4 = Color(0xFF757473)
val Color525150_4 = Color(0xFF525150)
val Color403F3E_2 = Color(0xFF403F3E)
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
val Color757473_7 = Color(0xFF757473)

/**
 * Like the first Shade group, every entry here copies one BasePalette member at initialization. A
 * member number missing from BasePalette fails at compile time, not at runtime.
 */
val Shade19_11 = BasePalette.shade19
val Shade20 = BasePalette.shade20
val Shade30_3 = BasePalette.shade30
val Shade27_5 = BasePalette.shade27
val Shade27_6 = BasePalette.shade27
val Shade20_2 = BasePalette.shade20
val Shade21_16 = BasePalette.shade21
val Shade21_17 = BasePalette.shade21
val Shade28_6 = BasePalette.shade28
val Shade21_18 = BasePalette.shade21
val Shade21_19 = BasePalette.shade21
val Shade31_25 = BasePalette.shade31
val Shade11 = BasePalette.shade11
val Shade31_26 = BasePalette.shade31
val Shade27_7 = BasePalette.shade27
val Shade31_27 = BasePalette.shade31
val Shade31_28 = BasePalette.shade31
val Shade19_12 = BasePalette.shade19
val Shade21_20 = BasePalette.shade21
val Shade31_29 = BasePalette.shade31
val Shade38 = BasePalette.shade38
val Shade43 = BasePalette.shade43
val Shade3 = BasePalette.shade3
val Shade8_4 = BasePalette.shade8
val Shade11_2 = BasePalette.shade11
val Shade11_3 = BasePalette.shade11
val Shade18 = BasePalette.shade18
val Shade33 = BasePalette.shade33
val Shade36_2 = BasePalette.shade36
val Shade24_2 = BasePalette.shade24
val Shade40_2 = BasePalette.shade40
val Shade12_2 = BasePalette.shade12
val Shade1_2 = BasePalette.shade1
val Shade39 = BasePalette.shade39
val Shade24_3 = BasePalette.shade24
val Shade11_4 = BasePalette.shade11
val Shade9_2 = BasePalette.shade9
val Shade34_2 = BasePalette.shade34
val Shade29_2 = BasePalette.shade29
val Shade38_2 = BasePalette.shade38
val Shade4 = BasePalette.shade4
val Shade12_3 = BasePalette.shade12
val Shade33_2 = BasePalette.shade33
val Shade31_30 = BasePalette.shade31
val Shade14 = BasePalette.shade14
val Shade30_4 = BasePalette.shade30
val Shade31_31 = BasePalette.shade31
val Shade31_32 = BasePalette.shade31
val Shade25_10 = BasePalette.shade25
val Shade27_8 = BasePalette.shade27
val Shade28_7 = BasePalette.shade28
val Shade39_2 = BasePalette.shade39
val Shade21_21 = BasePalette.shade21
val Shade26_3 = BasePalette.shade26
val Shade21_22 = BasePalette.shade21
val Shade21_23 = BasePalette.shade21
val Shade28_8 = BasePalette.shade28
val Shade21_24 = BasePalette.shade21
val Shade21_25 = BasePalette.shade21
val Shade26_4 = BasePalette.shade26
val Shade25_11 = BasePalette.shade25
val Shade31_33 = BasePalette.shade31
val Shade30_5 = BasePalette.shade30
val Shade22_8 = BasePalette.shade22
val Shade27_9 = BasePalette.shade27
val Shade31_34 = BasePalette.shade31
val Shade3_2 = BasePalette.shade3
val Shade2 = BasePalette.shade2
val Shade28_9 = BasePalette.shade28
val Shade2_2 = BasePalette.shade2
val Shade2_3 = BasePalette.shade2
val Shade31_35 = BasePalette.shade31
val Shade31_36 = BasePalette.shade31
val Shade18_2 = BasePalette.shade18
val Shade30_6 = BasePalette.shade30
val Shade27_10 = BasePalette.shade27
val Shade20_3 = BasePalette.shade20
val Shade20_4 = BasePalette.shade20
val Shade20_5 = BasePalette.shade20
val Shade30_7 = BasePalette.shade30
val Shade20_6 = BasePalette.shade20
val Shade11_5 = BasePalette.shade11
val Shade21_26 = BasePalette.shade21
val Shade21_27 = BasePalette.shade21
val Shade21_28 = BasePalette.shade21
val Shade21_29 = BasePalette.shade21
val Shade21_30 = BasePalette.shade21
val Shade21_31 = BasePalette.shade21
val Shade19_13 = BasePalette.shade19
val Shade20_7 = BasePalette.shade20
val Shade30_8 = BasePalette.shade30
val Shade27_11 = BasePalette.shade27
val Shade27_12 = BasePalette.shade27
val Shade25_12 = BasePalette.shade25
val Shade21_32 = BasePalette.shade21
val Shade21_33 = BasePalette.shade21
val Shade28_10 = BasePalette.shade28
val Shade21_34 = BasePalette.shade21
val Shade21_35 = BasePalette.shade21
val Shade21_36 = BasePalette.shade21
val Shade25_13 = BasePalette.shade25
val Shade11_6 = BasePalette.shade11
val Shade10 = BasePalette.shade10
val Shade30_9 = BasePalette.shade30
val Shade10_2 = BasePalette.shade10
val Shade10_3 = BasePalette.shade10
val Shade11_7 = BasePalette.shade11
val Shade31_37 = BasePalette.shade31
val Shade31_38 = BasePalette.shade31
val Shade25_14 = BasePalette.shade25
val Shade31_39 = BasePalette.shade31
val Shade31_40 = BasePalette.shade31
val Shade24_4 = BasePalette.shade24
val Shade21_37 = BasePalette.shade21
val Shade31_41 = BasePalette.shade31
val Shade11_8 = BasePalette.shade11
val Shade27_13 = BasePalette.shade27
val Shade27_14 = BasePalette.shade27
val Shade25_15 = BasePalette.shade25
val Shade10_4 = BasePalette.shade10
val Shade28_11 = BasePalette.shade28
val Shade39_3 = BasePalette.shade39
val Shade21_38 = BasePalette.shade21
val Shade21_39 = BasePalette.shade21
val Shade28_12 = BasePalette.shade28
val Shade21_40 = BasePalette.shade21
val Shade28_13 = BasePalette.shade28

/**
 * This group lists the grays in the reverse order to the group above, from 0A0A0A up to F9F7F5.
 * Values are repeated, not shared, so a gray changed in one group must be changed in each group
 * that repeats it to stay matched.
 */
val ColorFF6868_5 = Color(0xFFFF6868)
val Color000000_3 = Color(0xFF000000)
val Color74D5FC = Color(0xFF74D5FC)
val Color60A5FA_4 = Color(0xFF60A5FA)
val ColorFFFFFF_27 = Color(0xFFFFFFFF)
val ColorFFFFFF_28 = Color(0xFFFFFFFF)
val Color0A0A0A_3 = Color(0xFF0A0A0A)
val Color292928_6 = Color(0xFF292928)
val Color403F3E_4 = Color(0xFF403F3E)
val Color525150_5 = Color(0xFF525150)
val Color757473_8 = Color(0xFF757473)
val ColorABAAA8_7 = Color(0xFFABAAA8)
val ColorD9D8D5_6 = Color(0xFFD9D8D5)
val ColorE6E4E1_4 = Color(0xFFE6E4E1)
val ColorF5F3F0_5 = Color(0xFFF5F3F0)
val ColorF9F7F5_3 = Color(0xFFF9F7F5)
