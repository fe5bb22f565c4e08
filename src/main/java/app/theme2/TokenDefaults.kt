package app.theme2

import androidx.compose.ui.unit.dp
import app.theme.AssetSize
import app.theme.CornerRadius
import app.theme.Horizontal
import app.theme.LayoutSpacing
import app.theme.MeasuringTokens
import app.theme.MinHeight
import app.theme.MinWidth
import app.theme.Padding
import app.theme.Size2
import app.theme.SpacingScale
import app.theme.Spacing
import app.theme.StrokeWidth

/**
 * Property names do not follow their types. durations holds a CornerRadius, borders an AssetSize,
 * and radii a LayoutSpacing.
 */
object TokenDefaults : MeasuringTokens {

    override val sizes: MinWidth = MinWidth(
        inputTextSize = 24.dp,
        avatarSize = 48.dp,
        searchBarHeight = 56.dp,
        selectedSize = 72.dp,
    )

    override val icons: MinHeight = MinHeight(
        horizontalHeight = 32.dp,
        sliderOverlayHeight = 36.dp,
        sliderOverlayHeight35 = 36.dp,
        iconInline = 48.dp,
        iconSize = 48.dp,
    )

    override val radii: LayoutSpacing = LayoutSpacing(
        cell40 = 16.dp,
        minimumCaretWidth = 20.dp,
        a6RequestSize = 24.dp,
        heightSize = 28.dp,
        a7RequestSize = 32.dp,
    )

    override val durations: CornerRadius = CornerRadius(
        smallRadius = 4.dp,
        lightRadius = 8.dp,
        mediumRadius = 12.dp,
        chipRadius = 16.dp,
        bottomSheetRadius = 24.dp,
        dialogRadius = 32.dp,
        fabticsCount = 144.dp,
    )

    /**
     * Horizontal is built by position, so its values map to its parameter order. They mirror
     * cardScale step for step.
     */
    override val spacings: Padding = Padding(
        cardScale = SpacingScale(
            countSearchJobs = 0.dp,
            cellTextStart = 2.dp,
            cellTextEnd = 4.dp,
            previewCardHeight = 8.dp,
            detailsCardHeight = 12.dp,
            cardElevation = 16.dp,
            titleCardHeight = 20.dp,
        ),
        Horizontal(
            0.dp,
            2.dp,
            4.dp,
            8.dp,
            12.dp,
            16.dp,
            20.dp,
        )
        )

    override val borders : AssetSize = AssetSize(
        infoSize = Size2(
            previousIconSize = 20.dp,
            previewCellLength = 20.dp,
        ),
        infoHeightSize = Size2(
            previousIconSize = 20.dp,
            previewCellLength = 20.dp,
        ),
        searchCardWidth50 = Size2(
            previousIconSize = 24.dp,
            previewCellLength = 24.dp,
        ),
        nameSize = Size2(
            previousIconSize = 24.dp,
            previewCellLength = 24.dp,
        ),
        searchCardWidth = Size2(
            previousIconSize = 24.dp,
            previewCellLength = 24.dp,
        ),
        searchCardWidth300 = Size2(
            previousIconSize = 32.dp,
            previewCellLength = 32.dp,
        ),
        iconSize500 = Size2(
            previousIconSize = 40.dp,
            previewCellLength = 40.dp,
        ),
        iconSize600 = Size2(
            previousIconSize = 48.dp,
            previewCellLength = 48.dp,
        ),
        textheightSize = Size2(
            previousIconSize = 48.dp,
            previewCellLength = 48.dp,
        ),
        uppercase = Size2(
            previousIconSize = 64.dp,
            previewCellLength = 64.dp,
        ),
        avatarSize900 = Size2(
            previousIconSize = 96.dp,
            previewCellLength = 64.dp,
        ),
    )
    override val strokeWidth: StrokeWidth = StrokeWidth(
        hairline = 0.5.dp,
        strokeNormal = 1.dp,
        thickStroke = 2.dp,
    )

    override val elevations: Spacing = Spacing(
        none = 0.dp,
        cameraX = 0.dp,
        elevationLevel1 = 2.dp,
        elevationLevel2 = 4.dp,
        elevationLevel3 = 8.dp,
        elevationLevel4 = 12.dp,
    )
}
