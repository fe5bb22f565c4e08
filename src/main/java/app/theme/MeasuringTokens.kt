package app.theme

/**
 * Eight measurement groups read together. ThemeLocals supplies DefaultTokens when no instance is
 * provided.
 */
interface MeasuringTokens {
    val borders: BorderSizes

    val strokeWidth: StrokeWidth

    val durations: Durations

    val spacings: Spacings

    val sizes: SizesTokens

    val radii: RadiiScale

    val icons: IconTokens

    val elevations: ElevationTokens
}
