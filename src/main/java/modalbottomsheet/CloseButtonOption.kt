/*
 * Models the sheet's close control as either an icon with a description or a text label.
 */
package modalbottomsheet

import x1.d_2

sealed interface CloseButtonOption {
    class CloseIconButton(
        val closeIcon: d_2,
        val closeIconContentDescription: String,
    ) : CloseButtonOption

    class CloseTextButton(
        val closeButtonText: String,
    ) : CloseButtonOption
}
