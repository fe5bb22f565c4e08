/*
 * Declares preview and main key callbacks, each returning a Boolean.
 */
package input.key

import android.view.KeyEvent
import K1.j_2

interface KeyEventReceiver : j_2 {
    fun onPreviewKeyEvent(event: KeyEvent): Boolean

    fun onKeyEvent(event: KeyEvent): Boolean
}
