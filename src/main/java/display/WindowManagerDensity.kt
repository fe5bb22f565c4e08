/*
 * Supplies density from the window manager's current window metrics; DensityProvider.select uses
 * it on UPSIDE_DOWN_CAKE and newer.
 */
package display

import android.content.Context
import android.view.WindowManager

object WindowManagerDensity : DensityProvider {
    override fun density(context: Context): Float {
        return context.getSystemService(WindowManager::class.java).currentWindowMetrics.density
    }
}
