/*
 * Supplies density from the context's resource display metrics; DensityProvider.select uses it
 * below UPSIDE_DOWN_CAKE.
 */
package display

import android.content.Context

object ResourcesDensity : DensityProvider {
    override fun density(context: Context): Float {
        return context.resources.displayMetrics.density
    }
}
