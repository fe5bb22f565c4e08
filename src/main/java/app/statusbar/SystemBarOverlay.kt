/*
 * Paints the status and navigation bar colors as tagged views added to the window's decor view,
 * after turning off decor fitting so content draws under the bars. Each setter reuses its overlay
 * by tag or creates one at zero height, sets its background, and installs an insets listener that
 * sizes it to the top status bar inset or the bottom navigation/IME inset. Icon contrast is then
 * picked from the color's luminance after 250 ms. The status bar color can be read back from the
 * overlay background, which ColorEmitter uses to skip repeat updates.
 */
package app.statusbar

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Manages dynamic overlays on status bar and navigation bar.
 * Overlay heights follow the window insets; system bar icon appearance is updated after a short delay.
 */
object SystemBarOverlay {

    private fun applyTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Reassigning layoutParams only when the height changes avoids a relayout on every inset
        // dispatch; the reassignment is what requests the layout.
        if (view.layoutParams.height != statusBarHeight) {
            view.layoutParams.height = statusBarHeight
            view.layoutParams = view.layoutParams
        }
        return insets
    }

    private fun applyBottomInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Combining navigation bars with the IME makes the bottom overlay grow to the keyboard
        // height while it is shown.
        val navBarHeight = insets.getInsets(
            WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()
        ).bottom
        if (view.layoutParams.height != navBarHeight) {
            view.layoutParams.height = navBarHeight
            view.layoutParams = view.layoutParams
        }
        return insets
    }

    private fun setStatusBarLightIcons(activity: Activity, color: Int) {
        // Luminance above 0.5 selects dark icons via the light appearance: white (1.0) gets dark
        // icons, black (0.0) light ones.
        val isLight = ColorUtils.calculateLuminance(color) > 0.5
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        controller.isAppearanceLightStatusBars = isLight
    }

    private fun setNavBarLightIcons(activity: Activity, color: Int) {
        val isLight = ColorUtils.calculateLuminance(color) > 0.5
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        controller.isAppearanceLightNavigationBars = isLight
    }

    fun setStatusBarOverlayColor(activity: Activity, color: Int) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val decorView = window.decorView as ViewGroup

        // Tag lookup keeps one overlay per window across repeated calls; a new one stays at height
        // 0 until insets arrive.
        val overlay = decorView.findViewWithTag<View>("dynamicStatusBarOverlay") ?: View(activity).apply {
            tag = "dynamicStatusBarOverlay"
            decorView.addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    0
                ).apply {
                    gravity = Gravity.TOP
                }
            )
        }

        overlay.setBackgroundColor(color)

        // Each call replaces the previous listener, so only one is active per overlay.
        ViewCompat.setOnApplyWindowInsetsListener(overlay) { v, insets ->
            applyTopInset(v, insets)
        }

        // Forces an inset pass so a newly added overlay gets its height right away.
        overlay.requestApplyInsets()

        // Post-delayed icon color update
        window.decorView.postDelayed({
            setStatusBarLightIcons(activity, color)
        }, 250)
    }

    fun setNavigationBarColor(activity: Activity, color: Int) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val decorView = window.decorView as ViewGroup

        val overlay = decorView.findViewWithTag<View>("dynamicNavBarOverlay") ?: View(activity).apply {
            tag = "dynamicNavBarOverlay"
            decorView.addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    0
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            )
        }

        overlay.setBackgroundColor(color)

        ViewCompat.setOnApplyWindowInsetsListener(overlay) { v, insets ->
            applyBottomInset(v, insets)
        }

        overlay.requestApplyInsets()

        window.decorView.postDelayed({
            setNavBarLightIcons(activity, color)
        }, 250)
    }

    fun getStatusBarOverlayColor(activity: Activity): Int {
        val decorView = activity.window.decorView as ViewGroup
        val tagView = decorView.findViewWithTag<View>("dynamicStatusBarOverlay")
        // Returns 0 when no overlay exists or its background is not a ColorDrawable; ColorEmitter
        // formats that as #000000.
        return (tagView?.background as? ColorDrawable)?.color ?: 0
    }
}
