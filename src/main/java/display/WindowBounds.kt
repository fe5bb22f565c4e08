/*
 * Abstracts reading an activity's window bounds; getProvider always returns ActivityWindowBounds.
 */
package display

import android.app.Activity
import android.graphics.Rect

interface WindowBounds {
    fun currentBounds(activity: Activity): Rect
    companion object {
        private val tag = WindowBounds::class.java.simpleName
        fun getProvider(): WindowBounds = ActivityWindowBounds
    }
}
