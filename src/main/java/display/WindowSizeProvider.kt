/*
 * Defines how to measure a window's size and density, either for an activity or for a plain
 * context, with the density source passed in by the caller. select returns
 * ModernWindowSizeProvider on UPSIDE_DOWN_CAKE and newer and LegacyWindowSizeProvider on anything
 * older.
 */
package display

import metrics.WindowSize
import android.app.Activity
import android.content.Context
import android.os.Build

interface WindowSizeProvider {
    fun sizeOf(
        activity: Activity,
        densityCompatHelper: DensityProvider,
    ): WindowSize

    fun sizeOfContext(
        context: Context,
        densityCompatHelper: DensityProvider,
    ): WindowSize

    companion object {
        fun select(): WindowSizeProvider =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ModernWindowSizeProvider
            } else {
                LegacyWindowSizeProvider
            }
    }
}
