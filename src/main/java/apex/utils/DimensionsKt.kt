/*
 * Converts dp to pixels using screen density, rounded to nearest; for example, 10 dp at density
 * 2.75 gives 27.5, which rounds to 28.
 */
package apex.utils

import android.content.Context

fun dpToPx(dp: Int, context: Context): Int {
    return Math.round(dp * context.resources.displayMetrics.density)
}
