/*
 * Groups the width and height of each asset kind, from tool tips to video thumbnails, in one
 * value.
 */
package app.theme

data class FDSAssetSize(
  val toolTip: FDSSize,
  val checkMark: FDSSize,
  val radio: FDSSize,
  val checkbox: FDSSize,
  val icon: FDSSize,
  val image: FDSSize,
  val avatar: FDSSize,
  val pictogram: FDSSize,
  val ideogram: FDSSize,
  val imageThumbnail: FDSSize,
  val videoThumbnail: FDSSize,
)
