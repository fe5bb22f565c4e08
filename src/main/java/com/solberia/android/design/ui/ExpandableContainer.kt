/*
 * A LinearLayout that uses its first child as a clickable header and shows or hides the children
 * after it when that header is clicked. The constructor reads XML attributes for whether toggling
 * is allowed, the starting state, an indicator image id and a title, and addView binds whichever
 * child lands at index 0 as the header. A click flips the expanded flag and calls
 * applyExpandState, which animates the second child and switches later children instantly. The
 * header's listener is detached until the animator's callback restores it. Each layout pass
 * refreshes the arrow image, and SavedState carries the expanded flag across state saving.
 */
package com.solberia.android.design.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solberia.android.design.AppResources
import view.animation.ViewVisibilityAnimator
import java.util.LinkedList
import java.util.Queue

@SuppressLint("CustomViewStyleable")
class ExpandableContainer : LinearLayout, View.OnClickListener {
  /**
   * When false, header clicks do nothing and every content child stays visible, because
   * applyExpandState hides children only when this is true and expanded is false.
   */
  private val expandable: Boolean
  private val indicatorId: Int
  private val title: CharSequence?

  var expandedArrow: Int = AppResources.drawable.cdl_table_arrow_down
  /**
   * Drawable ids that updateArrow puts into the indicator, expandedArrow when expanded and
   * collapsedArrow otherwise; a change shows on the next layout pass or setExpanded call.
   */
  var collapsedArrow: Int = AppResources.drawable.cdl_table_arrow_up

  private var expanded: Boolean = false
  private var header: View? = null
  /**
   * Queue holding the one view handed to the animator; it is created once, then cleared and
   * refilled on each animated toggle.
   */
  private var animatedViews: Queue<View>? = null

  /**
   * Zero means the animator's own default timing is used; any other value is passed to
   * animateWithDuration.
   */
  private var duration: Int = 0

  /**
   * Parcelable that adds only the expanded flag to the parent view state, written as 1 or 0.
   */
  class SavedState : View.BaseSavedState {
    private var expanded: Boolean = false

    val isExpanded: Boolean
      get() = expanded

    constructor(superState: Parcelable) : super(superState) {}

    private constructor(`in`: Parcel) : this(View.BaseSavedState(`in`)) {
      this.expanded = `in`.readInt() == 1
    }

