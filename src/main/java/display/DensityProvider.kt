/*
 * Picks a density source by platform level: window-metrics density on UPSIDE_DOWN_CAKE and newer,
 * and resource display-metrics density below that.
 */
package display

import android.content.Context
import android.os.Build

interface DensityProvider {
    fun density(context: Context): Float

    companion object {
        fun select(): DensityProvider =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                WindowManagerDensity
            } else {
                ResourcesDensity
            }
    }
}
