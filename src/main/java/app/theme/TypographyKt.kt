/*
 * Converts the theme Typography into Material3's Typography by copying the fifteen styles that
 * share names; all other styles are left behind.
 */
package app.theme

import androidx.compose.material3.Typography as MaterialTypography

/**
 * Each argument reads through the map delegate, so a missing key without a default throws here
 * rather than falling back.
 */
internal fun Typography.toMaterialTypography(): MaterialTypography =
    MaterialTypography(
        displayLarge = displayLarge,
        displayMedium = displayMedium,
        displaySmall = displaySmall,
        headlineLarge = headlineLarge,
        headlineMedium = headlineMedium,
        headlineSmall = headlineSmall,
        titleLarge = titleLarge,
        titleMedium = titleMedium,
        titleSmall = titleSmall,
        bodyLarge = bodyLarge,
        bodyMedium = bodyMedium,
        bodySmall = bodySmall,
        labelLarge = labelLarge,
        labelMedium = labelMedium,
        labelSmall = labelSmall,
    )
