/*
 * Reports an activity's current window bounds as a Rect, read from its window manager's current
 * window metrics.
 */
package display

import android.app.Activity
import android.graphics.Rect
import android.view.WindowManager

object ActivityWindowBounds : WindowBounds {
    override fun currentBounds(activity: Activity): Rect {
        val metrics = activity.getSystemService(WindowManager::class.java).currentWindowMetrics
        return metrics.bounds
    }
}
