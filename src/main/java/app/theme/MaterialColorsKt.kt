/*
 * Adapts the app's color token set into a Material3 ColorScheme, so that Material components draw
 * with the theme's colors. A single extension function copies each color role across by name, with
 * no conversion, blending or derivation in between.
 */
package app.theme

import androidx.compose.material3.ColorScheme

/**
 * Passes all 36 roles as named arguments, each taken from the receiver's property of the same
 * name. Argument order therefore does not matter, and a role renamed on either side stops
 * compilation instead of silently swapping two colors. No value is checked or adjusted: if the
 * receiver holds Color.Transparent for a role, that role is transparent in Material too. A new
 * ColorScheme object is built on every call, so callers that want one shared instance must keep
 * the result themselves.
 */
internal fun ColorSchemeTokens.toMaterialColors(): ColorScheme =
    ColorScheme(
        primary =
            primary // primary
        ,
        onPrimary
            = onPrimary // onPrimary
        ,
        primaryContainer
            = primaryContainer // primaryContainer
        ,
        onPrimaryContainer
            = onPrimaryContainer // onPrimaryContainer
        ,
        inversePrimary
            = inversePrimary // inversePrimary
        ,
        secondary
            = secondary // secondary
        ,
        onSecondary
            = onSecondary // onSecondary
        ,
        secondaryContainer
            = secondaryContainer // secondaryContainer
        ,
        onSecondaryContainer
            = onSecondaryContainer // onSecondaryContainer
        ,
        tertiary
            = tertiary // tertiary
        ,
        onTertiary
            = onTertiary // onTertiary
        ,
        tertiaryContainer
            = tertiaryContainer // tertiaryContainer
        ,
        onTertiaryContainer
            = onTertiaryContainer // onTertiaryContainer
        ,
        background
            = background // background
        ,
        onBackground
            = onBackground // onBackground
        ,
        surface
            = surface // surface
        ,
        onSurface
            = onSurface // onSurface
        ,
        surfaceVariant
            = surfaceVariant // surfaceVariant
        ,
        onSurfaceVariant
            = onSurfaceVariant // onSurfaceVariant
        ,
        surfaceTint
            = surfaceTint // surfaceTint
        ,
        inverseSurface
            = inverseSurface // inverseSurface
        ,
        inverseOnSurface
            = inverseOnSurface // inverseOnSurface
        ,
        error
            = error // error
        ,
        onError
            = onError // onError
        ,
        errorContainer
            = errorContainer // errorContainer
        ,
        onErrorContainer
            = onErrorContainer // onErrorContainer
        ,
        outline
            = outline // outline
        ,
        outlineVariant
            = outlineVariant // outlineVariant
        ,
        scrim
            = scrim // scrim
        ,
        surfaceBright
            = surfaceBright // surfaceBright
        ,
        surfaceDim
            = surfaceDim // surfaceDim
        ,
        surfaceContainer
            = surfaceContainer // surfaceContainer
        ,
        surfaceContainerHigh
            = surfaceContainerHigh // surfaceContainerHigh
        ,
        surfaceContainerHighest
            = surfaceContainerHighest // surfaceContainerHighest
        ,
        surfaceContainerLow
            = surfaceContainerLow // surfaceContainerLow
        ,
        surfaceContainerLowest
            = surfaceContainerLowest// surfaceContainerLowest
        ,

        )
