/*
 * Shows a full-screen web page as an overlay added on top of the current activity's content, with
 * a white header bar holding a close button. show builds a frame that stacks the web view under
 * the header, sizes both from the action bar and status bar heights, and adjusts their margins
 * whenever window insets arrive. Navigation is watched by AuthRedirectClient using the exact and
 * pattern URL lists. Closing tears down the views and then passes the activity to onResponse.
 */
package app.webdialog

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.solberia.capacitor.authentication.AppResources
import com.solberia.hybrid.foundation.AppConfig
import kotlin.math.max
import org.json.JSONArray

object WebViewDialog {
    fun show(
        context: Context, url: String, exactMatchUrls: JSONArray, patternMatchUrls: JSONArray, onResponse: (AppCompatActivity) -> Unit
    ) {
        // The context must be an Activity, and the close handler later casts it to
        // AppCompatActivity, so other contexts throw.
        val activity = context as Activity
        val parentFrame = FrameLayout(context)
        parentFrame.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        var actionBarHeight = 0
        val tv = TypedValue()
        // Stays zero when the theme defines no action bar size, which shrinks the header to the
        // status bar height and the close button to zero size.
        if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data, activity.resources.displayMetrics
            )
        }
        var statusBarHeight = 0
        // Looked up by name from the platform resources; stays zero when not found.
        val resourceId = activity.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        if (resourceId > 0) statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        // Example: a 56 px action bar and a 24 px status bar give 44 + 24 = 68 px of header.
        val webviewContainerHeight = ((actionBarHeight * 0.8).toInt()) + statusBarHeight
        val webview = WebView(context)
        val webViewlayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        webview.layoutParams = webViewlayoutParams
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        // Caching is off here and no-cache headers are also sent with the load, so the page is
        // fetched fresh.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.builtInZoomControls = false
        webSettings.domStorageEnabled = true
        webSettings.saveFormData = false
        webSettings.setSupportZoom(true)
        webSettings.userAgentString = AppConfig.getUserAgent()
        val topContainerLayout = FrameLayout(context)
        val topContainerParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, webviewContainerHeight
        )
        topContainerLayout.layoutParams = topContainerParams
        topContainerLayout.setBackgroundColor(
            ContextCompat.getColor(
                context, AppResources.color.white
            )
        )
        // Top padding keeps the close button below the status bar so it centers in the remaining
        // strip.
        topContainerLayout.setPadding(0, statusBarHeight, 0, 0)
        // Larger than the action bar, e.g. 56 px gives 67 px, so it can exceed the strip it
        // centers in.
        val buttonSize = (actionBarHeight * 1.2).toInt()
        //Add a close button in the top container
        val buttonParams = FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.END or Gravity.CENTER_VERTICAL)
        val close = ImageButton(context)
        close.layoutParams = buttonParams
        close.setImageResource(AppResources.drawable.close_button_round)
        close.setBackgroundResource(android.R.color.transparent)
        close.setOnClickListener { v: View? ->
            val dialogueContainer = parentFrame
            // Removes and destroys the web view before detaching the overlay, then reports back;
            // the overlay cannot be shown again after this.
            dialogueContainer.removeView(webview)
            webview.destroy()
            (dialogueContainer.parent as ViewGroup?)?.removeView(dialogueContainer)
            onResponse(activity as AppCompatActivity)
        }
        topContainerLayout.addView(close)
        // Added after the web view so the header draws on top of it.
        parentFrame.addView(webview)
        parentFrame.addView(topContainerLayout)
        // The web view gets its top margin only here, so until insets are applied it sits under
        // the header; margins then keep it below the header and clear of the navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(parentFrame) { _: View?, insets: WindowInsetsCompat ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The wider side bar sets both side margins, e.g. left 0 and right 48 gives 48 on each
            // side.
            val horizontalPadding = max(
                navigationBars.left,
                navigationBars.right
            )
            for (v: View in listOf<View>(webview, topContainerLayout)) {
                val params = v.layoutParams as FrameLayout.LayoutParams
                if (v === webview) {
                    params.topMargin = webviewContainerHeight
                    params.bottomMargin = navigationBars.bottom
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = webviewContainerHeight
                }
                // Horizontal margins only
                params.leftMargin = horizontalPadding
                params.rightMargin = horizontalPadding
                v.requestLayout()
            }
            // Insets are returned unconsumed so other listeners still see them.
            insets
        }
        // Add dialog layout to activity content view
        val dialogLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        activity.addContentView(parentFrame, dialogLayoutParams)
        val webviewHeader = HashMap<String, String>()
        webviewHeader["Pragma"] = "no-cache"
        webviewHeader["Cache-Control"] = "no-cache"
        // The client is set before loading so the first navigation is already checked against the
        // URL lists.
        webview.webViewClient = AuthRedirectClient(activity, exactMatchUrls, patternMatchUrls)
        webview.loadUrl(url, webviewHeader)
        // Focus goes to the page so keyboard and touch input reach it at once.
        webview.requestFocus()
        webview.requestFocusFromTouch()
    }
}
