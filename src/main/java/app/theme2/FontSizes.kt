/*
 * Holds a type scale of fifteen text sizes in sp, rising from 10 to 72; because it is a data
 * class, callers can replace single steps with copy().
 */
package app.theme2

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

data class FontSizes(
    val `25`: TextUnit = 10.sp,
    val `50`: TextUnit = 12.sp,
    val `75`: TextUnit = 14.sp,
    val `100`: TextUnit = 16.sp,
    val `150`: TextUnit = 18.sp,
    val `200`: TextUnit = 20.sp,
    val `300`: TextUnit = 24.sp,
    val `400`: TextUnit = 32.sp,
    val `450`: TextUnit = 36.sp,
    val `500`: TextUnit = 40.sp,
    val `600`: TextUnit = 48.sp,
    val `700`: TextUnit = 56.sp,
    val `750`: TextUnit = 60.sp,
    val `800`: TextUnit = 64.sp,
    val `900`: TextUnit = 72.sp,
)
