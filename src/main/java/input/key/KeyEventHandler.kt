/*
 * Declares pre-event and main key callbacks, each returning a Boolean.
 */
package input.key

import android.view.KeyEvent
import K1.j_2

interface KeyEventHandler : j_2 {
    fun onPreKeyEvent(event: KeyEvent): Boolean

    fun onKeyEvent(event: KeyEvent): Boolean
}
