/*
 * A TextView that lets outside code read or adjust the accessibility node info after the platform
 * has filled it in.
 */
package com.solberia.design.compose

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

internal class A11yTextView : TextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var accessibilityListener: ((AccessibilityNodeInfo) -> Unit)? = null

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // The listener runs after super, so it sees the fields the platform has set, and it is
        // skipped when the info is null or no listener is set.
        info?.let { accessibilityListener?.invoke(info) }
    }
}
