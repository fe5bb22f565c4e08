/*
 * Maps optional measuring tokens onto the design system's own token types, one property per group.
 * Each group is read through a safe-call chain, so if the tokens or that group are null, that
 * property falls back to the SC type's own defaults. The mapping runs once at construction, so
 * changed tokens need a new SCDimensions; internal values pass through untouched.
 */
package design.tokens

import app.theme.MeasuringTokens

/** Design system dimensions, taken from the measuring tokens when they are available. */
data class SCDimensions(
    val measuringTokens: MeasuringTokens?,
    val internalValues: SCInternalValues = SCInternalValues()
) {
    /**
     * Vertical padding becomes the primary set; the token's xxL maps onto xxLarge.
     */
    val paddingPrimary = measuringTokens?.padding?.vertical?.let {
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

    /**
     * Horizontal padding becomes the secondary set, mapped name for name like the primary one.
     */
    val paddingSecondary = measuringTokens?.padding?.horizontal?.let {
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

    /**
     * Each asset size is copied as a width and height pair into SCSize.
     */
    val assetSize = measuringTokens?.assetSize?.let {
        SCAssetSize(
            icon = SCSize(it.icon.width, it.icon.height),
            toolTip = SCSize(it.toolTip.width, it.toolTip.height),
            imageThumbnail = SCSize(
                it.imageThumbnail.width,
                it.imageThumbnail.height
            )
        )
    } ?: SCAssetSize()

    val spacing = measuringTokens?.spacing?.let {
        SCSpacing(extraSmall = it.extraSmall)
    } ?: SCSpacing()

    val strokeWidths = measuringTokens?.strokeWidth?.let {
        SCStrokeWidth(
            small = it.small,
            medium = it.medium,
            large = it.large
        )
    } ?: SCStrokeWidth()

    /**
     * Corner radii come from the cornerRadius group, and extraMedium fills the large slot, so every
     * later size takes the next name up.
     */
    val cornerRadius = measuringTokens?.cornerRadius?.let {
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
