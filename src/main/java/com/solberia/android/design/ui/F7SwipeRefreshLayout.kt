/*
 * A SwipeRefreshLayout tinted with the primary color that defers each accepted setRefreshing
 * change to a posted runnable and, when refreshing stops, can show the completion message as a
 * toast. The suppressed flag gates that toast: the first stop that passes sets it, so later stops
 * stay silent until setSuppressedMessage(false) clears it.
 */
package com.solberia.android.design.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solberia.android.design.AppResources
import refresh.RefreshMessages
import java.util.concurrent.atomic.AtomicBoolean

class F7SwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {

  var mContext: Context = context

  /**
   * Empty text falls back to RefreshMessages.defaultCompletedMessage(), so the length check in
   * onRefreshComplete tests that fallback.
   */
  private var completedMessage = ""
    get() {
      return if (!TextUtils.isEmpty(field)) {
        field
      } else RefreshMessages.defaultCompletedMessage()
    }

  private val suppressed = AtomicBoolean(false)

  init {
    setColorSchemeResources(AppResources.color.cdl_primary)
  }

  private fun onRefreshComplete(layout: F7SwipeRefreshLayout, refreshing: Boolean) {
    super@F7SwipeRefreshLayout.setRefreshing(refreshing)
    if (!refreshing && !layout.suppressed.getAndSet(true) && layout.completedMessage.length > 0) {
      // The layout's context is cast to Activity, so it must be built with an Activity context; a
      // finishing activity gets no toast.
      val activity = layout.context as Activity
      if(!activity.isFinishing)
        Toast.makeText(activity, layout.completedMessage, Toast.LENGTH_LONG).show()
    }
  }

  override fun setRefreshing(refreshing: Boolean) {
    // Only a repeated start is dropped; a stop is always posted, even when the layout is not
    // refreshing.
    if (refreshing && isRefreshing == refreshing)
    // noop
      return

    val layout = this
    layout.post { onRefreshComplete(layout, refreshing) }
  }

  /**
   * Set the string to display after the refresher is complete
   */
  fun setTimeStamp(completedMessage: String?) {
    this.completedMessage = completedMessage ?: ""
  }

  /**
   * Sets whether the completion message is suppressed; it is shown at most once until reset.
   */
  fun setSuppressedMessage(suppressed: Boolean) {
    this.suppressed.set(suppressed)
  }
}
