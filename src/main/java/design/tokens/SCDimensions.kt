package design.tokens

import app.theme.MeasuringTokens

/** Design system dimensions, taken from the measuring tokens when they are available. */
data class SCDimensions(
    val measuringTokens: MeasuringTokens?,
    val internalValues: SCInternalValues = SCInternalValues()
) {
    /**
     * Each token group falls back to its own defaults when missing, so one absent group never
     * resets the others.
     */
    val paddingPrimary = measuringTokens?.spacings?.vertical?.let {
        SCPadding(
            zero = it.zero,
            xSmall = it.extraSmall,
            small = it.small,
            medium = it.medium,
            large = it.large,
            xLarge = it.extraLarge,
            xxLarge = it.xxL
        )
    } ?: SCPadding()

    val paddingSecondary = measuringTokens?.spacings?.horizontal?.let {
        SCPadding(
            zero = it.zero,
            xSmall = it.extraSmall,
            small = it.small,
            medium = it.medium,
            large = it.large,
            xLarge = it.extraLarge,
            xxLarge = it.xxL
        )
    } ?: SCPadding()

    val assetSize = measuringTokens?.borders?.let {
        SCAssetSize(
            icon = SCSize(it.icon.width, it.icon.height),
            toolTip = SCSize(it.toolTip.width, it.toolTip.height),
            imageThumbnail = SCSize(
                it.imageThumbnail.width,
                it.imageThumbnail.height
            )
        )
    } ?: SCAssetSize()

    val spacing = measuringTokens?.elevations?.let {
        Spacing(xSmall = it.extraSmall)
    } ?: Spacing()

    val strokeWidths = measuringTokens?.strokeWidth?.let {
        StrokeWidth(
            thin = it.small,
            medium = it.medium,
            thick = it.large
        )
    } ?: StrokeWidth()

    /**
     * Corner radii come from the durations group, and extraMedium fills the large slot, so every
     * later size takes the next name up.
     */
    val cornerRadius = measuringTokens?.durations?.let {
        SCCornerRadius(
            xSmall = it.extraSmall,
            small = it.small,
            medium = it.medium,
            large = it.extraMedium,
            xLarge = it.large,
            xxLarge = it.extraLarge,
            max = it.max
        )
    } ?: SCCornerRadius()
}
