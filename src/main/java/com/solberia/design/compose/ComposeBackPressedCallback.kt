/*
 * Decides what one back press removes. It first takes a pending entry of the root's callback
 * state, then an entry of the root content stack, and otherwise one from the first tracked stack
 * or its nearest ancestor holding two or more entries. trackContent and untrackContent keep a
 * reference count and a parent for each nested stack.
 */
package com.solberia.design.compose

import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity

internal class ComposeBackPressedCallback(
    private val activity: FragmentActivity,
    private val root: BackCallbackOwner,
    private val view: View
) :
    OnBackPressedCallback(true) {

    /**
     * True only when another child of the content frame comes before view; if view is absent,
     * indexOf gives -1 and the result is false.
     */
    private fun hasOtherComposeView() =
        (activity.window.decorView
                .findViewById<View>(android.R.id.content) as ViewGroup
        ).children.indexOf(view) > 0

    private val contentCounts = mutableMapOf<ContentStack, Usages>()

    fun trackContent(content: ContentStack, parent: ContentStack?) {
        // A repeated track raises the count and replaces the stored parent with the one passed
        // now.
        contentCounts[content] = contentCounts[content]?.let { usages ->
            Usages(parent, usages.references + 1)
        } ?: Usages(parent)
    }

    fun untrackContent(content: ContentStack) {
        contentCounts[content]?.let { usages ->
            if (usages.references > 1) {
                contentCounts[content] = usages.copy(references = usages.references - 1)
            } else {
                contentCounts.remove(content)
            }
        }
    }

    // When nothing here handles the back press, it is passed on to the activity's dispatcher.
    override fun handleOnBackPressed() {
        val content = if (root.callbackState.peek() != null) {
            root.callbackState.popLast()
        } else if (!contentCounts.containsKey(root.content) && root.content.size() > if (hasOtherComposeView()) 0 else 1
        ) {
            root.content.popLast()
        } else {
            var currentContent = contentCounts.keys.firstOrNull()
            while (currentContent != null && currentContent.size() < 2) {
                currentContent = contentCounts[currentContent]?.parent
            }
            currentContent?.also { it.popLast() }
        }
        // When no stack yields an entry, the callback is disabled around the dispatcher call so
        // the dispatcher passes over it, then enabled again.
        if (content == null) {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }
}
