/*
 * Sizes windows on newer platforms. The activity path hands off entirely to
 * LegacyWindowSizeProvider. The context path first chooses a window manager based on whether the
 * context is a UI context, then reads both the bounds and the density from that manager's current
 * window metrics.
 */
package display

import metrics.WindowSize
import android.app.Activity
import android.content.Context
import android.view.WindowManager

object ModernWindowSizeProvider : WindowSizeProvider {
    override fun sizeOf(
        activity: Activity,
        densityCompatHelper: DensityProvider,
    ) = LegacyWindowSizeProvider.sizeOf(activity, densityCompatHelper)

    override fun sizeOfContext(
        context: Context,
        densityCompatHelper: DensityProvider,
    ): WindowSize {
        // A context that is not a UI context uses the application context's window manager.
        val wm =
            if (context.isUiContext) {
                context.getSystemService(WindowManager::class.java)
            } else {
                context.applicationContext.getSystemService(WindowManager::class.java)
            }
        // Bounds and density come from two separate currentWindowMetrics reads on the same window
        // manager.
        val bounds = wm.currentWindowMetrics.bounds
        return WindowSize(bounds, wm.currentWindowMetrics.density)
    }
}
