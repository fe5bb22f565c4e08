package app.icon

import x1.d_2

/**
 * Because the class is sealed, a when over IconSlot is exhaustive with these two cases.
 */
sealed class IconSlot {

    data class LeadingIcon(
        val icon: d_2,
    ) : IconSlot()

    data class TrailingIcon protected constructor(
        val icon: d_2,
        val contentDescription: String,
    ) : IconSlot()
}
