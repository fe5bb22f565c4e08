/*
 * Contract for the eight groups of size tokens, from asset sizes to spacing; ThemeLocals falls
 * back to DefaultTokens when none is provided.
 */
package app.theme

interface MeasuringTokens {
    val assetSize: FDSAssetSize

    val strokeWidth: FDSStrokeWidth

    val cornerRadius: FDSCornerRadius

    val padding: FDSPadding

    val minWidth: FDSMinWidth

    val layoutSpacing: FDSLayoutSpacing

    val minHeight: FDSMinHeight

    val spacing: FDSSpacing
}
