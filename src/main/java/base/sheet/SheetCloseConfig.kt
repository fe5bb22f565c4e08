package base.sheet

import icon.IconImage

/**
 * Sealed, so a when over it is exhaustive with just these two cases.
 */
sealed interface SheetCloseConfig {
    class CloseButtonConfig(
        val closeIcon: IconImage,
        val closeIconContentDescription: String
    ) : SheetCloseConfig

    class CloseDescription : SheetCloseConfig {
        val description: String? = null
    }
}
