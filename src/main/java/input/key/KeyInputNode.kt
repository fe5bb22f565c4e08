/*
 * Holds two replaceable, nullable key callbacks, which KeyInputElement.m updates through the
 * setters. Each event override wraps the Android KeyEvent in a ComposeKeyEvent and returns the
 * callback's result, or false when that callback is null.
 */
package input.key

import android.view.KeyEvent
import m1.m_2

internal class KeyInputNode(
    private var onKeyEvent: ((ComposeKeyEvent) -> Boolean)?,
    private var onPreKeyEvent: ((ComposeKeyEvent) -> Boolean)?
) : m_2.c_2(), KeyEventHandler {
    fun setOnKeyEvent(onKeyEvent: ((ComposeKeyEvent) -> Boolean)?) {
        this.onKeyEvent = onKeyEvent
    }

    fun setOnPreKeyEvent(onPreKeyEvent: ((ComposeKeyEvent) -> Boolean)?) {
        this.onPreKeyEvent = onPreKeyEvent
    }

    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        return onPreKeyEvent?.invoke(ComposeKeyEvent(event)) ?: false
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        return onKeyEvent?.invoke(ComposeKeyEvent(event)) ?: false
    }
}
