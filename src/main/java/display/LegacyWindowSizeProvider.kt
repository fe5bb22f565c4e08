/*
 * Builds a WindowSize from window bounds and density, either for an activity or for any context.
 * The activity path takes its bounds from the provider returned by WindowBounds.getProvider and
 * its density from the given DensityProvider. The context path reads the bounds from the context's
 * window manager and the density from the context's resource display metrics.
 */
package display

import geometry.RectBounds
import metrics.WindowSize
import android.app.Activity
import android.content.Context
import android.view.WindowManager

object LegacyWindowSizeProvider : WindowSizeProvider {
    override fun sizeOf(
        activity: Activity,
        densityCompatHelper: DensityProvider,
    ): WindowSize {
        val bounds = WindowBounds.getProvider().currentBounds(activity)
        return WindowSize(
            RectBounds(bounds),
            densityCompatHelper.density(activity),
        )
    }

    override fun sizeOfContext(
        context: Context,
        densityCompatHelper: DensityProvider,
    ): WindowSize {
        val wm = context.getSystemService(WindowManager::class.java)
        val density = context.resources.displayMetrics.density
        val bounds = wm.currentWindowMetrics.bounds
        return WindowSize(
            bounds,
            density,
        )
    }
}
