package iconbutton

import x1.d_2

/**
 * The private constructor leaves Tertiary, declared inside, as the only variant.
 */
sealed class IconButtonVariant private constructor(
    open val contentDescription: String,
    open val icon: d_2
) {
    data class Tertiary(
        override val contentDescription: String,
        override val icon: d_2
    ) : IconButtonVariant(contentDescription, icon)
}
