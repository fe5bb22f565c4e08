/*
 * Supplies one fixed set of dp measurements through MeasuringTokens, covering padding, spacing,
 * layout spacing, corner radii, stroke widths, asset sizes and minimum sizes. Each group is built
 * once with the object, so every getter returns the same instance.
 */
package app.theme

import androidx.compose.ui.unit.dp

object DefaultTokens : MeasuringTokens {

  /**
   * Both scales hold identical values, rising in 4 dp steps from 0 to 24, so edit them together to
   * keep them matching.
   */
  private val paddingSet = FDSPadding(
    horizontal = FDSHorizontal(
      zero = 0.dp,
      extraSmall = 4.dp,
      small = 8.dp,
      medium = 12.dp,
      large = 16.dp,
      extraLarge = 20.dp,
      xxL = 24.dp,
    ),
    vertical = SpacingScale(
      zero = 0.dp,
      extraSmall = 4.dp,
      small = 8.dp,
      medium = 12.dp,
      large = 16.dp,
      extraLarge = 20.dp,
      xxL = 24.dp,
    ),
  )

  /**
   * Spacing is finer than padding: its small step is 4 dp where padding's is 8.
   */
  private val spacingSet = FDSSpacing(
    zero = 0.dp,
    extraSmall = 2.dp,
    small = 4.dp,
    medium = 8.dp,
    large = 12.dp,
    extraLarge = 16.dp,
  )

  /**
   * Steps rise by 4 dp, from 20 to 36.
   */
  private val layoutSpacingSet = FDSLayoutSpacing(
    extraSmall = 20.dp,
    small = 24.dp,
    medium = 28.dp,
    large = 32.dp,
    extraLarge = 36.dp,
  )

  /**
   * extraMedium sits at 8 dp between small and medium, while max, at 144 dp, is far above the
   * rest.
   */
  private val cornerRadiusSet = FDSCornerRadius(
    extraSmall = 2.dp,
    small = 4.dp,
    extraMedium = 8.dp,
    medium = 12.dp,
    large = 16.dp,
    extraLarge = 24.dp,
    max = 144.dp,
  )

  /**
   * Unlike the other groups, stroke widths are exposed directly, with no private set behind a
   * getter.
   */
  override val strokeWidth = FDSStrokeWidth(
    small = 1.dp,
    medium = 2.dp,
    large = 4.dp,
  )

  /**
   * Every size is square except videoThumbnail, at 96 by 64 dp.
   */
  private val assetSizeSet = FDSAssetSize(
    toolTip = FDSSize(width = 20.dp, height = 20.dp),
    checkMark = FDSSize(width = 20.dp, height = 20.dp),
    radio = FDSSize(width = 24.dp, height = 24.dp),
    checkbox = FDSSize(width = 24.dp, height = 24.dp),
    icon = FDSSize(width = 24.dp, height = 24.dp),
    image = FDSSize(width = 32.dp, height = 32.dp),
    avatar = FDSSize(width = 40.dp, height = 40.dp),
    pictogram = FDSSize(width = 48.dp, height = 48.dp),
    ideogram = FDSSize(width = 48.dp, height = 48.dp),
    imageThumbnail = FDSSize(width = 64.dp, height = 64.dp),
    videoThumbnail = FDSSize(width = 96.dp, height = 64.dp),
  )

  private val minHeightSet = FDSMinHeight(
    extraSmall = 32.dp,
    small = 36.dp,
    medium = 40.dp,
    large = 48.dp,
    extraLarge = 56.dp,
  )

  private val minWidthSet = FDSMinWidth(
    small = 24.dp,
    medium = 48.dp,
    large = 64.dp,
    extraLarge = 156.dp,
  )

  /**
   * Each getter returns the private set of its declared type.
   */
  override val padding: FDSPadding get() = paddingSet

  override val spacing: FDSSpacing get() = spacingSet

  override val layoutSpacing: FDSLayoutSpacing get() = layoutSpacingSet

  override val cornerRadius: FDSCornerRadius get() = cornerRadiusSet

  override val assetSize: FDSAssetSize get() = assetSizeSet

  override val minHeight: FDSMinHeight get() = minHeightSet

  override val minWidth: FDSMinWidth get() = minWidthSet
}
