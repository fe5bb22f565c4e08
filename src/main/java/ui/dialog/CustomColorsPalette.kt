package ui.dialog

import app.graphics.layer.I_2

/**
 * All four fields default to I_2.b.g(). The themed palettes override every one of them.
 */
internal data class CustomColorsPalette(
    val titleColor: I_2 = I_2.b.g(),
    val messageColor: I_2 = I_2.b.g(),
    val buttonColor: I_2 = I_2.b.g(),
    val backgroundColor: I_2 = I_2.b.g()
)