    fun setExpanded(expanded: Boolean) {
      this.expanded = expanded
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeInt(if (expanded) 1 else 0)
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
        override fun createFromParcel(`in`: Parcel): SavedState {
          return SavedState(`in`)
        }

        override fun newArray(size: Int): Array<SavedState?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  @JvmOverloads
  constructor(
      context: Context,
      attrs: AttributeSet? = null,
      defStyle: Int = 0
  ) :
      super(context, attrs, defStyle) {
    val array = context.obtainStyledAttributes(
        attrs, AppResources.styleable.cdl_ExpandableContainer, defStyle, 0
    )

    expandable = array.getBoolean(AppResources.styleable.cdl_ExpandableContainer_cdl_expandable, true)
    expanded = array.getBoolean(AppResources.styleable.cdl_ExpandableContainer_cdl_expand, false)
    // -1 means no indicator, and both bindHeader and updateArrow check for it before looking the
    // view up.
    indicatorId = array.getResourceId(AppResources.styleable.cdl_ExpandableContainer_cdl_indicator, -1)
    title = array.getText(AppResources.styleable.cdl_ExpandableContainer_cdl_containerTitle)

    array.recycle()
  }

  private fun applyExpandState(animation: Boolean) {
    // With fewer than two children there is nothing to toggle. Example: a header plus one body
    // view gives childCount 2, so the loop below runs zero times and only child 1 changes.
    if (childCount > 1) {
      // Example: expandable true and expanded false gives GONE; expandable false gives VISIBLE
      // whatever expanded holds.
      val visibility = if (expandable && !expanded) View.GONE else View.VISIBLE

      // Index 0 is the header and index 1 is handled separately below, so only children from index
      // 2 on change here, at once.
      for (i in 2 until childCount) {
        val child = getChildAt(i)
        child.visibility = visibility
      }

      if (animation) {
        if (animatedViews != null) {
          animatedViews!!.clear()
        } else {
          animatedViews = LinkedList()
        }
        animatedViews!!.add(getChildAt(1))

        // The header ignores clicks until the animation has finished
        if (header != null) {
          // With the listener removed, a second click cannot start another toggle while this
          // animation runs.
          header!!.setOnClickListener(null)
        }

        // Completion callback for the animator, which puts the header listener back.
        val r = Runnable { restoreHeaderClick(this@ExpandableContainer) }

        if (duration == 0) {
          ViewVisibilityAnimator.instance.animate(animatedViews, visibility, r)
        } else {
          ViewVisibilityAnimator.instance.animateWithDuration(
              animatedViews, visibility, r, duration
          )
        }
      } else {
        // Without animation, the second child gets the same visibility immediately.
        getChildAt(1).visibility = visibility
      }
    }
  }

  fun setDuration(duration: Int) {
    this.duration = duration
  }

  private fun restoreHeaderClick(container: ExpandableContainer) {
    if (container.header != null && header != null) {
      container.header!!.setOnClickListener(this)
    }
  }

  private fun bindHeader(header: View?) {
    this.header = header
    // The header's clicks reach onClick, which checks that the clicked view is this header before
    // toggling.
    header!!.setOnClickListener(this)

    val tv = header.findViewById<View>(android.R.id.title)
    if (tv is TextView) {
      tv.setText(title)
    }

    val imageView = if (indicatorId == -1)
      null
    else
      header.findViewById<View>(indicatorId) as ImageView
    // The indicator is shown only when the container can toggle.
    imageView?.visibility = if (expandable) View.VISIBLE else View.GONE
  }

  private fun updateArrow() {
    if (expandable) {
      if (header != null) {
        if (indicatorId != -1) {
          val view = header!!.findViewById<ImageView>(indicatorId)
          if (view != null) {
            // Example: expanded true picks expandedArrow; after a click sets it false, the next
            // layout picks collapsedArrow.
            val drawableRes = if (expanded) expandedArrow else collapsedArrow
            view.setImageResource(drawableRes)
          }
        }
      }
    }
  }

  override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
    super.addView(child, index, params)

    // Only a child that ends up at index 0 becomes the header; views added at other indices are
    // treated as content.
    if (indexOfChild(child) == 0) {
      bindHeader(child)
    }
  }

  fun setExpandListener(expandListener: ExpandListener) {
  }

  override fun onClick(v: View) {
    if (expandable && header === v) {
      expanded = !expanded

      applyExpandState(true)
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Applies the XML starting state once every inflated child exists, without animation.
    applyExpandState(false)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)

    // The arrow is refreshed on every layout pass, so a toggle shows its new arrow on the
    // following layout.
    updateArrow()
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    if (state !is SavedState) {
      super.onRestoreInstanceState(state)
      return
    }

    val state = state as SavedState?

    super.onRestoreInstanceState(state!!.superState)
    // The flag is restored here and child visibility is reapplied without animation.
    expanded = state.isExpanded
    applyExpandState(false)
  }

  override fun onSaveInstanceState(): Parcelable? {
    val superState = super.onSaveInstanceState()
    // With no parent state, nothing is saved and expanded falls back to the XML value after
    // recreation.
    if (superState != null) {
      val ss = SavedState(superState)
      ss.setExpanded(expanded)
      return ss
    }
    return null
  }

  interface ExpandListener {

  }

  /**
   * Applies the change at once with no animation, and updates the arrow directly instead of
   * waiting for layout.
   */
  fun setExpanded(isExpanded: Boolean) {
    expanded = isExpanded
    updateArrow()
    applyExpandState(false)
  }
}
