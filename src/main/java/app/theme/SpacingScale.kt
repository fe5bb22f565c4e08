/*
 * Holds a seven-step spacing scale in Dp, from zero up to xxL, and gives it value equality, so two
 * scales built from equal numbers compare and hash as equal.
 */
package app.theme

import androidx.compose.ui.unit.Dp

/**
 * Spacing measure
 */
class SpacingScale(
    val zero: Dp,
    val extraSmall: Dp,
    val small: Dp,
    val medium: Dp,
    val large: Dp,
    val extraLarge: Dp,
    val xxL: Dp,
) {
    /**
     * Compares all seven steps in declaration order and returns false at the first mismatch, so
     * scales differing only in xxL are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpacingScale) return false
        if (zero != other.zero) return false
        if (extraSmall != other.extraSmall) return false
        if (small != other.small) return false
        if (medium != other.medium) return false
        if (large != other.large) return false
        if (extraLarge != other.extraLarge) return false
        if (xxL != other.xxL) return false
        return true
    }

    /**
     * Folds the same seven steps with multiplier 31, keeping equal scales at equal hashes as the
     * equals contract requires.
     */
    override fun hashCode(): Int =
        (((((zero.hashCode() * 31 + extraSmall.hashCode()) * 31 + small.hashCode()) * 31 + medium.hashCode()) * 31 +
            large.hashCode()) * 31 + extraLarge.hashCode()) * 31 + xxL.hashCode()

    /**
     * Lists all seven values under the label text shown.
     */
    override fun toString(): String =
        "FDSVertical(zero=$zero, extraSmall=$extraSmall, small=$small, medium=$medium, large=$large, " +
            "extraLarge=$extraLarge, xxL=$xxL)"
}
