package com.solberia.android.design.ui

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.LinearLayout

class CustomLinearlayout : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    /*
        The addition of this method makes TalkBack properly announce "button" instead of "clickable" when this view is
        focused.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        // The superclass fills in the standard node data first, so the class name set afterwards
        // is the one that stays.
        super.onInitializeAccessibilityNodeInfo(info)
        // Throws if the framework passes a null node.
        info!!.className = Button::class.java.getName()
    }
}
