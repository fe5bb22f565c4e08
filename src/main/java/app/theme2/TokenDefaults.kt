/*
 * Supplies one fixed set of measuring tokens as a singleton implementing MeasuringTokens. The set
 * covers minimum sizes, layout spacing, corner radii, padding, asset sizes, stroke widths and
 * spacing. Each property is assigned once, when the object is first accessed. TokenHolder exposes
 * this object as compactMeasuringTokens, next to DefaultTokens as the regular set.
 */
package app.theme2

import androidx.compose.ui.unit.dp
import app.theme.FDSAssetSize
import app.theme.FDSCornerRadius
import app.theme.FDSHorizontal
import app.theme.FDSLayoutSpacing
import app.theme.FDSMinHeight
import app.theme.FDSMinWidth
import app.theme.FDSPadding
import app.theme.FDSSize
import app.theme.FDSSpacing
import app.theme.FDSStrokeWidth
import app.theme.MeasuringTokens
import app.theme.SpacingScale

object TokenDefaults : MeasuringTokens {

    override val minWidth: FDSMinWidth = FDSMinWidth(
        small = 24.dp,
        medium = 48.dp,
        large = 56.dp,
        extraLarge = 72.dp,
    )

    /**
     * Small and medium share 36 dp, and large and extraLarge share 48 dp, so neighbouring steps
     * can render identically.
     */
    override val minHeight: FDSMinHeight = FDSMinHeight(
        extraSmall = 32.dp,
        small = 36.dp,
        medium = 36.dp,
        large = 48.dp,
        extraLarge = 48.dp,
    )

    /**
     * Layout spacing rises evenly by 4 dp, from 16 to 32.
     */
    override val layoutSpacing: FDSLayoutSpacing = FDSLayoutSpacing(
        extraSmall = 16.dp,
        small = 20.dp,
        medium = 24.dp,
        large = 28.dp,
        extraLarge = 32.dp,
    )

    /**
     * Radii rise through 4, 8, 12, 16, 24 and 32 dp; max jumps to 144 dp.
     */
    override val cornerRadius: FDSCornerRadius = FDSCornerRadius(
        extraSmall = 4.dp,
        small = 8.dp,
        extraMedium = 12.dp,
        medium = 16.dp,
        large = 24.dp,
        extraLarge = 32.dp,
        max = 144.dp,
    )

    /**
     * The horizontal values mirror the vertical scale step for step.
     */
    override val padding: FDSPadding = FDSPadding(
        vertical = SpacingScale(
            zero = 0.dp,
            extraSmall = 2.dp,
            small = 4.dp,
            medium = 8.dp,
            large = 12.dp,
            extraLarge = 16.dp,
            xxL = 20.dp,
        ),
        horizontal = FDSHorizontal(
            0.dp,
            2.dp,
            4.dp,
            8.dp,
            12.dp,
            16.dp,
            20.dp,
        )
        )

    /**
     * Every asset is square except videoThumbnail, which is 96 by 64 dp, a 3:2 ratio.
     */
    override val assetSize: FDSAssetSize = FDSAssetSize(
        toolTip = FDSSize(
            width = 20.dp,
            height = 20.dp,
        ),
        checkMark = FDSSize(
            width = 20.dp,
            height = 20.dp,
        ),
        radio = FDSSize(
            width = 24.dp,
            height = 24.dp,
        ),
        checkbox = FDSSize(
            width = 24.dp,
            height = 24.dp,
        ),
        icon = FDSSize(
            width = 24.dp,
            height = 24.dp,
        ),
        image = FDSSize(
            width = 32.dp,
            height = 32.dp,
        ),
        avatar = FDSSize(
            width = 40.dp,
            height = 40.dp,
        ),
        pictogram = FDSSize(
            width = 48.dp,
            height = 48.dp,
        ),
        ideogram = FDSSize(
            width = 48.dp,
            height = 48.dp,
        ),
        imageThumbnail = FDSSize(
            width = 64.dp,
            height = 64.dp,
        ),
        videoThumbnail = FDSSize(
            width = 96.dp,
            height = 64.dp,
        ),
    )
    /**
     * Small is 0.5 dp, which is one physical pixel at density 2.
     */
    override val strokeWidth: FDSStrokeWidth = FDSStrokeWidth(
        small = 0.5.dp,
        medium = 1.dp,
        large = 2.dp,
    )

    /**
     * Zero and extraSmall are both 0 dp; the steps that are not zero run 2, 4, 8 and 12 dp, the
     * same values as padding's extraSmall through large.
     */
    override val spacing: FDSSpacing = FDSSpacing(
        zero = 0.dp,
        extraSmall = 0.dp,
        small = 2.dp,
        medium = 4.dp,
        large = 8.dp,
        extraLarge = 12.dp,
    )
}
